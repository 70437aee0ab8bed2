/*
 * Email step of login, shown as an activity that binds EmailCheckPresenter to the layout and acts
 * as the presenter's MagicLinkView. It is opened by one of the static start methods: plainly, for
 * a result, or with the caller's logo and powered-by views as shared elements. The presenter
 * reports back through the callbacks at the end: a loaded status opens MagicLinkActivity, a sent
 * link opens MagicLinkEmailActivity, and an expired link clears the field error.
 */
package com.dorderix.app.activities.authentication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.ImageView;

import com.dorderix.app.activities.authentication.magic_link.MagicLinkActivity;
import com.dorderix.app.activities.authentication.magic_link.MagicLinkEmailActivity;
import com.dorderix.app.activities.mvvm.ThemedBindingActivity;
import com.dorderix.app.contracts.screens.MagicLinkContract;
import com.dorderix.app.databinding.LoginFormBindingBase;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.app.presenter.password.EmailCheckPresenter;
import com.dorderix.app.views.PoweredByView;
import com.dorderix.ecommerce.R;

/**
 * Email step of the login: checks the status of the email's account and moves on
 * to the magic link screen
 */
public class LoginActivity extends ThemedBindingActivity<LoginFormBindingBase, EmailCheckPresenter>
        implements MagicLinkContract.MagicLinkView {

    /**
     * Both the caller's views and this screen's views get these names, since shared-element
     * transitions pair views by equal transition name.
     */
    private static final String logoTransition = "login_logo";
    private static final String poweredByTransition = "login_powered_by";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Starts the login sharing the splash logo and powered by section with it
     */
    public static void start(Activity activity, ImageView sharedLogo, PoweredByView poweredBy) {
        // The names go on the caller's views before the options are built, because
        // makeSceneTransitionAnimation reads each pair by that name.
        ViewCompat.setTransitionName(sharedLogo, logoTransition);
        ViewCompat.setTransitionName(poweredBy, poweredByTransition);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                Pair.<View, String>create(sharedLogo, logoTransition),
                Pair.<View, String>create(poweredBy, poweredByTransition));
        activity.startActivity(new Intent(activity, LoginActivity.class), options.toBundle());
    }

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected EmailCheckPresenter createViewModel() {
        return new EmailCheckPresenter();
    }

    @Override
    protected void onBindingReady(LoginFormBindingBase binding) {
        // The binding gets the presenter first so layout expressions can read it; attachView then
        // lets the presenter call this activity's MagicLinkView methods.
        binding.setViewModel(getViewModel());
        getViewModel().attachView(this);
        // this form has no step that verifies the e-mail apart from its format: the button only needs a valid e-mail
        getViewModel().setEmailVerified(true);
    }

    @Override
    protected void onViewReady() {
        // These are the same names start gave the caller's views, so the entering window matches
        // its logo and powered-by section to them.
        ViewCompat.setTransitionName(binding.brandLogo, logoTransition);
        ViewCompat.setTransitionName(binding.poweredByView, poweredByTransition);
    }

    @Override
    protected String getTrackingName() {
        return "Login";
    }

    @Override
    public void onStatusLoaded(UserStatus status, String email, boolean allowSso) {
        // Only the loaded status and the email are passed on to the magic link screen.
        MagicLinkActivity.start(this, status, email);
    }

    @Override
    public void onLinkSent() {
        // The callback carries no email, so the one the presenter holds from the form is used.
        MagicLinkEmailActivity.start(this, getViewModel().getEmail(), 1);
    }

    /**
     * Clears the error of a previous check
     */
    @Override
    public void onLinkExpired() {
        binding.emailLayout.setError(null);
    }
}
