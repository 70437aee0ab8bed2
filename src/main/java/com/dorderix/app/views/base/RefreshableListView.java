package com.dorderix.app.views.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorderix.app.callbacks.EndlessScrollListener;
import com.dorderix.app.callbacks.PullRefreshListener;
import com.dorderix.app.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view class that encapsulates boilerplate required by a single, infinite scrolling list.
 * Uses an instance of {@link RecyclerView} - see {@link #getRecyclerView()}
 */
public abstract class RefreshableListView<T> extends LegacyView implements PullRefreshListener.RefreshCallback {

    /**
     * The recycler view to populate
     */
    private RecyclerView recyclerView;
    /**
     * The recycler view's manager
     */
    private LinearLayoutManager layoutManager;
    /**
     * PullToRefreshView provided by {@link #getPullToRefreshView()}, which feeds us calls to {@link #onRefreshStarted()}
     */
    private PullToRefreshView pullToRefreshView;
    /**
     * List of our objects
     */
    private List<T> dataList;

    /**
     * Flag set through {@link #setPullToRefreshCalled(boolean)}
     */
    private boolean pullToRefreshCalled;

    /**
     * Only the context constructor exists, so this view cannot be inflated from XML.
     */
    public RefreshableListView(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        // Runs during construction, so getPullToRefreshView and getRecyclerView must return views
        // from the already inflated layout.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        pullToRefreshView = getPullToRefreshView();
        // Used immediately, so getRecyclerView must never return null.
        recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(layoutManager);

        // Pull to refresh is on by default; subclasses without a refresh view must override
        // isPullToRefreshEnabled to return false.
        if(isPullToRefreshEnabled()) {
            if(pullToRefreshView == null) {
                throw new IllegalArgumentException("Pull to refresh is enabled: you must provide a pull to refresh view");
            }

            pullToRefreshView.setOnRefreshListener(new PullRefreshListener(pullToRefreshView, this));
            pullToRefreshView.setPullEnabled(true);
            pullToRefreshView.setRefreshing(false);
        }

        if(getScrollListener() != null) {
            // Removes every scroll listener already on the list, not just one added earlier by
            // this class.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(getScrollListener());
        }
    }

    @Override
    protected void onAttached() {
        // Loads again with a dialog each time the view is attached, including re-attachment.
        loadData("", true);
    }

    public void disableNestedScrolling() {
        recyclerView.setNestedScrollingEnabled(false);
    }


    // PULL TO REFRESH-------------------------------------------------------------------------------------------------------------

    @Override
    public void onRefreshStarted() {
        // Loads without the dialog, since the pull gesture already shows progress.
        loadData("", false);
    }

    @Override
    public void onRefreshCancelled() {
        setPullToRefreshCalled(true);
    }

    protected void setPullToRefreshCalled(boolean pullToRefreshCalled) {
        this.pullToRefreshCalled = pullToRefreshCalled;
    }

    // INTERACTION-------------------------------------------------------------------------------------------------------------

    protected LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    /** Wrap the passed list and assign as our internal list of objects */
    protected void setDataList(List<T> dataList) {
        // Copies the list, so later changes to the caller's list are not seen; a null argument
        // throws.
        this.dataList = new ArrayList<>(dataList);
    }

    /** Adds the items passed to our internal list */
    protected void addItems(List<T> items) {
        ensureDataList();

        // Appends without checking for duplicates; a null argument throws.
        dataList.addAll(items);
    }

    /**
     * Assigns the items and adapters
     */
    protected void setItemsAndAdapter(List<T> items, RecyclerView.Adapter adapter) {
        // Stores the caller's list itself rather than a copy, so it is shared with the adapter;
        // null is replaced by an empty list on the next read.
        this.dataList = items;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns list of currently known data
     * @return list of data
     */
    protected List<T> getDataList() {
        // Never returns null.
        ensureDataList();

        return dataList;
    }

    /** Ensures that we have a valid data list assigned - prevents constant null checking */
    private void ensureDataList() {
        if(dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    // ABSTRACTS-------------------------------------------------------------------------------------------------------------

    protected abstract PullToRefreshView getPullToRefreshView();

    /**
     * @return the recyclerview to bind our list to
     */
    protected abstract RecyclerView getRecyclerView();

    /**
     * Called internally to load some set of data
     *
     * @param path the path to load; the base class passes an empty string
     * @param showDialog whether the loading dialog should be shown
     */
    protected abstract void loadData(String path, boolean showDialog);

    /** Returns whether we should enable PTR */
    public boolean isPullToRefreshEnabled() {
        return true;
    }

    /** Subclasses may override this to provide an {@link EndlessScrollListener} to apply to the list */
    protected EndlessScrollListener getScrollListener() {
        return null;
    }
}
