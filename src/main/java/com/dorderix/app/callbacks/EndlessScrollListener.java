package com.dorderix.app.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once per page as scrolling nears the end of the list, or the top when reversed.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static final String TAG = EndlessScrollListener.class.getSimpleName();

    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    private boolean reverse = false;

    private LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The current visible item pos in the layout manager
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading
        if (loading) {
            // Any count at or above the last total ends the loading state, even an unchanged one.
            // A shrunk count only moves the baseline and keeps loading set.
            if (totalItemCount >= previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            } else {
                previousTotal = totalItemCount;
            }
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (reverse) {
            // Reversed lists load only on an upward scroll (dy < 0) with the first visible item at
            // position 0.
            if ((dy < 0) && shouldLoadMore(loading, firstVisibleItemPosition, visibleThreshold, totalItemCount)) {
                // Set before the callback so later scroll events can't fire again until the item
                // count settles.
                loading = true;
                onLoadMore(firstVisibleItemPosition);
            }
        } else {
            // Example: with 20 items and a threshold of 1, this loads once the last visible
            // position reaches 18 while scrolling down.
            if ((dy > 0) && shouldLoadMore(loading, lastVisibleItemPosition, visibleThreshold, totalItemCount)) {
                loading = true;
                onLoadMore(lastVisibleItemPosition);
            }
        }
    }

    /**
     * Receives the position that triggered the load: the last visible one, or the first when
     * reversed.
     */
    public abstract void onLoadMore(int firstVisibleItemPosition);

    /**
     * visibleThreshold is ignored in reverse mode.
     */
    private boolean shouldLoadMore(boolean isLoading, int visiblePos, int visibleThreshold, int itemCount) {
        if (!isLoading && !reverse) {
            return (visiblePos + visibleThreshold) >= (itemCount - 1);
        } else {
            return !isLoading && visiblePos == 0;
        }
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager, boolean reverse) {
        this.layoutManager = layoutManager;
        this.reverse = reverse;
    }
}
