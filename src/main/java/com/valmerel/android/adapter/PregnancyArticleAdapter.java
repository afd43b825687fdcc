/*
 * Lists pregnancy articles as tappable rows, each showing a colored group label, a title and the
 * first image. The RecyclerView callbacks hand off to createItemViewHolder and bindArticle. A tap
 * pushes a WeekArticleDetail fragment for the article's type and week onto the back stack over
 * R.id.content.
 */
package com.valmerel.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmerel.android.R;
import com.valmerel.android.models.response.PregnancyArticle;
import com.valmerel.android.ui.fragments.pregnancy.WeekArticleDetail;

import java.util.ArrayList;

public class PregnancyArticleAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private ArrayList<PregnancyArticle> articles;

    public PregnancyArticleAdapter(Activity activity, ArrayList<PregnancyArticle> articles) {
        this.activity = activity;
        this.articles = articles;
    }

    public ArticleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.home_weekly_articles_item_new, parent, false);
        return new ArticleViewHolder(itemView);
    }


    public void bindArticle(final ArticleViewHolder holder, int position) {
        if (holder != null) {
            // Holders come back reused from other positions, so reset runs before this article's
            // values are applied.
            holder.reset();
            final PregnancyArticle article = articles.get(position);
            // Color.parseColor throws IllegalArgumentException for a color string it cannot read,
            // which would fail this bind.
            holder.group.setTextColor(Color.parseColor(article.getColor()));
            holder.group.setText(article.getType());
            holder.title.setText(article.getTitle());
            // Only the first image is shown. An empty list clears the image.
            if (article.getImages().size() != 0) {
                Uri imageUri = Uri.parse(article.getImages().get(0));
                holder.image.setImageURI(imageUri);

            } else {
                holder.image.setImageURI((Uri) null);
            }
            // The detail screen receives the article type as data_key plus its week. It is added
            // over R.id.content so Back returns here, and the cast requires an AppCompatActivity.
            holder.layout.setOnClickListener((view) -> {

                WeekArticleDetail weekDetail = new WeekArticleDetail();
                Bundle arg = new Bundle();
                arg.putString("data_key", article.getType());
                arg.putInt("week", article.getWeek());
                FragmentTransaction ft = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                weekDetail.setArguments(arg);
                ft.addToBackStack(null);
                ft.add(R.id.content, weekDetail);

                ft.commit();

            });


            // Both branches are needed because a reused holder may have hidden its separator as a
            // last row. With five articles, only position 4 hides it.
            if (position == getItemCount() - 1)
                holder.separator.setVisibility(View.GONE);
            else holder.separator.setVisibility(View.VISIBLE);

        }

    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticle((ArticleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
