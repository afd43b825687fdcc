package com.valmerel.android.utilities.pagination;

/**
 * Asks a paged list's owner to load the next page, for instance again after a failed load. The
 * screens and adapters call this one request by several names; an implementer overrides the name
 * it uses and every other name passes the call along to it.
 */
public interface LoadMoreListener {

    default void onLoadMoreRetry() {
        onLoadMore();
    }

    default void retryPageLoad() {
        retry();
    }

    default void onLoadMore() {
        retry();
    }

    default void retry() {
        onDataChanged();
    }

    default void onDataChanged() {
        loadMore();
    }

    default void loadMore() {
    }
}
