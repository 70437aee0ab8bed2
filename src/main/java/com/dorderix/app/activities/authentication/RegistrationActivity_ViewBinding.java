/*
 * Binds the registration screen's annotated fields to views in a given layout and clears them
 * again. The constructor looks up each required view by id and assigns it to the activity's field.
 * unbind nulls those fields and the target reference, and a second unbind call throws.
 */
package com.dorderix.app.activities.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blissapplications.android.views.TextViewPlus;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.app.views.EditTextWrapper;
import com.dorderix.ecommerce.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // Each lookup raises an exception whose message uses the field description if the view is
    // missing or has another type.
    target.ivRegisterIcon = Utils.findRequiredViewAsType(source, R.id.ivRegister, "field 'ivRegisterIcon'", ImageView.class);
    target.etwEmail = Utils.findRequiredViewAsType(source, R.id.etwEmail, "field 'etwEmail'", EditTextWrapper.class);
    target.etwPassword = Utils.findRequiredViewAsType(source, R.id.etwPassword, "field 'etwPassword'", EditTextWrapper.class);
    target.btnLoginWrapper = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLoginWrapper'", ButtonMaskWrapper.class);
    target.ivRegisterLoading = Utils.findRequiredViewAsType(source, R.id.ivRegisterLoading, "field 'ivRegisterLoading'", ImageView.class);
    target.rlRegisterContainer = Utils.findRequiredViewAsType(source, R.id.rlRegisterContainer, "field 'rlRegisterContainer'", RelativeLayout.class);
    target.tvTermsAndPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tvTermsAndPrivacyPolicy, "field 'tvTermsAndPrivacyPolicy'", TextViewPlus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // Clearing the target first makes any later unbind fail fast instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRegisterIcon = null;
    target.etwEmail = null;
    target.etwPassword = null;
    target.btnLoginWrapper = null;
    target.ivRegisterLoading = null;
    target.rlRegisterContainer = null;
    target.tvTermsAndPrivacyPolicy = null;
  }
}
