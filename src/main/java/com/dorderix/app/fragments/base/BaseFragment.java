/*
 * Inflates the subclass layout and binds its views with ButterKnife. Once the activity exists, it
 * builds a ContentStateManager over the root view, runs initData, initViews and setupViews in that
 * order, and tracks the screen for analytics. The loading, error and empty calls of LoadingView
 * all go through that manager, so onActivityCreated must have run before any of them.
 */
package com.dorderix.app.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorderix.app.contracts.common.LoadingContract;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.managers.ui.ContentStateManager;
import com.dorderix.app.models.Error;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment implements LoadingContract.LoadingView {

    protected View rootView;
    private ContentStateManager uiManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        rootView = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, rootView);

        // Restore runs after binding, so subclasses can write saved values into views that are
        // already bound.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager and the hooks need the inflated root; without one nothing here runs and
        // uiManager stays null.
        if (rootView != null) {
            uiManager = new ContentStateManager(rootView);

            initData();
            initViews(rootView);
            setupViews(rootView);

            AnalyticsManager.getInstance().setActivity(getActivity());
            AnalyticsManager.getInstance().trackScreen(getAnalyticsName());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        onSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    protected void resetViewState() {
        if (uiManager != null) {
            uiManager.hideEmptyView();
            uiManager.hideErrorView();
            uiManager.hideLoading();
        }
    }

    protected void onSaveState(Bundle outState) {}
    protected void onRestoreState(Bundle savedState) {}

    protected ContentStateManager getUiManager() { return uiManager; }

    protected abstract String getAnalyticsName();
    protected abstract int getLayoutId();

    protected abstract void initData();
    protected abstract void initViews(View rootView);
    protected abstract void setupViews(View view);

    protected View getRootView() { return rootView; }

    @Override
    public void showError(Error error, View.OnClickListener clickListener) {
        uiManager.showError(error, clickListener);
    }

    @Override
    public void setLoading(boolean isLoading) {
        resetViewState();
        uiManager.showLoading(isLoading);
    }

    @Override
    public void showEmpty() {
        // Leaves the content with the empty, error and loading views all hidden.
        resetViewState();
        uiManager.hideLoading();
    }
}
