/*
 * Shows a user's magic-link status and acts on it. setUserStatus picks the link text from the
 * status code, and the primary button then calls a view method or resends the link, depending on
 * the same code. The link click asks for confirmation in an AlertDialog before checking the
 * account. requestMagicLink, reached through saveEmail, fills the subtitle with the saved email.
 */
package com.dorderix.app.presenter.password;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.contracts.screens.ProfileContract;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.MagicLinkModel;
import com.dorderix.app.models.api.magic_link.UserStatus;
import com.dorderix.ecommerce.R;

public class MagicLinkStatusPresenter extends MagicLinkPresenter<ProfileContract.ProfileView> {

    /**
     * Must be set through setUserStatus before submit runs, since submit reads its code without a
     * null check.
     */
    private UserStatus userStatus;

    @Override
    protected MagicLinkModel createModel() {
        MagicLinkModel model = new MagicLinkModel(2,
                R.drawable.ic_magic_link_wand,
                R.drawable.ic_arrow_back);

        model.setTitle(R.string.magic_link_title_lbl);
        model.setButtonText(R.string.magic_link_button_lbl);
        return model;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
        model.setLinkText(
                getStatusTitleRes()
        );
    }

    @Override
    protected void requestMagicLink(String email) {
        // saveEmail has just stored email in the model, so model.getEmail() equals the argument
        // here.
        model.setFormattedSubtitle(
                R.string.magic_link_subtitle_lbl,
                model.getEmail()
        );
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    private int getStatusTitleRes() {
        // Codes 0 and 1 give the not-registered label, 2 and 3 the confirmed label; any other code
        // yields -1.
        switch (userStatus.getUserStatus()) {
            case 0:
            case 1:
                return R.string.magic_link_not_registered_lbl;

            case 2:
            case 3:
                return R.string.magic_link_confirmed_lbl;

            default:
                return -1;
        }
    }

    @Override
    protected void submit() {
        // For example, status 1 resends the link and 0 calls onPhotoChanged; a code outside 0 to 3
        // matches no case and does nothing.
        switch (userStatus.getUserStatus()) {
            case 0:
                getView().onPhotoChanged(model.getEmail());
                break;

            case 2:
            case 3:
                getView().onEmailChanged(model.getEmail());
                break;

            case 1:
                resendMagicLink();
                break;
        }
    }

    @Override
    protected void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.emb_branch_rpgd_title)
                .setMessage(R.string.emb_branch_rpgd_message)
                .setPositiveButton(R.string.emb_button_yes, (di, i) -> onResetConfirmed(di, i))
                .setNegativeButton(R.string.emb_button_no, MagicLinkStatusPresenter::onResetCancelled)
                .create()
                .show();
    }

    private void onResetConfirmed(DialogInterface di, int i) {
        // Dismisses the dialog first, then checks the account and on success calls onNameChanged
        // with the email.
        di.dismiss();
        getView().showLoading();
        accountManager.checkAccount(model.getEmail(), new DataCallback<Boolean, Error>() {
            @Override
            public void onSuccess(Boolean result) {
                getView().hideLoading();
                getView().onNameChanged(model.getEmail());
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }
        });
    }

    private static void onResetCancelled(DialogInterface di, int i) {
        di.dismiss();
    }

    /**
     * Uses checkEmailRegistered instead of checkAccount, but both success paths end in
     * onNameChanged with the model's email.
     */
    private void resendMagicLink() {
        getView().showLoading();
        accountManager.checkEmailRegistered(model.getEmail(), new DataCallback<Boolean, Error>() {
            @Override
            public void onSuccess(Boolean result) {
                getView().hideLoading();
                getView().onNameChanged(model.getEmail());
            }

            @Override
            public void onError(Error error) {
                getView().hideLoading();
                getView().onError(error);
            }
        });
    }
}
