/*
 * Tints one circle image with a colour resource taken from a MagicLinkExchangePresenter.
 * setViewModel and field-0 notifications from the presenter set bit 1 of mDirtyFlags, and
 * invalidateAll sets bit 2. executeBindings clears both bits and, if either was set, calls
 * tintImageRes on the image at binding index 1.
 */
package com.dorderix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorderix.app.bindings.ImageBindings;
import com.dorderix.app.presenter.password.MagicLinkExchangePresenter;
import com.dorderix.ecommerce.R;

public class MagicLinkLauncherBinding extends MagicLinkLauncherBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views that have an id but no binding expression, mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index 2 is found by id and is kept only in the base class as circleImage; the image that
        // gets tinted is index 1.
        sViewsWithIds.put(R.id.magic_link_launcher_circle_ImageView, 2);
    }
    private final FrameLayout rootFrame;

    private final ImageView launcherCircleImage;
    /**
     * Bit 1 means the presenter was replaced or changed, and bit 2 means a full rebind.
     */
    private long mDirtyFlags;

    public MagicLinkLauncherBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MagicLinkLauncherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, follows the presenter.
        super(bindingComponent, root, 1, (ImageView) bindings[2]);
        this.mDirtyFlags = -1;
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.launcherCircleImage = (ImageView) bindings[1];
        this.launcherCircleImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setViewModel((MagicLinkExchangePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(MagicLinkExchangePresenter viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MagicLinkExchangePresenter) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(MagicLinkExchangePresenter viewModel, int fieldId) {
        // Only field 0 triggers a rebind; any other notification is ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        int androidLauncherCircleImageRes;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MagicLinkExchangePresenter viewModel = this.mViewModel;
        // 3 covers both bits. With no presenter the resource is 0, and it is still passed to
        // tintImageRes.
        if ((dirtyFlags & 3) == 0) {
            androidLauncherCircleImageRes = 0;
        } else if (viewModel != null) {
            androidLauncherCircleImageRes = viewModel.getTextColor();
        } else {
            androidLauncherCircleImageRes = 0;
        }
        if ((dirtyFlags & 3) != 0) {
            ImageBindings.tintImageRes(this.launcherCircleImage, androidLauncherCircleImageRes);
        }
    }
}
