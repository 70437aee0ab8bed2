/*
 * Base screen that ties data binding, a view model and a content state manager to the activity
 * lifecycle. onCreate inflates the layout through DataBindingUtil, stores the binding, asks the
 * subclass for its view model and registers the activity with AnalyticsManager. It then calls
 * onBindingReady and onViewReady in that order. Subscriptions added through addDisposable are
 * cleared on every onStop, and onStartData runs on every onStart so subclasses can subscribe
 * again. Loading and error callbacks from ErrorContract use a lazily created ContentStateManager
 * hosted on the window's root view.
 */
package com.dorderix.app.activities.mvvm;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.View;

import com.dorderix.app.activities.transitions.TransitionActivity;
import com.dorderix.app.activities.transitions.types.ActivityTransition;
import com.dorderix.app.activities.transitions.types.ModalTransition;
import com.dorderix.app.contracts.common.ErrorContract;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.managers.analytics.tracking.events.AnalyticsManager;
import com.dorderix.app.managers.ui.ContentStateManager;
import com.dorderix.app.models.Error;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * This abstract Activity is the base Model View View Model Activity
 */
public abstract class BindingActivity<ViewBinding extends ViewDataBinding, ViewModel extends BasePresenter> extends TransitionActivity implements ErrorContract.ErrorView {

    protected ViewBinding binding;

    private ViewModel viewModel;

    private ContentStateManager uiManager;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Life Cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is stored before createViewModel runs, so the view model factory can already
        // read the binding field.
        initBinding(DataBindingUtil.setContentView(this, getLayoutId()));
        AnalyticsManager.getInstance().setActivity(this);
        // A subclass returning null is still registered with analytics, but no screen view is
        // tracked.
        if (getTrackingName() != null) {
            AnalyticsManager.getInstance().trackScreen(getTrackingName());
        }
        ensureUiManager();
        onBindingReady(binding);
        onViewReady();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartData();
    }

    public void onStartData() {
        /* Override to implement custom logic */
    }

    @Override
    protected void onStop() {
        // clear disposes every current subscription but keeps the container usable, so
        // subscriptions added after the next onStart still work.
        disposables.clear();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseUiManager();
        super.onDestroy();
    }

    @Override
    protected ActivityTransition createTransition() {
        return new ModalTransition();
    }

    /**
     * Binding
     */
    private void initBinding(ViewBinding binding) {
        this.binding = binding;
        this.viewModel = createViewModel();
    }

    /**
     * Public API
     */
    public final ViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onDetachedFromWindow() {
        // viewModel is assigned in onCreate, so this relies on onCreate having completed before
        // the window detaches.
        viewModel.destroy();
        super.onDetachedFromWindow();
    }

    public ContentStateManager getUiManager() {
        return uiManager;
    }

    protected void releaseUiManager() {
        if (uiManager != null) {
            uiManager.hideEmptyView();
            uiManager.hideErrorView();
            uiManager.hideLoading();
        }
    }

    /**
     * Base Extension Points
     */
    protected abstract int getLayoutId();

    protected abstract void onBindingReady(ViewBinding binding);

    protected abstract ViewModel createViewModel();

    protected abstract void onViewReady();

    /**
     * Error View Implementation
     */
    @Override
    public void showLoading() {
        ensureUiManager();
        uiManager.showLoading(true);
    }

    @Override
    public void hideLoading() {
        ensureUiManager();
        uiManager.hideLoading();
    }

    @Override
    public void onError(Error error) {
        ensureUiManager();
        // ensureUiManager runs here, but the error itself is shown as a message dialog rather than
        // through the manager.
        DialogHelper.showMessageDialog(this, error.getErrorMessage());
    }

    /**
     * Lazy creation lets showLoading, hideLoading and onError work even when called from
     * createViewModel, before onCreate reaches its own ensureUiManager call.
     */
    private void ensureUiManager() {
        if (uiManager == null) {
            uiManager = new ContentStateManager(showResults());
        }
    }

    private View showResults() {
        // The window's root view exists once setContentView has run, and it serves as the host
        // view for ContentStateManager.
        return getWindow().getDecorView().getRootView();
    }


    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected abstract String getTrackingName();
}
