package com.valmerel.android.utilities.pagination;

/**
 * Asks a paged list's owner to load the next page, for instance again after a failed load.
 */
public interface LoadMoreListener {

    void onLoadMore();
}
