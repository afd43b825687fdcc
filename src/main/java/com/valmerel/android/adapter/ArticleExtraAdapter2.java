/*
 * Binds a list of ArticleExtra rows into a RecyclerView, or shows a single placeholder row with a
 * no-articles message when the list is empty. A row whose id is the sentinel "M0RE" becomes a pink
 * link that opens a search-results fragment seeded with the searched text. Every other row shows
 * an image, author, group and like count, and opens the article's detail fragment. The list, the
 * searched text and a StringBuilder page cursor come from the caller. Binding the last row calls
 * the load-more listener whenever the cursor text is not "0".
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
import com.valmerel.android.callback.ActionListener;
import com.valmerel.android.models.ArticleExtra;
import com.valmerel.android.ui.fragments.article.ArticleDetailFragment;
import com.valmerel.android.ui.fragments.article.ArticleSearchedListFragment;
import com.valmerel.android.utilities.AppUtils;

import java.util.ArrayList;

public class ArticleExtraAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so rows the caller adds to this list show up once the adapter is notified
     * of the change.
     */
    private ArrayList<ArticleExtra> articles;
    private String searchedText;
    private Activity activity;
    /**
     * Shared, mutable page cursor. The text "0" means there is no further page; any other text
     * lets binding the last row ask for more.
     */
    private StringBuilder nextPageCursor;
    private ActionListener loadMoreListener;

    public ArticleExtraAdapter2(Activity activity, ArrayList<ArticleExtra> articles, String searchedText,
                                StringBuilder nextPageCursor, ActionListener loadMoreListener) {
        this.articles = articles;
        this.activity = activity;
        this.searchedText = searchedText;
        this.nextPageCursor = nextPageCursor;
        this.loadMoreListener = loadMoreListener;

    }

    @Override
    public int getItemCount() {
        if (articles.size() > 0) {
            return articles.size();
        }
        // An empty list still reports one row, so the placeholder built for view type 88 can
        // appear; with three articles the count is three.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 88 marks the empty-list placeholder row
        if (articles.size() == 0) {
            return 88;
        }
        // Every real article row uses the default type 0, so one holder class serves them all.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 88 comes only from getItemViewType on an empty list; any other type inflates the
        // article row layout.
        if (viewType == 88) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.generic_recycler_empty_view, parent, false);
            return new EmptyTextViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_article_detail_extra_index, parent, false);
            return new ArticleExtraViewHolder(view, activity);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder != null) {
            if (viewHolder.getItemViewType() == 88) {
                EmptyTextViewHolder holder = (EmptyTextViewHolder) viewHolder;
                holder.emptyText.setText(activity.getResources().getString(R.string.no_articles_msg));
                holder.emptyText.setVisibility(View.VISIBLE);
            } else {
                final ArticleExtraViewHolder holder = (ArticleExtraViewHolder) viewHolder;

                // Indexing reaches this point only for a non-empty list, because an empty list
                // yields type 88 and takes the other branch.
                final ArticleExtra data = articles.get(position);
                // Holders are recycled, so the pink title or custom group color left by an earlier
                // bind is put back to the defaults before this row sets its own.
                holder.resetColors();
                // This runs on every bind of the last row, not just the first, so scrolling back
                // to the bottom can call the listener again while the cursor is still not "0".
                if (position == getItemCount() - 1) {
                    if (!nextPageCursor.toString().equals("0")) {
                        loadMoreListener.onAction();
                    }
                }
                // The id match ignores case. Such a row shows only its title, in pink, with the
                // image, author, group and like views hidden.
                if (data.getId().equalsIgnoreCase("M0RE")) {
                    holder.titleTextView.setText(data.getTitle());
                    holder.titleTextView.setTextColor(activity.getResources().getColor(R.color.pink));
                    holder.extraImage.setVisibility(View.GONE);
                    holder.authorTextView.setVisibility(View.GONE);
                    holder.groupTextView.setVisibility(View.GONE);
                    holder.likeTextView.setVisibility(View.GONE);
                    holder.extraLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The keyboard is hidden before the new fragment covers the list.
                            AppUtils.hideKeyboard(activity, holder.extraLayout);
                            ArticleSearchedListFragment fragment = new ArticleSearchedListFragment();
                            // The cast requires the hosting activity to be an AppCompatActivity;
                            // any other Activity throws ClassCastException on tap.
                            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                            Bundle bundle = new Bundle();
                            bundle.putString("searchedText", searchedText);
                            fragment.setArguments(bundle);
                            // add, not replace, puts the fragment over R.id.content, and the
                            // back-stack entry lets Back pop it and reveal the list again.
                            transaction.add(R.id.content, fragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });
                } else {
                    // Each view hidden by the link branch is made visible again here, because a
                    // recycled holder may last have shown a link row.
                    holder.titleTextView.setText(data.getTitle());
                    holder.extraImage.setVisibility(View.VISIBLE);
                    Uri imageUri = Uri.parse(data.getPhoto());
                    holder.extraImage.setImageURI(imageUri);
                    // A null or empty screen name hides the author line, so no blank line takes
                    // space.
                    if (data.getScreenName() == null || data.getScreenName().equalsIgnoreCase("")) {
                        holder.authorTextView.setVisibility(View.GONE);
                    } else {
                        holder.authorTextView.setVisibility(View.VISIBLE);
                        holder.authorTextView.setText(data.getScreenName());
                    }
                    holder.groupTextView.setVisibility(View.VISIBLE);
                    holder.groupTextView.setText(data.getGroup_name());
                    // getGroupColor must be bare hex digits, e.g. "FF4081" becomes "#FF4081".
                    // An empty value is skipped. Anything else makes parseColor throw
                    // IllegalArgumentException, which is not caught here.
                    if (!"".equals(data.getGroupColor())) {
                        holder.groupTextView.setTextColor(Color.parseColor("#" + data.getGroupColor()));
                    }
                    holder.likeTextView.setVisibility(View.VISIBLE);
                    holder.likeTextView.setText(String.valueOf(data.getUpvoteCount()));
                    holder.extraLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.hideKeyboard(activity, holder.extraLayout);
                            ArticleDetailFragment fragment = new ArticleDetailFragment();
                            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                            Bundle bundle = new Bundle();
                            // Only the article id is passed to the detail fragment, under the key
                            // "id".
                            bundle.putString("id", data.getId());
                            fragment.setArguments(bundle);
                            transaction.add(R.id.content, fragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    });
                }
            }
        }
    }
}
