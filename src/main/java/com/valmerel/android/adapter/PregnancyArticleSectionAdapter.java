/*
 * Supplies one titled section of pregnancy articles to a sectioned RecyclerView adapter. The
 * header shows the title, and each item shows an article's colored group, title and first image in
 * the compact article holder. Tapping an item detaches whatever fragment fills R.id.content and
 * adds a WeekArticleDetail for that article's type and week, both in one transaction.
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
import com.valmerel.android.models.response.PregnancyArticle;
import com.valmerel.android.ui.fragments.pregnancy.WeekArticleDetail;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;

public class PregnancyArticleSectionAdapter extends StatelessSection {

    private Activity activity;
    private String title;
    private ArrayList<PregnancyArticle> articles;

    public PregnancyArticleSectionAdapter(Activity context, final String title, ArrayList<PregnancyArticle> articles) {
        // The two layout ids tell the section library which view to inflate for the header and
        // which to inflate for each article.
        super(R.layout.layout_more_article_header_index, R.layout.home_weekly_articles_item_new);
        this.articles = articles;
        this.activity=context;
        this.title=title;

    }

    /**
     * Detach and add go into one back-stack transaction, so Back removes the detail and reattaches
     * the detached fragment. Any exception, for example from the AppCompatActivity cast, is
     * printed and nothing is committed.
     */
    private void openWeekDetail(final String group, final int week) {
        try {

            WeekArticleDetail weekDetail = new WeekArticleDetail();
            FragmentManager fm = ((AppCompatActivity)activity).getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment frg = fm.findFragmentById(R.id.content);
            ft.detach(frg);

            Bundle arg = new Bundle();
            arg.putString("data_key", group);
            arg.putInt("week", week);

            weekDetail.setArguments(arg);
            ft.add(R.id.content, weekDetail);
            ft.addToBackStack(null);
            ft.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Returns the number of items in the section for data binding
     *
     * @return int
     */
    @Override
    public int getContentItemsTotal() {
        // Read from the list on each call, so changes to the shared list change the section size.
        return articles.size();
    }

    /**
     * Returns an instance of type VH for each item in the section
     *
     * @param view View
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ArticleViewHolderCompact(view);
    }

    /**
     * Returns an instance of HeaderViewHolder type
     *
     * @param view View
     * @return RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // The header holder receives the activity as well as the view.
        return new ArticleHeaderViewHolder(view, activity);
    }

    /**
     * Allows binding data to the header view
     *
     * @param holder RecyclerView.ViewHolder
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        ((ArticleHeaderViewHolder) holder).header.setText(title);

    }

    /**
     * Allows binding data to a given item in the section.
     *
     * @param vh       RecyclerView.ViewHolder
     * @param position int
     */
    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder vh, int position) {

        final ArticleViewHolderCompact holder = (ArticleViewHolderCompact) vh;
        // position indexes articles and is compared with getContentItemsTotal, so it counts from
        // this section's first item.
        final PregnancyArticle article = articles.get(position);
        // An unreadable color string makes parseColor throw here.
        holder.group.setTextColor(Color.parseColor(article.getColor()));
        holder.group.setText(article.getType());
        holder.title.setText(article.getTitle());
        if (article.getImages().size() != 0) {
            Uri imageUri = Uri.parse(article.getImages().get(0));
            holder.image.setImageURI(imageUri);

        } else {
            holder.image.setImageURI((Uri) null);
        }


        holder.layout.setOnClickListener((view) -> {
            openWeekDetail(article.getType(),article.getWeek());
        });


        // The section's last article hides its separator and the others show it again, which also
        // resets reused holders.
        if (position == this.getContentItemsTotal() - 1)
            holder.separator.setVisibility(View.GONE);
        else holder.separator.setVisibility(View.VISIBLE);

    }


}
