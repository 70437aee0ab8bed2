/*
 * Check-your-email screen. start passes an email and an int step, onViewReady reads the step back
 * and hands it to MagicLinkEmailPresenter.onSubtitleStep. When the presenter reports a submission
 * through onTextSubmitted, the screen tries to open the device's email app and shows a toast if it
 * cannot.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.dorderix.app.activities.authentication.base.BaseMagicLinkActivity;
import com.dorderix.app.activities.transitions.types.ActivityTransition;
import com.dorderix.app.activities.transitions.types.SlideTransition;
import com.dorderix.app.contracts.screens.TextInputContract;
import com.dorderix.app.presenter.password.MagicLinkEmailPresenter;
import com.dorderix.ecommerce.R;

public class MagicLinkEmailActivity extends BaseMagicLinkActivity<MagicLinkEmailPresenter>
    implements TextInputContract.TextInputView {

  public static void start(Activity activity, String email, int step) {
    Intent issueIntent = new Intent(activity, MagicLinkEmailActivity.class);
    issueIntent.putExtra("userEmail", email);
    issueIntent.putExtra("flow", step);
    activity.startActivity(issueIntent);
  }

  @Override protected MagicLinkEmailPresenter createViewModel() {
    return showResults();
  }

  @Override protected String getTrackingName() {
    return "Check Your Email";
  }

  @Override protected void ensureUiManager() {
    getViewModel().attachView(this);
  }

  protected MagicLinkEmailPresenter showResults() {
    return new MagicLinkEmailPresenter();
  }

  @Override protected void onViewReady() {
    super.onViewReady();
    // -1 stands for a missing "flow" extra; the callers shown always pass 0.
    int flow = getIntent().getIntExtra("flow", -1);
    getViewModel().onSubtitleStep(flow);
  }

  @Override protected ActivityTransition createTransition() {
    return new SlideTransition();
  }

  @Override public void onTextSubmitted(String text) {
    // Builds a selector for any app in the APP_EMAIL category rather than a specific package;
    // NEW_TASK opens it in its own task.
    Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // Both checks must pass. The first also guarantees that resolveActivityInfo finds a match
    // before its exported flag is read.
    if (intent.resolveActivity(getPackageManager()) != null
      && intent.resolveActivityInfo(getPackageManager(), PackageManager.MATCH_ALL).exported) {
      startActivity(intent);
    } else {
      Toast.makeText(this, R.string.err_email_app_not_found, Toast.LENGTH_SHORT).show();
    }
  }
}
