/*
 * Base for magic-link screens that keeps the user's email in the presenter across recreation.
 * onCreate restores it from saved state under "userEmail", and onSaveInstanceState writes it back
 * under the same key. onViewReady sets it from the launching intent's "userEmail" extra. After the
 * binding receives the presenter, each subclass attaches itself as the presenter's view through
 * ensureUiManager.
 */
package com.dorderix.app.activities.authentication.base;

import android.os.Bundle;

import com.dorderix.app.activities.mvvm.ThemedBindingActivity;
import com.dorderix.app.activities.transitions.types.ActivityTransition;
import com.dorderix.app.activities.transitions.types.SlideTransition;
import com.dorderix.app.databinding.MagicLinkBinding;
import com.dorderix.app.helpers.UiHelper;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.presenter.password.MagicLinkPresenter;
import com.dorderix.ecommerce.R;

public abstract class BaseMagicLinkActivity<VM extends MagicLinkPresenter>
  extends ThemedBindingActivity<MagicLinkBinding, VM> {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state exists only on recreation; a fresh start gets its email from the intent in
    // onViewReady.
    if (null != savedInstanceState) {
      String email = savedInstanceState.getString("userEmail");

      getViewModel().saveEmail(email);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    outState.putString("userEmail", getViewModel().getEmail());
    super.onSaveInstanceState(outState);
  }

  @Override protected void onBindingReady(MagicLinkBinding binding) {
    binding.setViewModel(getViewModel());
    ensureUiManager();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_base_magic_link;
  }

  @Override protected void onViewReady() {
    getViewModel().saveEmail(getIntent().getStringExtra("userEmail"));
    ConfigManager.refresh();
    UiHelper.setupTermsText(binding.termsText, R.color.override_login_text_color);
  }

  @Override protected ActivityTransition createTransition() {
    return new SlideTransition();
  }

  /**
   * Called from onBindingReady; the subclasses shown attach themselves to their presenter here.
   */
  protected abstract void ensureUiManager();
}
