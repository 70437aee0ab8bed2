/*
 * Holds final references to the settings screen's text views, switches, logout button, divider and
 * root layout, together with a protected SettingsViewModel. Each view reference is assigned once
 * by the constructor, and setViewModel is left abstract for a subclass to implement.
 */
package com.dorderix.app.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.dorderix.app.activities.settings.SettingsViewModel;
import com.dorderix.app.views.ButtonWrapper;

public abstract class SettingsBindingBase extends ViewDataBinding {
    public final AppCompatTextView titleText;
    public final SwitchCompat notificationsSwitch;
    public final AppCompatTextView emailLabelText;
    public final AppCompatTextView emailText;
    public final AppCompatTextView passwordLabelText;
    public final AppCompatTextView passwordText;
    public final AppCompatTextView versionText;
    public final ButtonWrapper logoutButton;
    public final AppCompatTextView supportText;
    public final AppCompatTextView aboutText;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView termsText;
    public final AppCompatTextView privacyText;
    public final SwitchCompat marketingSwitch;
    public final View divider;
    /**
     * Protected so a subclass can read it when binding; nothing in this class assigns it.
     */
    protected SettingsViewModel mViewModel;

    /**
     * bindingComponent arrives as an Object and is cast to the data binding component type.
     * localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
     */
    protected SettingsBindingBase(Object bindingComponent, View root, int localFieldCount, AppCompatTextView titleText, SwitchCompat notificationsSwitch, AppCompatTextView emailLabelText, AppCompatTextView emailText, AppCompatTextView passwordLabelText, AppCompatTextView passwordText, AppCompatTextView versionText, ButtonWrapper logoutButton, AppCompatTextView supportText, AppCompatTextView aboutText, ConstraintLayout rootLayout, AppCompatTextView termsText, AppCompatTextView privacyText, SwitchCompat marketingSwitch, View divider) {
        super((android.databinding.DataBindingComponent) bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.notificationsSwitch = notificationsSwitch;
        this.emailLabelText = emailLabelText;
        this.emailText = emailText;
        this.passwordLabelText = passwordLabelText;
        this.passwordText = passwordText;
        this.versionText = versionText;
        this.logoutButton = logoutButton;
        this.supportText = supportText;
        this.aboutText = aboutText;
        this.rootLayout = rootLayout;
        this.termsText = termsText;
        this.privacyText = privacyText;
        this.marketingSwitch = marketingSwitch;
        this.divider = divider;
    }

    public abstract void setViewModel(SettingsViewModel settingsViewModel);
}
