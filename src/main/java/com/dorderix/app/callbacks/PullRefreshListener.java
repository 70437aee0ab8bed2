/*
 * Bridges pull-to-refresh view events to a RefreshCallback. Pulling past a threshold sets the
 * loader animation frame. A finished pull puts the view into its loading state, notifies the
 * callback and plays a sound. Start and complete events are ignored.
 */
package com.dorderix.app.callbacks;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.helpers.SoundPlayer;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.ecommerce.R;

public class PullRefreshListener implements PullToRefreshView.OnRefreshListener {
    private static final String TAG = PullRefreshListener.class.getSimpleName();

    // For refreshing
    private PullToRefreshView refreshView;
    private RefreshCallback callback;

    public interface RefreshCallback {
        void onRefreshStarted();
        void onRefreshCancelled();
    }

    public PullRefreshListener(PullToRefreshView refreshView, RefreshCallback callback) {
        this.refreshView = refreshView;
        this.callback = callback;
    }

    @Override
    public void onRefreshStart() {}

    @Override
    public void onRefreshComplete() {}

    @Override
    public void onRefresh() {
        // The callback gets onRefreshCancelled before onRefreshStarted, so a caller can reset
        // paging state before it reloads.
        if (callback != null) {
            callback.onRefreshCancelled();
        }
        if (refreshView != null) {
            refreshView.showLoadingAnimation();
            refreshView.setRefreshing(true);
        }

        if (callback != null) {
            callback.onRefreshStarted();
        } else {
            Logger.e(TAG, "Take into account that ws will not be dispatched until the callback is not null.");
        }

        SoundPlayer.getInstance().playSound(R.raw.aqua_done2);
    }

    @Override
    public void onPull(float range) {
        if (refreshView.isRefreshing()) { return; }

        // Frames start at a pull of 20: a range of 35.7 is cast to 35 and frame 15 is requested,
        // while below 20 the frame stays as it was.
        if (range >= 20) {
            refreshView.setRefreshViewFrame(AppConstants.getLoaderFrame(((int) range) - 20));
        }
    }
}
