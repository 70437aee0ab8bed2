/*
 * Entry screen that exchanges magic-link metadata. start puts a string map into the intent,
 * onViewReady passes it to MagicLinkExchangePresenter, and the presenter then drives the screen
 * through PollView callbacks. showResults spins a circle image and showVoteForm stops it. The
 * outcome callbacks either open the reset-password or expired-link screen and finish this one, or
 * show a message dialog.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.dorderix.app.activities.authentication.ResetPasswordActivity;
import com.dorderix.app.activities.mvvm.ThemedBindingActivity;
import com.dorderix.app.contracts.screens.PollContract;
import com.dorderix.app.databinding.MagicLinkLauncherBindingBase;
import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.presenter.password.MagicLinkExchangePresenter;
import com.dorderix.ecommerce.R;

import java.util.HashMap;

public class MagicLinkLauncherActivity extends ThemedBindingActivity<MagicLinkLauncherBindingBase,
  MagicLinkExchangePresenter>
  implements PollContract.PollView {

  private RotateAnimation spinnerAnimation;

  public static void start(Activity activity, HashMap<String, String> metadata) {
    Intent magicLink = new Intent(activity, MagicLinkLauncherActivity.class);
    // HashMap is Serializable, so it travels as a serializable extra; onViewReady reads it back
    // with an unchecked cast.
    magicLink.putExtra("metadata", metadata);
    activity.startActivity(magicLink);
  }

  @Override protected MagicLinkExchangePresenter createViewModel() {
    return ensureUiManager();
  }

  /**
   * The presenter receives this activity in its constructor and is attached again as the view in
   * onBindingReady.
   */
  protected MagicLinkExchangePresenter ensureUiManager() {
    return new MagicLinkExchangePresenter(this);
  }

  @Override protected String getTrackingName() {
    return "";
  }

  @Override protected void onBindingReady(MagicLinkLauncherBindingBase binding) {
    binding.setViewModel(getViewModel());
    getViewModel().attachView(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_magic_link_launcher;
  }

  @Override protected void onViewReady() {
    Intent intent = getIntent();

    if (intent != null) {
      HashMap<String, String> params =
        (HashMap<String, String>) intent.getSerializableExtra("metadata");
      // setParams receives null when the "metadata" extra is absent.
      getViewModel().setParams(params);
    }
  }

  @Override public void showResults() {
    // The animation is built lazily once and reused on every later call.
    if (spinnerAnimation == null) {
      // Rotates 0 to 360 degrees around the view's centre (0.5 of its own width and height), one
      // turn per 1000 ms, repeating indefinitely at constant speed.
      spinnerAnimation =
        new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
          0.5f);
      spinnerAnimation.setRepeatCount(Animation.INFINITE);
      spinnerAnimation.setInterpolator(new LinearInterpolator());
      spinnerAnimation.setDuration(1000);
    }

    binding.circleImage.startAnimation(spinnerAnimation);
  }

  @Override public void showVoteForm() {
    // The null check covers a stop before any start. cancel ends the repeat and reset rewinds it,
    // so the next showResults begins from 0 degrees.
    if (spinnerAnimation != null) {
      spinnerAnimation.cancel();
      spinnerAnimation.reset();
    }
  }

  @Override public void onFieldsSubmitted(String organizationId, String token) {
    // Finishing keeps the launcher off the back stack after navigating.
    ResetPasswordActivity.start(this, organizationId, token);
    finish();
  }

  @Override public void onCommentSubmitted(String email) {
    MagicLinkExpiredActivity.start(this, email);
    finish();
  }

  @Override public void onOptionSelected(int resId) {
    // resId is a string resource resolved here and shown with an empty title and an OK button.
    DialogHelper.showMessageDialog(this, "", getString(resId), getString(R.string.emb_dialog_notice_ok));
  }
}
