package com.dorderix.app.activities.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.callbacks.PullRefreshListener;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.managers.core.UpdateDialogManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.views.PullToRefreshView;
import com.dorderix.ecommerce.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ToolbarActivity} backed by a {@link RecyclerView}. Clients usually:
 *    - override {@link #getCustomRecyclerView()} if the {@link RecyclerView} isn't found with id: view_RecyclerView
 *    - call {@link #setAdapter(RecyclerView.Adapter)}
 *    - override {@link #onListLoaded(List)} or {@link #onItemLoaded(Object)}, fed through {@link DefaultDataCallback}
 *    - call {@link #setHasMore(boolean)}
 *  The pull to refresh view is looked up with id: view_PullToRefreshView and is only set up when found.
 *  A default {@link PullRefreshListener} is supplied unless {@link #getRefreshListener()} returns one,
 *  and an {@link EndlessScrollListener} is added when {@link #getScrollListener()} returns one.
 */
public abstract class RefreshableListActivity extends ToolbarActivity {

    protected RecyclerView recyclerView;

    private boolean retrying;
    private boolean loaded;
    private RecyclerView.Adapter adapter;
    private List items;
    private boolean initialLoad;
    private boolean hasMore;
    private LinearLayoutManager layoutManager;
    private PullToRefreshView refreshView;
    private boolean errorShown;

    //region initialization methods
    /**
     * Override {@link #getCustomLayoutId()} to provide a custom layout
     * @return it defaults back to global_refreshable_pagination_layout
     */
    @LayoutRes
    @Override
    public int getLayoutResId() {
        // A 0 from getCustomLayoutId means no custom layout.
        return getCustomLayoutId() == 0 ? R.layout.global_refreshable_pagination_layout : getCustomLayoutId() ;
    }

    /**
     * Finds the pull to refresh view and the RecyclerView and sets up the layout manager and listeners
     *
     * @param view to inject the recyclerView, inflated from {@link #getLayoutId()}
     */
    @Override
    protected void initActivity(View view) {
        refreshView = (PullToRefreshView) view.findViewById(R.id.view_PullToRefreshView);
        recyclerView = (RecyclerView) view.findViewById(R.id.view_RecyclerView);
        // A custom RecyclerView replaces the one found by id, even when that one exists.
        if(getCustomRecyclerView() != null) {
            recyclerView = getCustomRecyclerView();
        }

        // Without a RecyclerView none of the setup below runs, and setAdapter must not be called.
        if(recyclerView != null) {
            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setVisibility(View.VISIBLE);

            if(getScrollListener() != null) {
                // Existing listeners are cleared first so only the listener returned here stays
                // attached.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(getScrollListener());
            }
            if(refreshView != null) {
                // The default listener reloads with an empty href and manual set to false; a
                // cancelled refresh sets hasMore back to true.
                if(getRefreshListener() == null) {
                    refreshView.setOnRefreshListener(new PullRefreshListener(refreshView, new PullRefreshListener.RefreshCallback() {
                        @Override
                        public void onRefreshStarted() {
                            loadPage("", false);
                        }

                        @Override
                        public void onRefreshCancelled() {
                            setHasMore(true);
                        }
                    }));
                } else {
                    refreshView.setOnRefreshListener(getRefreshListener());
                }
                // Pulling stays off unless isRefreshEnabled is overridden; the view starts in the
                // not refreshing state.
                refreshView.setPullEnabled(isRefreshEnabled());
                refreshView.setRefreshing(false);
            }
        }
    }

    @Override
    protected void populateActivity(View view) {
        // Marks the first load; both onDataLoaded and onLoadError clear it.
        initialLoad = true;
        loadPage("", true);
    }
    //endregion

    //region helper methods
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Sets the adapter for the current {@link RecyclerView}
     * @param adapter to set, calls {@link RecyclerView#setAdapter(RecyclerView.Adapter)} this method should always
     *                be used when setting the adapter on pull to refresh / endless scrolling to make
     *                sure the adapter points the same instance from {@link #getAdapter()}
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Requires recyclerView to be non null, that is, found or supplied in initActivity.
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the full items list of arraylist's objects
     * @param items the full list of items
     */
    public void setItems(ArrayList items) {
        // Stores a copy, so later changes to the passed list are not seen here; a null list throws
        // NullPointerException.
        this.items = new ArrayList(items);
    }

    /**
     * Appends items list to the current loaded items
     * @param items the items to append
     */
    protected void appendItems(List items) {
        // The first append copies the list; later appends add to that copy.
        if(this.items == null) {
            this.items = new ArrayList(items);
        } else {
            this.items.addAll(items);
        }
    }

    /**
     * @return the current items, an empty list is created if none were set
     */
    protected List getItems() {
        // Created lazily so callers never get null.
        if(items == null) {
            items = new ArrayList();
        }
        return items;
    }

    /**
     * Sets if current loaded list has more pages in case of pagination
     * @param hasMore if there are more pages to be loaded in case end scroller listener was added
     *                or pull to refresh
     */
    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * @return the value last set with {@link #setHasMore(boolean)}
     */
    protected boolean isHasMore() {
        return hasMore;
    }

    /**
     * @return the retrying state, cleared when the retry action of the error view is clicked
     */
    protected boolean isRetrying() {
        return retrying;
    }

    /**
     * @param list to be checked against currently set {@link #items} variable
     * @return true if both the passed list and the current items are null or empty
     */
    protected boolean isEmptyResult(List list) {
        // Example: an empty page while 3 items are already loaded returns false; only an empty
        // page with nothing loaded yet returns true.
        return (list == null || list.isEmpty()) && (items == null || items.isEmpty());
    }
    //endregion
    /**
     * Default handling of a successful load: passes a list to {@link #onListLoaded(List)} and any
     * other result to {@link #onItemLoaded(Object)}, then hides the loading indicators
     *
     * @param result the loaded data
     */
    @SuppressWarnings("unchecked")
    private <T> void onDataLoaded(T result) {
        // Flags are reset before the subclass hooks run; hiding the loading view and the update
        // dialog come after them.
        initialLoad = false;
        refreshUiManager();
        errorShown = false;
        // A null result is not a List, so it goes to onItemLoaded(null).
        if(result instanceof List) {
            onListLoaded((List) result);
        } else {
            onItemLoaded(result);
        }
        loaded = true;
        hideLoading();
        UpdateDialogManager.getInstance().showUpdateDialog(this);
    }

    /**
     * Default error handling: shows the error with a retry action when no adapter is set yet
     * @param error original error generated by loadPage {@link #loadPage(String, boolean)}
     */
    @SuppressWarnings("unchecked")
    private void onLoadError(Error error) {
        initialLoad = false;
        DialogHelper.showAppUpdateDialog(this, error);
        // No adapter means nothing is on screen yet, so a full error view with a retry action is
        // shown; otherwise the default error view is used and the adapter stays as set.
        if (adapter == null) {
            errorShown = true;
            getUiManager()
                    .showError(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry resets the error and retrying flags and repeats the load with
                            // manual set to true, as populateActivity does.
                            refreshUiManager();
                            errorShown = false;
                            retrying = false;
                            loadPage("", true);
                        }
                    });
        } else {
            getUiManager().showErrorViewDefault();
        }
        hideLoading();
    }

    /**
     * Hides the loading indicator and stops the pull to refresh animation
     */
    protected void hideLoading() {
        if(getUiManager() != null) {
            getUiManager().hideLoading();
        }
        // Stops the pull animation on both the success and the error path.
        if(refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    //region Generics typed clients

    /**
     * Override on data loaded for a list of objects
     * @param list of objects for the current page
     */
    protected <T> void onListLoaded(List<T> list) {
    }

    /**
     * Override on data loaded for a single item
     * @param item for the current page
     */
    protected <T> void onItemLoaded(T item) {
    }

    /**
     * This method should always be overriden by clients this method should handle the page request
     * and then report the result, usually through a {@link DefaultDataCallback}.
     *
     * @param modelHref : if there's a an href link for the user model, then you should filter
     *                  the list by this href
     * */
    protected void loadPage(String modelHref, boolean manual) {
    }

    /**
     * @return whether pulling is enabled on the pull to refresh view, false by default
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * @return the {@link EndlessScrollListener} to bind to recyclerView, or null for none
     */
    protected EndlessScrollListener getScrollListener() {
        return null;
    }

    /**
     * Override this method to get custom refresh behaviour
     * @return a custom listener, or null to use the default {@link PullRefreshListener}, which assumes
     * that {@link #loadPage(String, boolean)} is implemented and valid
     */
    protected PullToRefreshView.OnRefreshListener getRefreshListener() {
        return null;
    }

    //endregion

    //region Helper methods behaviour
    /**
     * The implementation of this method should either return a 0 or a Layout that has both a UiManager
     * created and a RecyclerView both with id's view_RecyclerView
     * @return customLayout
     */
    @LayoutRes
    protected int getCustomLayoutId() {
        return 0;
    }

    /**
     * Override to provide a personalized {@link RecyclerView}
     * @return {@link RecyclerView} to use instead of the one with id: view_RecyclerView, the default
     * implementation returns null
     */
    protected RecyclerView getCustomRecyclerView() {
        return null;
    }
    //endregion

    //region Inner classes

    /**
     * This is the default data callback, it forwards results to the default loading and error handling.
     */
    public class DefaultDataCallback<T> implements com.dorderix.app.callbacks.DataCallback<T, Error> {
        /**
         * Both overloads end in onDataLoaded, which picks the hook by runtime type, so a list
         * reaches onListLoaded either way.
         */
        public void onSuccess(List<? extends Object> list) {
            onDataLoaded(list);
        }

        @Override
        public void onSuccess(T item) {
            onDataLoaded(item);
        }

        @Override
        public void onError(Error data) {
            onLoadError(data);
        }
    }
    //endregion
}
