/*
 * Holds the launcher layout's circle image reference and the presenter slot that
 * MagicLinkLauncherBinding fills. The image is set once in the constructor, and the presenter
 * through the abstract setViewModel.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.dorderix.app.presenter.password.MagicLinkExchangePresenter;

public abstract class MagicLinkLauncherBindingBase extends ViewDataBinding {
    public final ImageView circleImage;
    protected MagicLinkExchangePresenter mViewModel;

    protected MagicLinkLauncherBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView circleImage) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.circleImage = circleImage;
    }

    public abstract void setViewModel(MagicLinkExchangePresenter magicLinkExchangePresenter);
}
