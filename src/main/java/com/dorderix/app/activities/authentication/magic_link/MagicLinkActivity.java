/*
 * Magic-link request screen that receives a UserStatus and an email from start and passes the
 * status to its MagicLinkStatusPresenter. The status travels nested in a bundle under
 * "userStatusBundle" and is saved and restored under "userStatus" across recreation. The
 * ProfileView callbacks serve as navigation: onNameChanged opens the check-email screen and closes
 * this one, while onEmailChanged and onPhotoChanged open password screens.
 */
package com.dorderix.app.activities.authentication.magic_link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.activities.authentication.ConfirmedPasswordActivity;
import com.dorderix.app.activities.authentication.RegisterPasswordActivity;
import com.dorderix.app.activities.authentication.base.BaseMagicLinkActivity;
import com.dorderix.app.contracts.screens.ProfileContract;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.presenter.password.MagicLinkStatusPresenter;

public class MagicLinkActivity extends BaseMagicLinkActivity<MagicLinkStatusPresenter>
    implements ProfileContract.ProfileView {

  public static void start(Activity activity, UserStatus userStatus, String userEmail) {
    Intent magicLinkIntent = new Intent(activity, MagicLinkActivity.class);
    magicLinkIntent.putExtra("userEmail", userEmail);

    // onViewReady reads the status back through getBundleExtra("userStatusBundle"), so both the
    // nesting and the two keys must match here.
    Bundle transferBundle = new Bundle();
    transferBundle.putParcelable("userStatus", userStatus);
    magicLinkIntent.putExtra("userStatusBundle", transferBundle);

    activity.startActivity(magicLinkIntent);
  }

  @Override protected MagicLinkStatusPresenter createViewModel() {
    // Delegates to showResults, so a subclass overriding that method supplies a different
    // presenter.
    return showResults();
  }

  @Override protected String getTrackingName() {
    return "Request Magic Link";
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      UserStatus userStatus = savedInstanceState.getParcelable("userStatus");
      // Restored status goes through applyStatus, which ignores null.
      applyStatus(userStatus);
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    outState.putParcelable("userStatus", getViewModel().getUserStatus());
    super.onSaveInstanceState(outState);
  }

  @Override protected void ensureUiManager() {
    getViewModel().attachView(this);
  }

  protected MagicLinkStatusPresenter showResults() {
    return new MagicLinkStatusPresenter();
  }

  @Override protected void onViewReady() {
    super.onViewReady();
    // Relies on the nested bundle that start creates.
    UserStatus userStatus = getIntent().getBundleExtra("userStatusBundle")
        .getParcelable("userStatus");
    applyStatus(userStatus);
  }

  private void applyStatus(UserStatus userStatus) {
    // The null check keeps a missing status from overwriting one already held by the presenter.
    if (null != userStatus) {
      getViewModel().setUserStatus(userStatus);
    }
  }

  @Override public void onNameChanged(String userEmail) {
    // Passes step 0, which MagicLinkEmailActivity forwards to onSubtitleStep. Finishing removes
    // this screen from the back stack.
    MagicLinkEmailActivity.start(this, userEmail, 0);
    finish();
  }

  @Override public void onEmailChanged(String displayName) {
    // Unlike onNameChanged, this screen is not finished and stays on the back stack.
    ConfirmedPasswordActivity.start(this, displayName);
  }

  @Override public void onPhotoChanged(String userId) {
    RegisterPasswordActivity.start(this, userId);
  }
}
