/*
 * Shows a single prompt asking the user to update the app, once an ErrorData has been supplied
 * through setErrorData. showUpdateDialog does nothing until then. The confirm button opens the
 * ErrorData's Android app URL with an http prefix ensured, and the other button only dismisses the
 * dialog.
 */
package com.dorderix.app.managers.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorderix.app.helpers.DialogHelper;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.app.helpers.UrlUtils;
import com.dorderix.app.models.ErrorData;
import com.dorderix.ecommerce.R;

public class UpdateDialogManager {

    public static UpdateDialogManager getInstance() {
        return UpdateDialogManagerHolder.instance;
    }

    private static class UpdateDialogManagerHolder {
        private static final UpdateDialogManager instance = new UpdateDialogManager();
    }

    private ErrorData errorData;
    private boolean dialogShown;

    public void setErrorData(ErrorData errorData) {
        this.errorData = errorData;
    }

    public void showUpdateDialog(Activity activity) {
        if (shouldShowDialog()) {
            DialogHelper.showConfirmDialog(activity, activity.getString(R.string.emb_should_update_app),
                    (dialogInterface, i) -> openStore(activity, dialogInterface, i),
                    UpdateDialogManager::dismissDialog);
        }
    }

    private void openStore(Activity activity, DialogInterface dialogInterface, int i) {

        IntentHelper.openUrl(activity, UrlUtils.ensureHttpPrefix(errorData.getAndroidAppUrl()));

    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Marks the dialog as shown at the moment it decides to show it. Later calls, even after new
     * ErrorData is set, return false for the rest of this instance's life.
     */
    private boolean shouldShowDialog() {
        if (errorData == null) {
            return false;
        }

        if (dialogShown) {
            return false;
        }

        dialogShown = true;
        return true;
    }
}
