/*
 * Presents the expired-magic-link screen. Its model carries the expired title, the retry subtitle
 * and the button text, and a click verifies the account for the stored email through
 * LoginManager.checkAccount before passing the email to the view. The accent, secondary and text
 * colour getters are overridden so all three resolve to the same grey resource.
 */
package com.dorderix.app.presenter.password;

import android.content.Context;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.screens.EmailContract;
import com.dorderix.app.managers.core.ConfigManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.ecommerce.R;

public class MagicLinkExpiredPresenter extends MagicLinkPresenter<EmailContract.EmailView> {

    private final ConfigManager configManager = ConfigManager.getInstance();

    @Override
    protected MagicLinkModel createModel() {
        MagicLinkModel model =
                new MagicLinkModel(1,
                        R.drawable.ic_magic_link_wand,
                        R.drawable.ic_cancel);

        model.setButtonText(R.string.magic_link_button_lbl);
        model.setTitle(R.string.magic_link_expired);
        model.setSubtitle(R.string.magic_link_try_again);
        return model;
    }

    @Override
    protected void showDialog(Context context) {
        // Loading is hidden on both outcomes; only success calls onEmailSubmitted.
        getView().showLoading();
        accountManager.checkAccount(getEmail(), new DataCallback<Boolean, Error>() {
            @Override
            public void onSuccess(Boolean result) {
                getView().hideLoading();
                getView().onEmailSubmitted(getEmail());
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }
        });
    }

    @Override
    public int getDefaultAccentColor() {
        // getAccentColor calls getDefaultAccentColor, which returns getTextColor, which returns
        // R.color.emb_grey_9B.
        return getTextColor();
    }

    @Override
    public int getSecondaryDefaultColor() {
        return getTextColor();
    }

    @Override
    public int getTextColor() {
        // Returns a colour resource id rather than the ThemeManager value that the inherited
        // getter reads.
        return R.color.emb_grey_9B;
    }

    @Override
    protected void requestMagicLink(String email) {
    }

    @Override
    protected void submit() {
    }
}
