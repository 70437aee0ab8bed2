/*
 * Binds an EmailCheckPresenter to the login form in both directions. Notifications from the
 * presenter reach onFieldChange and set bits in mDirtyFlags. executeBindings clears those bits and
 * pushes the email text, check states, colours and the button's enabled state into the views. In
 * the other direction, three InverseBindingListener fields copy the user's edits of the two check
 * boxes and the email input back into the presenter. Two ClickListener instances send button and
 * link taps to onItemClick. Listeners are attached only on a full rebind, which the constructor
 * requests.
 */
package com.dorderix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.bindings.TextBindings;
import com.dorderix.app.click.ClickListener;
import com.dorderix.app.presenter.password.EmailCheckPresenter;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.app.views.PoweredByView;
import com.dorderix.ecommerce.R;

public class LoginFormBinding extends LoginFormBindingBase implements ClickListener.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views that have an id but no binding expression, mapped to their index in the bindings array
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Indices 6 to 12 are views found by id with no binding expression; they are only handed
        // to the base class.
        sViewsWithIds.put(R.id.login_root_RelativeLayout, 6);
        sViewsWithIds.put(R.id.login_logo_ImageView, 7);
        sViewsWithIds.put(R.id.login_main_container, 8);
        sViewsWithIds.put(R.id.login_container_LinearLayout, 9);
        sViewsWithIds.put(R.id.login_TextInputLayout, 10);
        sViewsWithIds.put(R.id.login_loading_ImageView, 11);
        sViewsWithIds.put(R.id.login_PoweredByView, 12);
    }
    private final ScrollView scrollView;

    private final android.view.View.OnClickListener loginClickListener;

    private final android.view.View.OnClickListener forgotPasswordClickListener;
    /**
     * Runs when the remember-me check box changes. It writes the new checked state into the
     * presenter and does nothing while no presenter is set.
     */
    private InverseBindingListener rememberMeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = LoginFormBinding.this.rememberMeCheckBox.isChecked();
            EmailCheckPresenter presenter = LoginFormBinding.this.mViewModel;
            // currentValue ends up true only when a presenter exists.
            boolean currentValue = true;
            boolean presenterNotNull = presenter != null;
            if (!presenterNotNull) {
                currentValue = false;
            }
            if (currentValue) {
                presenter.setRememberMe(isChecked);
            }
        }
    };
    /**
     * Same pattern as rememberMeListener, but it copies the show-password check state through
     * setShowPassword.
     */
    private InverseBindingListener showPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isChecked = LoginFormBinding.this.showPasswordCheckBox.isChecked();
            EmailCheckPresenter presenter = LoginFormBinding.this.mViewModel;
            boolean currentValue = true;
            boolean presenterNotNull = presenter != null;
            if (!presenterNotNull) {
                currentValue = false;
            }
            if (currentValue) {
                presenter.setShowPassword(isChecked);
            }
        }
    };
    /**
     * On each edit, reads the input's current text and stores it in the presenter through
     * setEmail; skipped when no presenter is set.
     */
    private InverseBindingListener emailTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(LoginFormBinding.this.emailInput);
            EmailCheckPresenter presenter = LoginFormBinding.this.mViewModel;
            boolean currentValue = true;
            boolean presenterNotNull = presenter != null;
            if (!presenterNotNull) {
                currentValue = false;
            }
            if (currentValue) {
                presenter.setEmail(textString);
            }
        }
    };
    /**
     * Bits: 1 means the presenter was replaced or changed as a whole, 2 means field 10 changed, 4
     * means field 9, 8 means field 20, and 16 means a full rebind.
     */
    private long mDirtyFlags;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, follows the presenter.
        super(bindingComponent, root, 1, (AppCompatCheckBox) bindings[4], (ButtonWrapper) bindings[2], (AppCompatCheckBox) bindings[3], (LinearLayout) bindings[9], (TextViewPlus) bindings[5], (ImageView) bindings[7], (ImageView) bindings[11], (LinearLayout) bindings[8], (PoweredByView) bindings[12], (ConstraintLayout) bindings[6], (TextInputEditText) bindings[1], (TextInputLayout) bindings[10]);
        this.mDirtyFlags = -1;
        this.rememberMeCheckBox.setTag(null);
        this.loginButton.setTag(null);
        this.showPasswordCheckBox.setTag(null);
        this.forgotPasswordText.setTag(null);
        this.emailInput.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // The numbers match onItemClick: 1 calls onLoginClick and 2 calls onForgotPasswordClick.
        this.forgotPasswordClickListener = new ClickListener(this, 2);
        this.loginClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is the full-rebind bit. It is part of every mask, and it is the only bit that
            // attaches listeners.
            this.mDirtyFlags = 16;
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
        // Only the view model id is accepted; any other id returns false.
        if (15 == variableId) {
            setViewModel((EmailCheckPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(EmailCheckPresenter viewModel) {
        // Slot 0 now observes the new presenter, so its notifications reach onChangeViewModel.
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
                return onChangeViewModel((EmailCheckPresenter) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(EmailCheckPresenter viewModel, int fieldId) {
        // Field 0 counts as a whole-presenter change. Unknown field ids return false and queue no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId != 20) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
    }

    // Each dirty bit marks a changed property; only the views depending on it are updated
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean showPassword;
        boolean validEmail;
        int textColor;
        int checkBoxTextColor;
        String email;
        boolean rememberMe;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        EmailCheckPresenter viewModel = this.mViewModel;
        // 31 covers all five bits.
        if ((31 & dirtyFlags) != 0) {
            // Each value is read only when its mask matches: 21 (16, 4 and 1) for show password,
            // 17 for colours and email, 25 (adds field 20) for remember me, and 19 (adds field 10)
            // for email validity. With no presenter the values default to false, 0 or null.
            if ((dirtyFlags & 21) != 0 && viewModel != null) {
                showPassword = viewModel.isShowPassword();
            } else {
                showPassword = false;
            }

            if ((dirtyFlags & 17) != 0 && viewModel != null) {
                textColor = viewModel.getTextColor();
                email = viewModel.getEmail();
                checkBoxTextColor = viewModel.getCheckBoxTextColor();
            } else {
                email = null;
                textColor = 0;
                checkBoxTextColor = 0;
            }

            if ((dirtyFlags & 25) != 0 && viewModel != null) {
                rememberMe = viewModel.isRememberMe();
            } else {
                rememberMe = false;
            }

            // Example: the presenter reports field 10, so onChangeViewModel sets bit 2. 2 & 19 is
            // non-zero while 2 & 17, 2 & 21 and 2 & 25 are zero, so only the login button's
            // enabled state is updated.
            if ((dirtyFlags & 19) != 0 && viewModel != null) {
                validEmail = viewModel.isEmailValid();
            } else {
                validEmail = false;
            }
        } else {
            email = null;
            rememberMe = false;
            checkBoxTextColor = 0;
            textColor = 0;
            validEmail = false;
            showPassword = false;
        }
        if ((dirtyFlags & 25) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.rememberMeCheckBox, rememberMe);
        }
        if ((dirtyFlags & 17) != 0) {
            TextBindings.setTextColorRes(this.rememberMeCheckBox, checkBoxTextColor);
            TextBindings.setTextColorRes(this.loginButton.getButton(), textColor);
            TextBindings.setTextColorRes(this.showPasswordCheckBox, checkBoxTextColor);
            TextBindings.setTextColorRes(this.forgotPasswordText, textColor);
            TextViewBindingAdapter.setText(this.emailInput, email);
        }
        if ((dirtyFlags & 16) != 0) {
            // Attaches the two-way listeners so that user toggles and typing flow back through the
            // inverse listeners above. The null arguments mean no plain change callbacks are set.
            CompoundButtonBindingAdapter.setListeners(this.rememberMeCheckBox, null, this.rememberMeListener);
            this.loginButton.setOnClickListener(this.loginClickListener);
            CompoundButtonBindingAdapter.setListeners(this.showPasswordCheckBox, null, this.showPasswordListener);
            this.forgotPasswordText.setOnClickListener(this.forgotPasswordClickListener);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.emailTextListener);
        }
        if ((dirtyFlags & 19) != 0) {
            // The login button is enabled only while the presenter reports a valid email, and
            // stays disabled when no presenter is set.
            this.loginButton.setButtonEnabled(validEmail);
        }
        if ((dirtyFlags & 21) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.showPasswordCheckBox, showPassword);
        }
    }

    @Override
    public final void onItemClick(int id, View view) {
        // Despite its name, this flag is true when a presenter exists; taps with none are ignored.
        boolean viewModelNull = false;
        EmailCheckPresenter viewModel;
        switch (id) {
            case 1:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNull = true;
                }
                if (viewModelNull) {
                    viewModel.onLoginClick();
                    return;
                }
                return;
            case 2:
                viewModel = this.mViewModel;
                if (viewModel != null) {
                    viewModelNull = true;
                }
                if (viewModelNull) {
                    viewModel.onForgotPasswordClick();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
