/*
 * Shows a two-column staggered grid of notes with a floating add button and a toolbar whose up
 * arrow pops the fragment. ButterKnife fills the annotated view fields in onCreateView and clears
 * them in onDestroyView through the stored Unbinder. onViewCreated sets up the toolbar and the
 * list, feeding a fixed array of sample strings to NoteAdapter. Tapping the add button pushes a
 * SingleNoteFragment onto the back stack above this one, with its path argument set to all_notes.
 */
package com.valmerel.android.ui.fragments.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valmerel.android.R;
import com.valmerel.android.adapter.NoteAdapter;
import com.valmerel.android.ui.fragments.ElaFragment;
import com.valmerel.android.utilities.customview.TextViewWithCustomFont;
import com.github.clans.fab.FloatingActionButton;

public class MyNotesFragment extends ElaFragment {

    @BindView(R.id.rvNotes)
    RecyclerView mRecyclerView;
    @BindView(R.id.addNotes)
    FloatingActionButton addNotes;
    @BindView(R.id.tvEmptyText)
    TextViewWithCustomFont tvEmpty;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Returned by ButterKnife.bind in onCreateView. It is unbound in onDestroyView, and a second
     * unbind on the same binding throws.
     */
    Unbinder unbinder;
    private Activity activity;

    /**
     * Needs activity to be set and the toolbar to be bound, so it is called from onViewCreated
     * after both.
     */
    private void setupToolbar() {
        toolbar.setTitle(R.string.tab_my_notes);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> goBack());
    }

    private void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public String getScreenName() {
        return super.getScreenName();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items contributed by the activity or other fragments so this screen's toolbar
        // shows only its title and up arrow.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_my_notes, container, false);
        // Tells the system that this fragment would like to participate in populating the options menu.
        setHasOptionsMenu(true);
        // Binding must follow inflation because it looks up each annotated id inside root; a
        // missing id throws instead of leaving a field null.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the add button's listener so the fragment keeps
        // no references to a destroyed view.
        unbinder.unbind();
    }

    @OnClick(R.id.addNotes)
    public void onNoteClick() {
        // add rather than replace keeps this fragment's view underneath. addToBackStack(null) lets
        // goBack or the back key pop back to it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        Fragment singleNoteFragment = new SingleNoteFragment();

        // Passed under the key path so SingleNoteFragment receives the all_notes value as an
        // argument.
        bundle.putString("path", "all_notes");
        singleNoteFragment.setArguments(bundle);
        transaction.add(R.id.content, singleNoteFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        setupToolbar();

        // Two columns laid out vertically, with each item taking the height of its own content.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        String[] sampleNotes = {"Test", "Test 2", "Test3", "Aqua test", "Azure test",
                "Test 5", "Bisque 6", "Brown 2","Coral with new text which is long"," long Crimson"};

        // A non-empty array hides the empty-state text and installs the adapter and scroll
        // listener; otherwise only the empty text is shown.
        if (sampleNotes.length > 0) {
            tvEmpty.setVisibility(View.GONE);
            NoteAdapter myAdapter = new NoteAdapter(activity, sampleNotes);

            mRecyclerView.setAdapter(myAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A downward scroll (dy = 12, say) hides the button with animation; an upward
                    // scroll or a callback with dy = 0 shows it again.
                    if (dy > 0) {
                        addNotes.hide(true);
                    } else {
                        addNotes.show(true);
                    }


                }
            });
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }
}
