/*
 * Shows AlertDialogs from an Activity for errors, messages and confirmations. Each public overload
 * fills in defaults such as the icon, a title string resource and button labels, then reaches the
 * private showDialog, which builds and shows the dialog. showErrorDialog first offers
 * showAppUpdateDialog. That dialog takes over when the error's data carries a non-empty Android
 * app URL or the status code is APP_TOKEN_VERSION_NOT_ACCEPTABLE. Its positive button opens that
 * URL.
 */
package com.dorderix.app.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorderix.app.constants.ResponseCode;
import com.dorderix.app.models.ErrorData;
import com.dorderix.ecommerce.R;

public class DialogHelper {

    /**
     * Shows the update dialog without extra listeners. The button handlers still dismiss the
     * dialog or open the URL.
     */
    public static boolean showAppUpdateDialog(final Activity activity,
                                              com.dorderix.app.models.Error error) {
        return showAppUpdateDialog(activity, error, null, null);
    }

    /**
     * Returns true only when a dialog was shown, so callers can skip their own message. A null
     * ErrorData returns false. The error must be non-null, and getAndroidAppUrl must return
     * non-null because isEmpty is called on it.
     */
    public static boolean showAppUpdateDialog(final Activity activity,
                                              com.dorderix.app.models.Error error,
                                              final DialogInterface.OnClickListener positiveListener,
                                              final DialogInterface.OnClickListener negativeListener) {
        final ErrorData errorData = error.getErrorData();

        if (errorData != null) {
            ResponseCode code = error.getStatusCode();
            boolean versionMustBeUpdated = ((!errorData.getAndroidAppUrl().isEmpty())
                    || (code != null && code.equals(ResponseCode.APP_TOKEN_VERSION_NOT_ACCEPTABLE)));

            if (versionMustBeUpdated) {
                String message;

                if (versionMustBeUpdated) {
                    message = activity.getString(R.string.emb_must_update_app);
                } else {
                    message = activity.getString(R.string.emb_should_update_app);
                }

                showConfirmDialog(activity,
                                  message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's listener runs before the URL is opened.
                        // UrlUtils.ensureHttpPrefix is applied first so the intent gets a full web
                        // URL.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, which);
                        }

                        IntentHelper.openUrl(activity,
                                UrlUtils.ensureHttpPrefix(errorData.getAndroidAppUrl()));
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before notifying the caller, so the listener sees an already
                        // closed dialog.
                        dialog.dismiss();

                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, which);
                        }
                    }
                });

                return true;
            }
        }

        return false;
    }

    /**
     * A yes/no dialog with the alert icon and the caution title. It cannot be cancelled by back or
     * by touching outside.
     */
    public static void showConfirmDialog(Activity activity,
                                         String description,
                                         DialogInterface.OnClickListener okEv,
                                         DialogInterface.OnClickListener cancelEv) {
        showDialogWithTitleRes(activity, android.R.drawable.ic_dialog_alert,
                R.string.emb_dialog_caution_title, description,
                activity.getString(R.string.emb_dialog_notice_yes),
                okEv,activity.getString(R.string.emb_dialog_notice_no),
                cancelEv,
                false);
    }

    /**
     * The argument named title is passed on as the positive button label. The dialog title stays
     * the caution title resource.
     */
    public static void showConfirmDialog(Activity activity,
                                        String description,String title,
                                        DialogInterface.OnClickListener okEv,
                                        String leftButtonMessage,
                                        DialogInterface.OnClickListener cancelEv) {
        showDialogWithTitleRes(activity,android.R.drawable.ic_dialog_alert,R.string.emb_dialog_caution_title,
                description, title,okEv, leftButtonMessage,
                cancelEv,false);
    }

    public static void showErrorDialog(final Activity activity, com.dorderix.app.models.Error error) {
        showErrorDialog(activity,error,null);
    }

    /**
     * An update dialog, when it applies, replaces the error message and ignores the listener.
     */
    public static void showErrorDialog(final Activity activity,com.dorderix.app.models.Error error, DialogInterface.OnClickListener listener) {
        if (!showAppUpdateDialog(activity, error)) {
            showMessageDialog(activity,error.getErrorMessage(),listener);
        }
    }

    public static void showMessageDialog(Activity activity,String errorMessage){
        showMessageDialog(activity, errorMessage,(DialogInterface.OnClickListener)null);
    }

    public static void showMessageDialog(Activity activity, String errorMessage, DialogInterface.OnClickListener event){
        showMessageDialog(activity, errorMessage,activity.getString(R.string.emb_dialog_error_ok),event);
    }

    /**
     * If event is null, showDialog finds no listeners and adds its neutral close button with the
     * default OK label instead. In that case buttonMessage is not shown.
     */
    public static void showMessageDialog(Activity activity, String errorMessage, String buttonMessage, DialogInterface.OnClickListener event) {
        showDialogWithTitleRes(activity,android.R.drawable.ic_dialog_info,R.string.emb_dialog_error_title,
                errorMessage, buttonMessage,event, null, null, false);
    }

    public static void showMessageDialog(Activity activity, String title, String message, String buttonMessage) {
        showMessageDialog(activity,title,message,buttonMessage,false);
    }

    /**
     * An icon of -1 means no icon. All listeners are null, so buttonMessage becomes the label of
     * the neutral close button.
     */
    public static void showMessageDialog(Activity activity, String title, String message, String buttonMessage,
                                         boolean cancelableOutsideTouch) {
        showDialog(activity, -1, title,message,buttonMessage,null,null,null,null,
                cancelableOutsideTouch);
    }


    /**
     * No icon, and the title comes from the error title resource. The argument named title is the
     * positive button label.
     */
    public static void showConfirmDialogWithTitle(Activity activity, String errorMessage, String title,
                                         DialogInterface.OnClickListener okEv,
                                         String leftButtonMessage, DialogInterface.OnClickListener cancelEv) {
        showDialogWithTitleRes(activity, -1, R.string.emb_dialog_error_title,
                errorMessage, title, okEv, leftButtonMessage, cancelEv, false);
    }


    public static void showConfirmDialog(Activity activity, String errorMessage, String title,
                                         DialogInterface.OnClickListener okEv,
                                        String leftButtonMessage, DialogInterface.OnClickListener cancelEv,
                                        boolean cancelableOutsideTouch) {
        showDialogWithTitleRes(activity,-1,R.string.emb_dialog_error_title,
                errorMessage, title, okEv,leftButtonMessage,cancelEv,cancelableOutsideTouch);
    }

    /**
     * resId is the title string resource, and no icon is shown.
     */
    public static void showConfirmDialog(Activity activity, int resId, String errorMessage, String title,
                                         DialogInterface.OnClickListener okEv,
                                         String leftButtonMessage, DialogInterface.OnClickListener cancelEv,
                                         boolean cancelableOutsideTouch) {
        showDialogWithTitleRes(activity,-1,resId,
                errorMessage,title,okEv,leftButtonMessage,cancelEv,cancelableOutsideTouch);
    }

    /**
     * Shows a single OK button tied to event. If event is null, the neutral close button is used
     * instead.
     */
    public static void showDialogWithTitleRes(Activity activity, int icon, int titleRes,
                                              String description, DialogInterface.OnClickListener event) {
        showDialogWithTitleRes(activity, icon, titleRes, description,
                activity.getString(R.string.emb_dialog_notice_ok), event, null, null, false);
    }

    /**
     * Resolves titleRes to text. closeButtonMessage stays null, so the neutral fallback uses the
     * default OK label.
     */
    public static void showDialogWithTitleRes(Activity activity, int icon, int titleRes,
                                              String description, String okButtonMessage,
                                              DialogInterface.OnClickListener okEv,String leftButtonMessage,
                                              DialogInterface.OnClickListener cancelEv,
                                              boolean cancelableOutTouch) {
        showDialog(activity, icon, activity.getString(titleRes), description, null,
                okButtonMessage,okEv,leftButtonMessage,cancelEv,cancelableOutTouch);
    }

    private static void showDialog(Activity activity, int icon,  String title,
                                   String description, String closeButtonMessage,
                                   String okButtonMessage, DialogInterface.OnClickListener okEv,
                                   String leftButtonMessage, DialogInterface.OnClickListener cancelEv,
                                   boolean cancelableOutTouch) {

        // Nothing is shown for a missing or finishing activity, because a dialog needs a live
        // activity window to attach to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder build = new AlertDialog.Builder(activity);

        // setCancelable controls both the back key and touches outside the dialog.
        build.setCancelable(cancelableOutTouch)
                .setMessage(description)
                .setTitle(title);

        // When either listener is set, each button is added only if both its label and its
        // listener are non-null. For example, a cancelEv with a null leftButtonMessage and no okEv
        // leaves the dialog with no buttons.
        if (okEv != null || cancelEv != null) {
            if (okButtonMessage != null && okEv != null) {
                build.setPositiveButton(okButtonMessage, okEv);
            }
            if (leftButtonMessage != null && cancelEv != null) {
                build.setNegativeButton(leftButtonMessage, cancelEv);
            }
        } else {
            // With no listeners at all, a neutral button is added so the dialog can always be
            // closed.
            closeButtonMessage = (closeButtonMessage == null)
                    ? activity.getString(R.string.emb_dialog_notice_ok) : closeButtonMessage;

            build.setNeutralButton(closeButtonMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }

        // -1 is the "no icon" marker used by the overloads.
        if (icon != -1) {
            build.setIcon(icon);
        }

        AlertDialog alert = build.create();
        alert.show();
    }
}
