package com.dorderix.app.presenter.base;

import android.databinding.BaseObservable;

import com.dorderix.app.contracts.common.ErrorContract;

/**
 * Presenter in the MVP architecture, the middleman between the model and the view.
 *
 * @param <V> the type of view that's assigned to the presenter.
 */
public abstract class BasePresenter<V extends ErrorContract.ErrorView> extends BaseObservable {

    /**
     * Null until attachView runs; getView throws until then.
     */
    private V view;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
        onAttach();
    }

    /**
     * clear() disposes every added subscription but leaves the container usable, so later
     * additions are still tracked. The view is not released here.
     */
    public void destroy() {
        disposables.clear();
        onDetach();
    }

    /**
     * Called when the presenter is destroyed, after its disposables are released.
     */
    public void onDetach() {}

    /**
     * Called when a view is attached to the presenter.
     */
    public void onAttach() {}

    /**
     * Returns the view assigned to the presenter; throws if none is attached.
     */
    protected V getView() {
        // Fails fast instead of handing callers a null view.
        if (view == null) {
            throw new IllegalArgumentException("You must initialize your callback");
        }

        return view;
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }
}
