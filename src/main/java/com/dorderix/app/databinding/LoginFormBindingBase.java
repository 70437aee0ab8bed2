/*
 * Declares the login form's view references and the presenter slot that LoginFormBinding fills and
 * binds. Every view field is final and set once from the constructor. mViewModel is protected and
 * is written through the abstract setViewModel.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.presenter.password.EmailCheckPresenter;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.app.views.PoweredByView;

public abstract class LoginFormBindingBase extends ViewDataBinding {
    public final AppCompatCheckBox rememberMeCheckBox;
    public final ButtonWrapper loginButton;
    public final AppCompatCheckBox showPasswordCheckBox;
    public final LinearLayout formContainer;
    public final TextViewPlus forgotPasswordText;
    public final ImageView brandLogo;
    public final ImageView loadingImage;
    public final LinearLayout mainContainer;
    public final PoweredByView poweredByView;
    public final ConstraintLayout rootLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    protected EmailCheckPresenter mViewModel;

    /**
     * bindingComponent arrives as an Object and is cast to the data binding component type before
     * being passed on. localFieldCount is the number of observable slots the subclass uses;
     * LoginFormBinding passes 1.
     */
    protected LoginFormBindingBase(Object bindingComponent, View root, int localFieldCount, AppCompatCheckBox rememberMeCheckBox, ButtonWrapper loginButton, AppCompatCheckBox showPasswordCheckBox, LinearLayout formContainer, TextViewPlus forgotPasswordText, ImageView brandLogo, ImageView loadingImage, LinearLayout mainContainer, PoweredByView poweredByView, ConstraintLayout rootLayout, TextInputEditText emailInput, TextInputLayout emailLayout) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.rememberMeCheckBox = rememberMeCheckBox;
        this.loginButton = loginButton;
        this.showPasswordCheckBox = showPasswordCheckBox;
        this.formContainer = formContainer;
        this.forgotPasswordText = forgotPasswordText;
        this.brandLogo = brandLogo;
        this.loadingImage = loadingImage;
        this.mainContainer = mainContainer;
        this.poweredByView = poweredByView;
        this.rootLayout = rootLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
    }

    /**
     * LoginFormBinding implements this by observing the presenter in slot 0, storing it in
     * mViewModel, marking bit 1 dirty and requesting a rebind.
     */
    public abstract void setViewModel(EmailCheckPresenter emailCheckPresenter);
}
