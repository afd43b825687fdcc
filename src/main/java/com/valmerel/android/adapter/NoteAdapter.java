/*
 * Shows an array of note strings as cards in a RecyclerView, giving each note's text view a random
 * height. onCreateViewHolder and onBindViewHolder hand off to createNoteViewHolder and
 * bindNoteViewHolder. Tapping a card adds a SingleNoteFragment over the activity's content view
 * and puts that step on the back stack. The context must be an AppCompatActivity for the tap to
 * work.
 */
package com.valmerel.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.ui.fragments.dashboard.SingleNoteFragment;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;

import java.util.Random;

public class NoteAdapter extends RecyclerView.Adapter {

    private String[] notes;
    private Context context;
    /**
     * One Random instance is shared by every bind, so heights change each time a row is bound
     * again.
     */
    private Random random = new Random();

    /**
     * Returns a value from min to max inclusive. For 75 and 250, nextInt(176) gives 0 to 175, and
     * adding 75 gives 75 to 250.
     */
    private int randomInRange(int min, int max) {
        return random.nextInt((max - min) + 1) + min;
    }

    public NoteAdapter(Context context, String[] notes) {
        this.notes = notes;
        this.context = context;
    }

    public NoteViewHolder createNoteViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context, not the parent's, and does not attach the view;
        // RecyclerView adds it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_note_view, parent, false);
        return new NoteViewHolder(v);
    }

    public void bindNoteViewHolder(NoteViewHolder holder, int position) {

        holder.text.setText(notes[position]);
        // The height is in pixels and is drawn again on every bind, so a recycled card can change
        // size while scrolling.
        holder.text.getLayoutParams().height = randomInRange(75, 250);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts the stored context to AppCompatActivity to reach its support
                // FragmentManager, so any other context type throws here.
                FragmentTransaction ft = ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                Fragment fragment = new SingleNoteFragment();
                // The fragment receives only the "path" argument set to "adapter"; neither the
                // note text nor the position is passed.
                bundle.putString("path", "adapter");
                fragment.setArguments(bundle);
                // Adding over android.R.id.content puts the fragment on top of the whole activity.
                // addToBackStack lets the back button remove it.
                ft.add(android.R.id.content, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

    }


    @Override
    public int getItemCount() {
        return notes.length;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindNoteViewHolder((NoteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoteViewHolder(parent, viewType);
    }

    /**
     * Finds the card's text, title, time and card views once, at construction, so binding does not
     * search the view tree again.
     */
    public static class NoteViewHolder extends RecyclerView.ViewHolder {
        TextViewWithCustomFont text;
        TextViewWithCustomFont title;
        TextViewWithCustomFont time;
        CardView card;

        public NoteViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_note);
            title = itemView.findViewById(R.id.tv_note_title);
            time = itemView.findViewById(R.id.tv_note_time);
            card = itemView.findViewById(R.id.card_view);
        }
    }
}
