/*
 * Shows a two-level expandable list of info topics and their questions on top of the bignerdranch
 * expandable RecyclerView adapter. The library's create and bind callbacks cast their generic
 * holders and items and pass them to typed methods, which inflate main_parent_view for topics and
 * child_question_view for questions. A topic's arrow and divider follow its expanded state.
 * Tapping a question opens a web view fragment for its link over the current content. The context
 * given must be an Activity, and a question click needs an AppCompatActivity.
 */
package com.valmerel.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.valmerel.android.R;
import com.valmerel.android.models.InfoMainChild;
import com.valmerel.android.models.InfoMainParent;
import com.valmerel.android.ui.fragments.WebViewFragment;

import java.util.List;

public class ExpandableInfoAdapter extends ExpandableRecyclerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<InfoMainParent> parents;

    /**
     * The same list goes to the library, which builds the rows from it, and is also kept here as
     * parents.
     */
    public ExpandableInfoAdapter(Context context, List<InfoMainParent> parentList) {
        super(parentList);
        parents = parentList;
        // The cast fails at construction if the context is not an Activity, for example an
        // application context.
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        return createParentHolder(parentViewGroup, viewType);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object childObject) {
        InfoMainChild childItem = (InfoMainChild) childObject;
        // The holder cast holds because onCreateChildViewHolder creates only ChildHolder; the item
        // must be an InfoMainChild.
        bindChild((ChildHolder) childViewHolder, parentPosition, childPosition, childItem);
    }

    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, com.bignerdranch.expandablerecyclerview.model.Parent parentItem) {
        InfoMainParent parentObject = (InfoMainParent) parentItem;
        // The holder cast holds because onCreateParentViewHolder creates only ParentHolder; the
        // item must be an InfoMainParent.
        bindParent((ParentHolder) parentViewHolder, parentPosition, parentObject);
    }

    /**
     * Parent and child positions are accepted but not used; binding depends only on the item.
     */
    public void bindChild(final ChildHolder holder, int parentPosition, final int childPosition, final InfoMainChild child) {
        holder.bind(child);
    }

    public void bindParent(ParentHolder holder, int parentPosition, InfoMainParent parent) {
        holder.bind(parent);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        return createChildHolder(childViewGroup, viewType);
    }

    public ParentHolder createParentHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.main_parent_view, parent, false);
        return new ParentHolder(view);
    }

    public ChildHolder createChildHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.child_question_view, parent, false);
        return new ChildHolder(view);
    }

    class ParentHolder extends ParentViewHolder {

        private TextView titleText;
        private View divider;
        private final ImageView arrow;

        ParentHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.recipe_textview);
            divider = view.findViewById(R.id.v_divider);
            arrow = (ImageView) view.findViewById(R.id.arrow_expand_imageview);
        }

        @SuppressLint("NewApi")
        @Override
        public void setExpanded(boolean expand) {
            super.setExpanded(expand);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (expand) {
                    arrow.setRotation(180f);
                    divider.setVisibility(View.GONE);
                } else {
                    arrow.setRotation(0f);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onExpansionToggled(boolean expand) {
            super.onExpansionToggled(expand);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                RotateAnimation rotateAnimation;
                if (expand) { // rotate counterclockwise
                    rotateAnimation = new RotateAnimation(180f,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                } else { // rotate clockwise
                    rotateAnimation = new RotateAnimation(-180f,
                            0f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                }

                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                arrow.startAnimation(rotateAnimation);
            }
        }

        void bind(InfoMainParent parent) {
            titleText.setText(parent.getName());
        }
    }

    class ChildHolder extends ChildViewHolder {

        private TextView questionText;
        private LinearLayout rootLayout;

        ChildHolder(View view) {
            super(view);
            questionText = (TextView) view.findViewById(R.id.ingredient_textview);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_child_root);
        }

        void bind(final InfoMainChild child) {
            questionText.setText(child.getChildQuestion());
            // OR-ing the flag keeps the text's existing paint flags and adds the underline;
            // binding the same view again makes no further change.
            questionText.setPaintFlags(questionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Each bind replaces the previous listener, so a recycled row opens the question it is
            // showing now.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewFragment webViewFragment = new WebViewFragment();
                    Bundle bundle = new Bundle();
                    // The cast requires an AppCompatActivity: a plain Activity passes the
                    // constructor but fails here when a question is tapped.
                    FragmentTransaction fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                    // Arguments for WebViewFragment: path set to info, plus the question text and
                    // its link.
                    bundle.putString("path", "info");
                    bundle.putString("qTitle", child.getChildQuestion());
                    bundle.putString("qLink", child.getLink());
                    webViewFragment.setArguments(bundle);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                    // Using add rather than replace puts the web view over the current fragment in
                    // R.id.content. With the back stack entry, Back removes it and shows the
                    // fragment beneath, fading as set above.
                    fragmentTransaction.add(R.id.content, webViewFragment);
                    fragmentTransaction.commit();
                }
            });
        }
    }
}
