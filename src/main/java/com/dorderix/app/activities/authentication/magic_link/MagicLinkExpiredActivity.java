/*
 * Expired-link screen started with the user's email. When MagicLinkExpiredPresenter reports a
 * submitted email, the screen sends the user to the check-email screen with step 0 and closes
 * itself. Email persistence and view attachment come from the base class.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;

import com.dorderix.app.activities.authentication.base.BaseMagicLinkActivity;
import com.dorderix.app.contracts.screens.EmailContract;
import com.dorderix.app.presenter.password.MagicLinkExpiredPresenter;

public class MagicLinkExpiredActivity extends BaseMagicLinkActivity<MagicLinkExpiredPresenter>
    implements EmailContract.EmailView {

  public static void start(Activity activity, String userEmail) {
    Intent magicLinkExpired = new Intent(activity, MagicLinkExpiredActivity.class);
    magicLinkExpired.putExtra("userEmail", userEmail);
    activity.startActivity(magicLinkExpired);
  }

  @Override protected MagicLinkExpiredPresenter createViewModel() {
    return showResults();
  }

  @Override protected String getTrackingName() {
    return "";
  }

  protected MagicLinkExpiredPresenter showResults() {
    return new MagicLinkExpiredPresenter();
  }

  @Override protected void ensureUiManager() {
    getViewModel().attachView(this);
  }

  @Override public void onEmailSubmitted(String email) {
    // Finishing keeps the expired screen off the back stack once a new link is requested.
    MagicLinkEmailActivity.start(this, email, 0);
    finish();
  }
}
