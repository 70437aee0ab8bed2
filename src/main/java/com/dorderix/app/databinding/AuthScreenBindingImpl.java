/*
 * Keeps the auth views in step with an AuthPresenter and its AuthenticationModel through a
 * bitmask. Setters and change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears the mask under the lock and pushes only the values those
 * bits cover. The edit text writes back into the model through inputTextWatcher, and the button,
 * link text and icon route clicks through onItemClick to the presenter. The bits are 0x1 for the
 * auth model, 0x2 for the presenter, 0x4 for isValidInput and 0x8 for the listener wiring set by
 * invalidateAll.
 */
package com.dorderix.app.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import com.dorderix.app.bindings.ViewBindingAdapters;
import com.dorderix.ecommerce.R;

/**
 * Implements ClickCallback so that the three ClickListener objects built in the constructor can
 * call back into onItemClick with their source ids.
 */
public class AuthScreenBindingImpl extends AuthScreenBinding implements com.dorderix.app.click.ClickListener.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Tells mapBindings which slot of its result array each id-bearing view goes into, here
        // slots 9 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.base_auth_root_RelativeLayout, 9);
        sViewsWithIds.put(R.id.base_auth_logo_ImageView, 10);
        sViewsWithIds.put(R.id.base_auth_logo_LinearLayout, 11);
        sViewsWithIds.put(R.id.base_auth_container_LinearLayout, 12);
        sViewsWithIds.put(R.id.base_auth_loading_ImageView, 13);
    }
    // views
    private final android.widget.ScrollView scrollRoot;
    private final com.dorderix.app.views.IconWrapper iconView;
    // listeners
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback10;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener inputTextWatcher = new android.databinding.InverseBindingListener(){
        // Runs after the edit text changes. It reads the field's current string and stores it in
        // the presenter's auth model, and does nothing if the presenter or its model is null. This
        // is the reverse of the text pushed into the field by executeBindings.
        @Override
        public void onChange() {
            // Inverse of viewModel.authModel.inputText
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(inputEditText);
            // Reads mViewModel once into a local, so a concurrent setViewModel cannot swap it
            // between the null check and the call.
            com.dorderix.app.presenter.password.AuthPresenter viewModel = mViewModel;
            if (viewModel != null) {
                com.dorderix.app.models.AuthenticationModel authModel = viewModel.getAuthModel();
                if (authModel != null) {
                    authModel.setInputText(callbackArg_0);
                }
            }
        }
    };
    // Other fields
    private long mDirtyFlags = -1L;

    /**
     * Maps the layout into a 14-slot array, indices 0 to 13, and hands it to the private
     * constructor.
     */
    public AuthScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AuthScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 holds the auth model and slot 1 the
        // presenter, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.dorderix.app.views.ButtonWrapper) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (com.blissapplications.android.views.TextViewPlus) bindings[7]
            , (com.blissapplications.android.views.TextViewPlus) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[9]
            , (com.blissapplications.android.views.TextViewPlus) bindings[3]
            , (com.blissapplications.android.views.TextViewPlus) bindings[2]
            , (com.blissapplications.android.views.TextViewPlus) bindings[8]
            , (android.support.design.widget.TextInputEditText) bindings[5]
            , (android.support.design.widget.TextInputLayout) bindings[4]
            );
        // Resets the tags of the mapped views, then tags the root so the root view can be tied
        // back to this binding.
        this.button.setTag(null);
        this.linkText.setTag(null);
        this.salutSubtitleText.setTag(null);
        this.salutText.setTag(null);
        this.hintText.setTag(null);
        this.inputEditText.setTag(null);
        this.inputLayout.setTag(null);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.iconView = (com.dorderix.app.views.IconWrapper) bindings[1];
        this.iconView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.dorderix.app.click.ClickListener(this, 2);
        mCallback12 = new com.dorderix.app.click.ClickListener(this, 3);
        mCallback10 = new com.dorderix.app.click.ClickListener(this, 1);
        // mDirtyFlags starts at -1 from its initializer, but this call overwrites it with 0x8
        // before any binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 marks the one-time listener setup
                mDirtyFlags = 0x8L;
        }
        // Setting only 0x8 still refreshes every view, because 0x8 is inside each mask that
        // executeBindings tests (0xa, 0xb and 0xf). The next pass therefore rereads the presenter,
        // the model and isValidInput.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 15 is the only variable handled here. Any other id returns false and changes nothing.
        if (15 == variableId) {
            setViewModel((com.dorderix.app.presenter.password.AuthPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.dorderix.app.presenter.password.AuthPresenter ViewModel) {
        // Moves the slot-1 observation to the new presenter before storing it, so that change
        // events reaching onViewModelChanged come from the current presenter.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread the colors and, through mask 0xb, every
            // model-backed text. notifyPropertyChanged(15) then tells this binding's own observers
            // that the variable changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration: 0 is the auth model and 1
        // is the presenter. Any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((com.dorderix.app.models.AuthenticationModel) object, fieldId);
            case 1 :
                return onViewModelChanged((com.dorderix.app.presenter.password.AuthPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(com.dorderix.app.models.AuthenticationModel Model, int fieldId) {
        // Only field ids 0 and 18 mark work. A change reported under any other id returns false,
        // and the views stay as they are until bit 0x1 or 0x2 is set.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Bit 0x4 alone passes only the 0xf checks in executeBindings. For example, id 18
            // leads to mask 0x4, which rereads isValidInput and sets the button's enabled state
            // without touching texts or colors.
            case 18: {
                // isValidInput
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onViewModelChanged(com.dorderix.app.presenter.password.AuthPresenter ViewModel, int fieldId) {
        // Only id 0 on the presenter counts, and it marks 0x2 just as setViewModel does.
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
        // Copies and clears the mask under the lock, so bits ORed in while this pass runs stay set
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dorderix.app.presenter.password.AuthPresenter viewModel = mViewModel;
        // viewModel.authModel.isValidInput
        boolean isValidInput = false;
        // localize variables for thread safety
        // viewModel.secondaryTextColor
        int viewModelSecondaryTextColor = 0;
        // viewModel.authModel.iconDrawable
        int viewModelModelIconDrawable = 0;
        // viewModel.authModel.buttonText
        java.lang.String viewModelModelButtonText = null;
        // viewModel.primaryColor
        int viewModelPrimaryColor = 0;
        // viewModel.textColor
        int viewModelTextColor = 0;
        // viewModel.authModel.linkText
        java.lang.String viewModelModelLinkText = null;
        // viewModel.authModel
        com.dorderix.app.models.AuthenticationModel viewModelModel = null;
        // viewModel.authModel.salut
        java.lang.String viewModelModelSalut = null;
        // viewModel.authModel.inputText
        java.lang.String viewModelModelInputText = null;
        // viewModel.authModel.salutSubtitle
        java.lang.String viewModelModelSalutSubtitle = null;

        // Worked example: after setViewModel the mask is 0x2. That passes 0xf, 0xa and 0xb, so the
        // colors, the auth model and all its texts are reread and applied, but the listener wiring
        // under 0x8 is skipped.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                if (viewModel != null) {
                    viewModelTextColor = viewModel.getTextColor();
                    viewModelSecondaryTextColor = viewModel.getSecondaryTextColor();
                }
            }
            // Primary color is read under 0xb rather than 0xa because setIcon also needs it when
            // only the model bit 0x1 is set. Since 0xa is a subset of 0xb, the color block also
            // gets the fresh value.
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModel != null) {
                    viewModelPrimaryColor = viewModel.getPrimaryColor();
                }
            }
            // A null presenter leaves the model null, which keeps every model-derived value at its
            // default.
            if (viewModel != null) {
                viewModelModel = viewModel.getAuthModel();
            }
            // Re-registers slot 0 on whichever model the presenter now returns, so that
            // onModelChanged hears from the current model.
            updateRegistration(0, viewModelModel);
            if ((dirtyFlags & 0xbL) != 0) {
                if (viewModelModel != null) {
                    viewModelModelIconDrawable = viewModelModel.getIconDrawable();
                    viewModelModelInputText = viewModelModel.getInputText();
                    viewModelModelSalutSubtitle = viewModelModel.getSalutSubtitle();
                    viewModelModelSalut = viewModelModel.getSalut();
                    viewModelModelLinkText = viewModelModel.getLinkText();
                    viewModelModelButtonText = viewModelModel.getButtonText();
                }
            }
            // A null model leaves isValidInput false, which disables the button below.
            if (viewModelModel != null) {
                isValidInput = viewModelModel.isValidInput();
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ViewBindingAdapters.setColor(this.button, viewModelPrimaryColor);
            this.linkText.setTextColor(viewModelPrimaryColor);
            ViewBindingAdapters.setColor(this.salutSubtitleText, viewModelSecondaryTextColor);
            ViewBindingAdapters.setColor(this.salutText, viewModelTextColor);
            ViewBindingAdapters.setColor(this.hintText, viewModelSecondaryTextColor);
            ViewBindingAdapters.setColor(this.inputEditText, viewModelTextColor);
            ViewBindingAdapters.setColor(this.inputLayout, viewModelPrimaryColor);
            ViewBindingAdapters.setHintColors(this.inputLayout, viewModelSecondaryTextColor, viewModelPrimaryColor);
        }
        // Listener wiring runs only when 0x8 is set. In this code only invalidateAll sets that
        // bit; setViewModel and the change callbacks never do.
        if ((dirtyFlags & 0x8L) != 0) {
            this.button.setOnClickListener(mCallback11);
            this.linkText.setOnClickListener(mCallback12);
            // Only the after-change slot is filled, with inputTextWatcher, so edits flow back into
            // the model.
            TextViewBindingAdapter.setTextWatcher(this.inputEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inputTextWatcher);
            this.iconView.setIconClickListener(mCallback10);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            this.button.setButtonEnabled(isValidInput);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.button.setText(viewModelModelButtonText);
            TextViewBindingAdapter.setText(this.linkText, viewModelModelLinkText);
            TextViewBindingAdapter.setText(this.salutSubtitleText, viewModelModelSalutSubtitle);
            TextViewBindingAdapter.setText(this.salutText, viewModelModelSalut);
            TextViewBindingAdapter.setText(this.inputEditText, viewModelModelInputText);
            // Tints the icon with the presenter's primary color, which stays 0 when the presenter
            // is null.
            ViewBindingAdapters.setIcon(this.iconView, viewModelModelIconDrawable, viewModelPrimaryColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemClick(int sourceId , android.view.View callbackArg_0) {
        // Listener - ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Listener - ViewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // Listener - ViewModel != null
        boolean viewModelJavaLangObjectNull2 = false;

        // Each case rechecks mViewModel at click time, so a click made while no presenter is set
        // does nothing.
        switch(sourceId) {
            case 2: {
                viewModelJavaLangObjectNull1 = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    mViewModel.onPrimaryClicked();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    mViewModel.onSecondaryClicked();
                }
                break;
            }
            case 1: {
                viewModelJavaLangObjectNull2 = (mViewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    mViewModel.close();
                }
                break;
            }
            default: {
            }
        }
    }
}
