/*
 * Base for the magic-link screens. It builds the subclass's MagicLinkModel in its constructor and
 * routes the click listener to showDialog, the primary button to submit and close to finish.
 * saveEmail stores the email in the model before asking the subclass to request a link, and the
 * colour getters delegate to overridable defaults.
 */
package com.dorderix.app.presenter.password;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorderix.app.contracts.screens.FinishContract;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.app.presenter.base.SettingsPresenter;

public abstract class MagicLinkPresenter<V extends FinishContract.FinishView> extends SettingsPresenter<V> {

    final LoginManager accountManager = LoginManager.getInstance();
    MagicLinkModel model;

    MagicLinkPresenter() {
        // Called from the constructor, so createModel runs before any subclass field initializers
        // and must not depend on them.
        model = createModel();
    }

    public MagicLinkModel getModel() {
        return model;
    }

    private void handleClick(View view) {
        showDialog(view.getContext());
    }

    public View.OnClickListener getClickListener() {
        return this::handleClick;
    }

    public void onPrimaryClicked() {
        submit();
    }

    public void onCloseClicked() {
        getView().finish();
    }

    public String getEmail() {
        return model.getEmail();
    }

    public void saveEmail(String email) {
        // TextUtils.isEmpty is true for null or empty input, so such input only logs; the model
        // keeps its previous email and no link is requested.
        if (!TextUtils.isEmpty(email)) {
            model.setEmail(email);
            requestMagicLink(email);
        } else {
            timber.log.Timber.e("Attempting to save a null or empty email.");
        }
    }

    public int getAccentColor() {
        return getDefaultAccentColor();
    }

    public int getSecondaryColor() {
        return getSecondaryDefaultColor();
    }

    public int getDefaultAccentColor() {
        return -1;
    }

    public int getSecondaryDefaultColor() {
        return getLoginButtonTextColor();
    }


    protected abstract void showDialog(Context context);
    protected abstract void requestMagicLink(String email);

    protected abstract MagicLinkModel createModel();
    protected abstract void submit();
}
