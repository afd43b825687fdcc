package com.valmerel.android.utilities.pagination;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last item of a list comes into view, unless a page is already
 * loading or the last page has been reached. Subclasses answer isLastPage, one of isLoading or
 * isLoadingMore, and load the page in one of loadMoreItems or onLoadMore.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage() && firstVisibleItem >= 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMoreItems();
        }
    }

    public abstract boolean isLastPage();

    public boolean isLoading() {
        return isLoadingMore();
    }

    public boolean isLoadingMore() {
        return false;
    }

    protected void loadMoreItems() {
        onLoadMore();
    }

    protected void onLoadMore() {
    }
}
