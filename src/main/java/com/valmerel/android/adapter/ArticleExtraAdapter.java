/*
 * Supplies one section of a sectioned RecyclerView adapter: a header with a title and a view-all
 * button, followed by one row per extra article. The constructor stores the host activity, the
 * header kind, the article list and the author and group values that the click handlers need.
 * getContentItemsTotal sizes the section from the list, the two holder factories build the header
 * and item holders, and the bind methods fill them. Every click runs a fragment transaction on the
 * activity's support fragment manager in R.id.content: the view-all button opens a filtered
 * ArticleListFragment, and an item row opens ArticleDetailFragment through openArticle. The
 * activity must be an AppCompatActivity, because each click handler casts it to one.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valmerel.android.R;
import com.valmerel.android.models.ArticleExtra;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;
import com.valmerel.android.ui.fragments.article.ArticleListFragment;

import java.util.ArrayList;

public class ArticleExtraAdapter extends io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection {

    private Activity activity;
    /**
     * Decides what the view-all button does. Only the exact, case-sensitive strings "More from the
     * author" and "Related articles" are handled; any other value leaves the button with no
     * effect.
     */
    private String headerType;
    private ArrayList<ArticleExtra> extras;
    /**
     * authorId and authorName are used only by the author case, and groupData and groupName only
     * by the related case. title is used only as header text.
     */
    private String title, groupData, groupName, authorId, authorName;

    public ArticleExtraAdapter(Activity activity, String headerType, String title
            , ArrayList<ArticleExtra> extras,String groupData,String groupName,String authorId,String authorName) {
        // Header layout comes first and item layout second; getHeaderViewHolder builds the header holder and
        // getItemViewHolder the item holder, so the two must stay paired with these layouts.
        super(R.layout.layout_extra_article_header_index, R.layout.layout_article_detail_extra_index);
        this.extras = extras;
        this.headerType = headerType;
        this.activity = activity;
        this.groupData = groupData;
        this.authorId = authorId;
        this.authorName = authorName;
        this.groupName = groupName;
        this.title = title;
    }

    // Number of items in this section
    @Override
    public int getContentItemsTotal() {
        // The count comes straight from the list, so an empty list gives a section with no item
        // rows.
        return extras.size();
    }

    // Binds the section header
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        ArticleHeaderHolder holder = (ArticleHeaderHolder) viewHolder;
        holder.articleHeader.setText(title);
        holder.viewAllButton.setOnClickListener(v -> {
            Fragment articleListFragment;
            Bundle args;
            switch (headerType) {
                case "More from the author":
                    articleListFragment = new ArticleListFragment();
                    FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment fragment = fm.findFragmentById(R.id.content);
                    // Detaching keeps the current fragment in the manager but removes its view.
                    // Because the transaction goes on the back stack, pressing back undoes both
                    // the detach and the add, and the previous screen returns.
                    ft.detach(fragment);
                    args = new Bundle();
                    // The new list fragment gets path "auth" with the author keys; the related
                    // case below sends "rec" with the group keys instead.
                    args.putString("path", "auth");
                    args.putString("AUTHOR_ID",authorId);
                    args.putString("AUTHOR_NAME", authorName);
                    articleListFragment.setArguments(args);
                    ft.add(R.id.content, articleListFragment);
                    ft.addToBackStack(null);
                    ft.commit();
                    break;
                case "Related articles":
                    articleListFragment = new ArticleListFragment();
                    FragmentManager fm1 = ((AppCompatActivity) activity).getSupportFragmentManager();
                    FragmentTransaction ft1 = fm1.beginTransaction();
                    Fragment fragment1 = fm1.findFragmentById(R.id.content);
                    // Same detach, add and back-stack sequence as the author case, so back behaves
                    // the same way.
                    ft1.detach(fragment1);
                    args = new Bundle();
                    args.putString("path", "rec");
                    args.putString("GROUP_DATA",groupData);
                    args.putString("GROUP_NAME", groupName);
                    articleListFragment.setArguments(args);
                    ft1.add(R.id.content, articleListFragment);
                    ft1.addToBackStack(null);
                    ft1.commit();
                    break;
            }
        });
    }

    // Binds one article item
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ExtraViewHolder holder = (ExtraViewHolder) viewHolder;
        // The position is used directly as an index into extras, and that article is captured for
        // this row's click handler.
        ArticleExtra articleExtra = extras.get(position);
        holder.title.setText(articleExtra.getTitle());
        holder.image.setImageURI(Uri.parse(articleExtra.getPhoto()));
        // The author line is shown only for a non-null, non-empty screen name. The else branch
        // sets it to GONE so that a reused holder does not keep the previous row's author showing.
        if (articleExtra.getScreenName() != null && !articleExtra.getScreenName().equalsIgnoreCase("")) {
            holder.author.setVisibility(View.VISIBLE);
            holder.author.setText(articleExtra.getScreenName());
        } else {
            holder.author.setVisibility(View.GONE);
        }
        holder.group.setText(articleExtra.getGroup_name());
        // An empty color leaves the text color unchanged. A value such as "FF5722" becomes
        // "#FF5722", the #RRGGBB form that Color.parseColor reads.
        if (!articleExtra.getGroupColor().equals("")) {
            holder.group.setTextColor(Color.parseColor("#" + articleExtra.getGroupColor()));
        }
        holder.like.setText(String.valueOf(articleExtra.getUpvoteCount()));

        // The id is read when the row is clicked, from the article bound at that time.
        holder.layout.setOnClickListener(view -> openArticle(articleExtra.getId()));
    }

    /**
     * Puts the detail fragment for id on top of the current one, using the same detach and back
     * stack pattern as the header button. Any exception is caught and passed to ThrowableExtension.printStackTrace(e), so a
     * click never crashes.
     */
    private void openArticle(String id) {
        try {
            Fragment articleDetailFragment = new ArticleDetailFragment();
            FragmentManager fm = ((AppCompatActivity) activity).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment currentFrag = fm.findFragmentById(R.id.content);
            ft.detach(currentFrag);
            Bundle b = new Bundle();
            b.putString("id", id);
            articleDetailFragment.setArguments(b);
            ft.add(R.id.content, articleDetailFragment);
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    // Creates the item view holder
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ExtraViewHolder(view, activity);
    }

    // Creates the header view holder
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new ArticleHeaderHolder(view, activity);
    }


}
