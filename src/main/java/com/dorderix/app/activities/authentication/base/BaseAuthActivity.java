/*
 * Base screen for authentication flows built on a data-bound layout. Once the binding is ready, it
 * hands the presenter to the layout and calls the subclass hook showResults. Then onViewReady
 * registers a keyboard listener, seeds the presenter's email from the "userEmail" extra, refreshes
 * config and styles the terms text. setCompactMode swaps RelativeLayout rules between two
 * arrangements and animates the button width. The compact field holds the current mode, so a
 * repeated call with the same value changes nothing.
 */
package com.dorderix.app.activities.authentication.base;

import android.animation.ValueAnimator;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blissapplications.android.utils.DensityUtils;
import com.blissapplications.android.utils.KeyboardUtils;
import com.blissapplications.android.utils.ScreenUtils;
import com.dorderix.app.activities.mvvm.ThemedBindingActivity;
import com.dorderix.app.activities.transitions.types.ActivityTransition;
import com.dorderix.app.activities.transitions.types.SlideTransition;
import com.dorderix.app.contracts.screens.ActivityContract;
import com.dorderix.app.databinding.AuthScreenBinding;
import com.dorderix.app.helpers.UiHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.presenter.password.AuthPresenter;
import com.dorderix.app.views.ButtonWrapper;
import com.dorderix.ecommerce.R;

public abstract class BaseAuthActivity<VM extends AuthPresenter>
    extends ThemedBindingActivity<AuthScreenBinding, VM>
    implements KeyboardUtils.KeyboardListener, ActivityContract.ActivityView {

  /**
   * Current layout mode; setCompactMode compares against it, so the rule changes and the width
   * animation run only on an actual switch.
   */
  boolean compact = false;

  @Override protected void onBindingReady(AuthScreenBinding binding) {
    binding.setViewModel(getViewModel());
    showResults();
  }

  @Override protected ActivityTransition createTransition() {
    return new SlideTransition();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_base_authentication;
  }

  @Override protected void onViewReady() {
    KeyboardUtils.setKeyboardListener(this, this);
    // Uses the same "userEmail" key that the magic-link screens put in their intents; the value is
    // null when the extra is absent.
    getViewModel().setEmail(getIntent().getStringExtra("userEmail"));
    ConfigManager.refresh();
    UiHelper.setupTermsText(binding.hintText, R.color.override_login_text_color);
  }

  protected void configureEmailInput() {
    binding.inputEditText.setInputType(
      InputType.TYPE_CLASS_TEXT |
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS |
        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    binding.inputLayout.setHint(getString(R.string.email_hint_lbl));
  }

  /**
   * Subclass hook, called from onBindingReady right after the presenter is bound to the layout.
   */
  protected abstract void showResults();

  // Compact mode hides the header views and docks the button full-width at the bottom.
  @Override public void setCompactMode(boolean compactMode) {
    // The 20 dp margin is converted to pixels. At 3x density this is 60 px, used on three sides of
    // the button in normal mode and in the width calculation below.
    int buttonMargin = DensityUtils.dpToPx(this, 20.0F);

    if (compact != compactMode) {
      ButtonWrapper button = binding.button;
      LinearLayout container = binding.container;
      compact = compactMode;

      // Example: on a 1080 px wide screen with a 60 px margin, the normal width is 1080 - 120 =
      // 960 px and the compact width is the full 1080 px.
      int widthFrom = ScreenUtils.getScreenWidth(this) - buttonMargin * 2;
      int widthTo = ScreenUtils.getScreenWidth(this);

      RelativeLayout.LayoutParams buttonLayout = (RelativeLayout.LayoutParams) button.getLayoutParams();
      RelativeLayout.LayoutParams updated = (RelativeLayout.LayoutParams) container.getLayoutParams();

      int visibility = compactMode ? View.GONE : View.VISIBLE;

      binding.logoContainer.setVisibility(visibility);
      binding.hintText.setVisibility(visibility);
      binding.linkText.setVisibility(visibility);

      if (compactMode) {
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Passing 0 as the anchor clears a rule, so each branch removes the rules the other branch
        // set; otherwise BELOW and ALIGN_PARENT_BOTTOM (or ABOVE and CENTER_IN_PARENT) would both
        // stay active.
        buttonLayout.addRule(RelativeLayout.BELOW, 0);
        buttonLayout.setMargins(0, 0, 0, 0);
        updated.addRule(RelativeLayout.ABOVE, R.id.base_auth_ButtonWrapper);
        updated.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
      } else {
        buttonLayout.addRule(RelativeLayout.BELOW, R.id.base_auth_container_LinearLayout);
        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        buttonLayout.setMargins(buttonMargin, buttonMargin, buttonMargin, 0);
        updated.addRule(RelativeLayout.ABOVE, 0);
        updated.addRule(RelativeLayout.CENTER_IN_PARENT);
      }

      // Starts from the button's current measured width rather than a fixed value. Each frame
      // writes the animated width into the layout params and requests a new layout pass.
      ValueAnimator widthAnimator = ValueAnimator.ofInt(
        button.getWidth(),
        compactMode ? widthTo : widthFrom);
      widthAnimator.setDuration(500L);
      widthAnimator.addUpdateListener(animation -> {
        int w = (Integer) animation.getAnimatedValue();
        button.getLayoutParams().width = w;
        button.requestLayout();
      });
      widthAnimator.start();
    }
  }

  @Override public void showProgress() {
    // Hides the soft keyboard through whichever view currently has focus.
    KeyboardUtils.hideKeyboard(getCurrentFocus());
  }
}
