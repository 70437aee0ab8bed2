/*
 * Abstract FrameLayout base that creates its view model and inflates its layout during
 * construction, then routes loading and error reports to the hosting activity. Subclasses supply
 * the layout id, receive the generated binding through setBinding, and build the view model; all
 * three are called from the constructor, before the subclass's own field initializers have run.
 */
package com.dorderix.app.views.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorderix.app.activities.mvvm.BindingActivity;
import com.dorderix.app.contracts.common.ErrorContract;
import com.dorderix.app.presenter.base.BasePresenter;
import com.dorderix.app.models.Error;

public abstract class DataBindingView<VDB extends ViewDataBinding, VM extends BasePresenter> extends FrameLayout implements ErrorContract.ErrorView {

    protected VDB binding;
    private VM viewModel;

    public DataBindingView(Context context) {
        this(context, null);
    }

    public DataBindingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataBindingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewModel = createViewModel();

        // A layout id of zero or less skips inflation entirely, so setBinding is never called and
        // binding stays null.
        if(getLayoutId() > 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            // In the layout editor the layout is inflated without data binding, so setBinding is
            // skipped.
            if (isInEditMode()) {
                layoutInflater.inflate(getLayoutId(), this);
            } else {
                setBinding((VDB) DataBindingUtil.inflate(layoutInflater, getLayoutId(), this, true));
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void setBinding(VDB binding);

    protected abstract VM createViewModel();

    public VM getViewModel() {
        return viewModel;
    }

    protected BindingActivity getActivity() {
        return (BindingActivity) getContext();
    }

    @Override
    public void showLoading() {
        getActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getActivity().hideLoading();
    }

    @Override
    public void onError(Error error) {
        getActivity().onError(error);
    }
}
