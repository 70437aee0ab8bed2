/*
 * Configures the magic-link model for the email step and picks its subtitle. A click on the
 * listener's view hands the current email to the view through onTextSubmitted.
 */
package com.dorderix.app.presenter.password;

import android.content.Context;

import com.dorderix.app.contracts.screens.TextInputContract;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.ecommerce.R;

public class MagicLinkEmailPresenter extends MagicLinkPresenter<TextInputContract.TextInputView> {

    @Override
    protected MagicLinkModel createModel() {
        MagicLinkModel model = new MagicLinkModel(1, R.drawable.ic_magic_link_email, R.drawable.ic_cancel);
        model.setTitle(R.string.magic_link_email_title_lbl);
        model.setButtonText(R.string.magic_link_email_button_lbl);
        return model;
    }

    @Override
    protected void showDialog(Context context) {
        // No dialog is opened here; the click only forwards the email.
        getView().onTextSubmitted(getEmail());
    }

    public void onSubtitleStep(int stepType) {
        // Step 0 formats the subtitle with the current email, step 1 shows the password-recovery
        // subtitle, and any other value leaves the subtitle unchanged.
        switch (stepType) {
            case 0:
                model.setFormattedSubtitle(
                        R.string.magic_link_email_subtitle_lbl,
                        getEmail()
                );
                break;
            case 1:
                model.setSubtitle(R.string.magic_link_recover_password_subtitle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestMagicLink(String email) {
    }

    @Override
    protected void submit() {
    }
}
