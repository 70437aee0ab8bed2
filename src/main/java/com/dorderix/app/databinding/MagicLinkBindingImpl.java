/*
 * Binds a MagicLinkPresenter and its MagicLinkModel to the magic-link views through a dirty-bit
 * mask. Setters and change callbacks OR bits into mDirtyFlags, and executeBindings takes and
 * clears the mask under the lock, then updates only the views those bits cover. The bits are 0x1
 * for the model, 0x2 for the presenter, 0x4 for the subtitle, 0x8 for the link text and 0x10 for
 * the listener wiring from invalidateAll. Clicks on the icon and footer link go through
 * onItemClick to the presenter, while the button uses the presenter's own click listener.
 */
package com.dorderix.app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.dorderix.app.bindings.ImageBindings;
import com.dorderix.app.bindings.ViewBindingAdapters;

/**
 * Implements ClickCallback so the two ClickListener objects built in the constructor report back
 * to onItemClick.
 */
public class MagicLinkBindingImpl extends MagicLinkBinding implements com.dorderix.app.click.ClickListener.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback15;
    // Other fields
    private long mDirtyFlags = -1L;

    /**
     * Maps the layout into a ten-slot array, indices 0 to 9, and hands it to the private
     * constructor.
     */
    public MagicLinkBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MagicLinkBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 counts the observed local fields: slot 0 is the model and slot 1 the presenter, as
        // dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (com.dorderix.app.views.IconWrapper) bindings[1]
            , (com.dorderix.app.views.ButtonWrapper) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (com.blissapplications.android.views.TextViewPlus) bindings[7]
            , (com.dorderix.app.views.PoweredByView) bindings[8]
            , (com.blissapplications.android.views.TextViewPlus) bindings[9]
            , (com.blissapplications.android.views.TextViewPlus) bindings[5]
            , (com.blissapplications.android.views.TextViewPlus) bindings[4]
            , (android.widget.ImageView) bindings[3]
            );
        this.icon.setTag(null);
        this.button.setTag(null);
        this.backgroundImage.setTag(null);
        this.footerLinkText.setTag(null);
        this.poweredByView.setTag(null);
        this.termsText.setTag(null);
        // Slot 0, the ConstraintLayout root, is kept in a private field because the parent class
        // declares no field for it.
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        this.logoImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.dorderix.app.click.ClickListener(this, 2);
        mCallback15 = new com.dorderix.app.click.ClickListener(this, 1);
        // Overwrites the initializer's -1 with 0x10. Because 0x10 is inside every mask tested in
        // executeBindings (0x1f, 0x12, 0x13, 0x17 and 0x1b), the first pass still binds every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 marks the one-time listener setup
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 15 is the only variable handled here. Other ids return false.
        if (15 == variableId) {
            setViewModel((com.dorderix.app.presenter.password.MagicLinkPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.dorderix.app.presenter.password.MagicLinkPresenter ViewModel) {
        // Points the slot-1 observation at the new presenter before storing it, then flags 0x2 and
        // notifies observers of variable 15.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the model slot and 1 the presenter slot. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((com.dorderix.app.models.MagicLinkModel) object, fieldId);
            case 1 :
                return onViewModelChanged((com.dorderix.app.presenter.password.MagicLinkPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(com.dorderix.app.models.MagicLinkModel Model, int fieldId) {
        // Field ids 0, 14 and 5 each set their own bit, so a subtitle or link-text change
        // refreshes only its own view. Other ids return false and mark nothing.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Worked example: id 14 sets 0x4. The next pass enters 0x1f, refetches and
            // re-registers the model, skips the 0x13 and 0x1b work, reads the subtitle under 0x17,
            // and updates only descriptionText.
            case 14: {
                // subtitle
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 5: {
                // link text
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(com.dorderix.app.presenter.password.MagicLinkPresenter ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so bits that arrive during this pass wait for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelClickListener = null;
        com.dorderix.app.presenter.password.MagicLinkPresenter viewModel = mViewModel;
        java.lang.String viewModelModelLinkText = null;
        int viewModelVisibilityPoweredByVisibilityInt1View8View0 = 0;
        java.lang.String viewModelModelTitle = null;
        // localize variables for thread safety
        // viewModel.secondaryColor
        int viewModelSecondaryColor = 0;
        // viewModel.model
        com.dorderix.app.models.MagicLinkModel viewModelModel = null;
        java.lang.String viewModelModelButtonText = null;
        // viewModel.accentColor
        int viewModelAccentColor = 0;
        // viewModel.secondaryTextColor
        int viewModelSecondaryTextColor = 0;
        java.lang.String viewModelModelSubtitle = null;
        // viewModel.primaryColor
        int viewModelPrimaryColor = 0;
        int viewModelModelIconDrawable = 0;
        // viewModel.model.magicLinkImage
        int viewModelModelMagicLinkImage = 0;
        // viewModel.textColor
        int viewModelTextColor = 0;
        // viewModel.model.hasTermsAndConditions
        boolean viewModelModelHasTermsAndConditions = false;
        int viewModelTermsAndConditionVisibilityPoweredByVisibilityInt1View8View0 = 0;
        // viewModel.model.hasPoweredBySection
        boolean viewModelModelHasPoweredBySection = false;

        // Entered for any bit. The model is then fetched and re-registered on every pass.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Presenter colors and its click listener are read only under 0x2 or 0x10, since a
            // model-only change leaves them as they are.
            if ((dirtyFlags & 0x12L) != 0) {
                if (viewModel != null) {
                    viewModelSecondaryColor = viewModel.getSecondaryColor();
                    viewModelTextColor = viewModel.getTextColor();
                    viewModelClickListener = viewModel.getClickListener();
                    viewModelAccentColor = viewModel.getAccentColor();
                    viewModelSecondaryTextColor = viewModel.getSecondaryTextColor();
                }
            }
            if (viewModel != null) {
                viewModelModel = viewModel.getModel();
            }
            // Moves the slot-0 observation to whichever model the presenter now returns. A null
            // presenter leaves the model null.
            updateRegistration(0, viewModelModel);
            // Mask 0x13 covers the model, presenter and first-pass bits. The model-wide values
            // (image, icon, button text, title and the two section flags) are reread together.
            if ((0x13L & dirtyFlags) != 0) {
                if (viewModelModel != null) {
                    viewModelModelMagicLinkImage = viewModelModel.getMagicLinkImage();
                    viewModelModelIconDrawable = viewModelModel.getIconDrawable();
                    viewModelModelButtonText = viewModelModel.getButtonText();
                    viewModelModelTitle = viewModelModel.getTitle();
                    viewModelModelHasPoweredBySection = viewModelModel.hasPoweredBySection();
                    viewModelModelHasTermsAndConditions = viewModelModel.hasTermsAndConditions();
                }
                if ((dirtyFlags & 0x13L) != 0) {

                        if (viewModelModelHasPoweredBySection) {

                            dirtyFlags |= 0x40L;
                        }
                        else {

                            dirtyFlags |= 0x20L;
                        }
                }
                if ((dirtyFlags & 0x13L) != 0) {

                        if (viewModelModelHasTermsAndConditions) {

                            dirtyFlags |= 0x100L;
                        }
                        else {

                            dirtyFlags |= 0x80L;
                        }
                }

                // A true flag shows its section, and false hides it with GONE. A null model leaves
                // both flags false, so both sections disappear.
                viewModelVisibilityPoweredByVisibilityInt1View8View0 = ((viewModelModelHasPoweredBySection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                viewModelTermsAndConditionVisibilityPoweredByVisibilityInt1View8View0 = ((viewModelModelHasTermsAndConditions) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x17 adds the subtitle bit to 0x13, so a subtitle-only change reaches here
            // without the 0x13 work.
            if ((dirtyFlags & 0x17L) != 0) {
                if (viewModelModel != null) {
                    viewModelModelSubtitle = viewModelModel.getSubtitle();
                }
            }
            // Mask 0x1b adds the link-text bit to 0x13 in the same way.
            if ((dirtyFlags & 0x1bL) != 0) {
                if (viewModelModel != null) {
                    viewModelModelLinkText = viewModelModel.getLinkText();
                }
            }
            // Primary color is read under 0x13 because the icon tint needs it on model-only
            // changes. Since 0x12 is a subset of 0x13, the color block below also sees the fresh
            // value.
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    viewModelPrimaryColor = viewModel.getPrimaryColor();
                }
            }
        }

        // Runs only when invalidateAll's 0x10 bit is set.
        if ((dirtyFlags & 0x10L) != 0) {
            this.icon.setIconClickListener(mCallback15);
            this.footerLinkText.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            ViewBindingAdapters.setIcon(this.icon, viewModelModelIconDrawable, viewModelPrimaryColor);
            this.button.setText(viewModelModelButtonText);
            this.poweredByView.setVisibility(viewModelVisibilityPoweredByVisibilityInt1View8View0);
            this.termsText.setVisibility(viewModelTermsAndConditionVisibilityPoweredByVisibilityInt1View8View0);
            TextViewBindingAdapter.setText(this.titleText, viewModelModelTitle);
            ImageBindings.setImageRes(this.logoImage, viewModelModelMagicLinkImage);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ViewBindingAdapters.setColor(this.button, viewModelPrimaryColor);
            // The button's listener comes from the presenter rather than from onItemClick, and is
            // replaced whenever the presenter changes. It is null when no presenter is set.
            this.button.setOnClickListener(viewModelClickListener);
            ImageBindings.tintImageRes(this.backgroundImage, viewModelAccentColor);
            this.footerLinkText.setTextColor(viewModelPrimaryColor);
            ViewBindingAdapters.setColor(this.termsText, viewModelSecondaryTextColor);
            ViewBindingAdapters.setColor(this.descriptionText, viewModelSecondaryTextColor);
            ViewBindingAdapters.setColor(this.titleText, viewModelTextColor);
            ImageBindings.tintImageRes(this.logoImage, viewModelSecondaryColor);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            TextViewBindingAdapter.setText(this.footerLinkText, viewModelModelLinkText);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, viewModelModelSubtitle);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Listener - ViewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // Listener - ViewModel != null
        boolean viewModelJavaLangObjectNull3 = false;

        // A null presenter at click time makes the click do nothing.
        switch(sourceId) {
            case 2: {
                viewModelJavaLangObjectNull3 = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull3) {
                    mViewModel.onPrimaryClicked();
                }
                break;
            }
            case 1: {
                viewModelJavaLangObjectNull2 = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    mViewModel.onCloseClicked();
                }
                break;
            }
            default: {
            }
        }
    }
}
