/*
 * Sets up a RecyclerView with a vertical LinearLayoutManager, an optional endless-scroll listener
 * and an optional pull-to-refresh view, then asks the subclass to fetch data through loadData.
 * Results come back through ResponseCallback or RawResponseCallback, which route to onDataLoaded
 * or onDataError. Those clear the loading state, update the content views and stop the refresh
 * animation, and subclasses receive lists or single items in onListReceived or onItemReceived. The
 * loading, error and paging flags live here and are read and written by subclasses.
 */
package com.dorderix.app.fragments.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.callbacks.PullRefreshListener;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RefreshableListFragment extends BaseFragment {

    private PullToRefreshView refreshView;
    protected RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private List items;

    private boolean hasMorePages;
    private boolean hasLoaded;
    private boolean hasError;
    private boolean isLoading;
    private boolean isLoadingMore;

    @Override
    public int getLayoutId() { return getLayoutResId() == 0 ? R.layout.global_refreshable_pagination_layout : getLayoutResId(); }

    @Override
    public void initViews(final View rootView) {
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.view_PullToRefreshView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.view_RecyclerView);
        // A custom RecyclerView replaces the one from the layout, and the layout manager and
        // listeners below attach to whichever is used.
        if (getCustomRecyclerView() != null) {
            recyclerView = getCustomRecyclerView();
        }

        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setVisibility(View.VISIBLE);

            if (getScrollListener() != null) {
                // Existing scroll listeners are cleared first, so only the subclass's listener
                // stays attached.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(getScrollListener());
            }

            if (refreshView != null) {
                // The default refresh callback marks more pages as available, then reloads from
                // the empty URL with showEmpty false.
                if (getRefreshListener() == null) {
                    refreshView.setOnRefreshListener(new PullRefreshListener(refreshView, new PullRefreshListener.RefreshCallback() {
                        @Override
                        public void onRefreshStarted() {
                            loadData("", false);
                        }

                        @Override
                        public void onRefreshCancelled() {
                            setHasMorePages(true);
                        }
                    }));
                } else {
                    refreshView.setOnRefreshListener(getRefreshListener());
                }

                refreshView.setPullEnabled(isPullEnabled());
                // Pull is enabled only if the subclass returns true, and the view starts out not
                // refreshing.
                refreshView.setRefreshing(false);
            }
        }
    }

    protected RecyclerView getCustomRecyclerView() { return null; }
    protected PullToRefreshView.OnRefreshListener getRefreshListener() { return null; }
    protected void setPullEnabled(boolean isPullEnabled) { if (refreshView != null) { refreshView.setPullEnabled(isPullEnabled); } }
    protected EndlessScrollListener getScrollListener() { return null; }
    protected boolean isPullEnabled() { return false; }

    protected int getLayoutResId() { return 0; }

    @Override
    public void setupViews(View view) {
        // The first load runs with isLoading set and showEmpty true.
        isLoading = true;
        loadData("", true);
    }

    protected void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        // recyclerView must already exist, so this and setAdapter work only after initViews has
        // found or been given one.
        recyclerView.setLayoutManager(manager);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() { return adapter; }

    public void setItems(ArrayList items) {
        // Stores a copy, so later changes to the caller's list do not reach the stored items.
        this.items = new ArrayList(items);
    }

    protected void appendItems(List items) {
        // The first append copies the batch and later ones add to the stored list, keeping
        // duplicates.
        if (this.items == null) {
            this.items = new ArrayList(items);
        } else {
            this.items.addAll(items);
        }
    }

    protected List getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }

    protected void setHasMorePages(boolean hasMorePages) {
        this.hasMorePages = hasMorePages;
    }

    protected boolean hasMorePagesFlag() {
        return hasMorePages;
    }

    protected boolean isErrorShown() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    protected boolean isLoadingMoreFlag() {
        return isLoadingMore;
    }

    protected void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    protected boolean isLoaded() {
        return hasLoaded;
    }

    protected void setLoaded(boolean loaded) {
        this.hasLoaded = loaded;
    }

    protected boolean isLoadingFlag() {
        return isLoading;
    }

    // Empty only when both the given list and the stored items have nothing
    protected boolean isListEmpty(List items) {
        // For example, an empty new page with 20 stored items does not count as empty.
        return (items == null || items.isEmpty()) && (this.items == null || this.items.isEmpty());
    }

    public class ResponseCallback<T> implements DataCallback<T, Error> {

        public void onListResponse(List<?> items) {
            onDataLoaded(items);
        }

        @Override
        public void onSuccess(T data) {
            onDataLoaded(data);
        }

        @Override
        public void onError(Error error) {
            onDataError(error);
        }
    }

    /**
     * Takes untyped data: errors are cast to Error and successes to List, so any other success
     * type throws ClassCastException.
     */
    public class RawResponseCallback<T> implements DataCallback {

        @Override
        public void onError(Object error) {
            onErrorResponse((Error) error);
        }

        @Override
        public void onSuccess(Object items) {
            onListResponse((List) items);
        }

        public void onListResponse(List<T> items) {
            onDataLoaded(items);
        }

        public void onErrorResponse(Error error) {
            onDataError(error);
        }
    }

    protected <T> void onItemReceived(T item) {

    }

    protected <T> void onListReceived(List<T> items) {}

    private <T> void onDataLoaded(T data) {
        // State is cleared before the subclass hook runs, so the hook may start another load or
        // set an error itself; hasLoaded is set only after it.
        isLoading = false;
        resetViewState();
        hasError = false;
        // Any List goes to onListReceived, and every other value, null included, goes to
        // onItemReceived.
        if (data instanceof List) {
            onListReceived((List) data);
        } else {
            onItemReceived(data);
        }
        hasLoaded = true;
        stopRefreshing();

        UpdateDialogManager.getInstance().showUpdateDialog(getActivity());
    }

    private void onDataError(Error error) {
        isLoading = false;
        DialogHelper.showAppUpdateDialog(getActivity(), error);
        // The error view with a retry action appears only while no adapter has been set; once an
        // adapter exists, the error view is hidden and the list stays.
        if (adapter == null) {
            hasError = true;
            getUiManager().showError(error, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry clears the view state and the error and loading-more flags, then loads
                    // again as the first setup does.
                    resetViewState();
                    hasError = false;
                    isLoadingMore = false;
                    loadData("", true);
                }
            });
        } else {
            getUiManager().hideErrorView();
        }
        stopRefreshing();
    }

    protected void stopRefreshing() {
        // Both steps are guarded, so this may run before the manager or the refresh view exists.
        if (getUiManager() != null) {
            getUiManager().hideLoading();
        }

        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    /**
     * Does nothing here; subclasses fetch data and report back through a response callback.
     */
    protected void loadData(String url, boolean showEmpty) {}
}
