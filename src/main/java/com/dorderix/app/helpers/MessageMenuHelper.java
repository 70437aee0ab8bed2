/*
 * Shows a popup menu for a message whose only handled action is delete. showMessageMenu stores the
 * caller's callback in the singleton and builds the click handler for the message. A delete click
 * sends the request through MessageRequests; on success the stored callback is told, and on
 * failure the error is only logged.
 */
package com.dorderix.app.helpers;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.blissapplications.android.utils.Logger;
import com.dorderix.app.models.api.Message;
import com.dorderix.app.network.request.ApiResponse;
import com.dorderix.app.network.requests.MessageRequests;
import com.dorderix.ecommerce.R;

public class MessageMenuHelper {

    private MessageMenuCallback listener;

    private MessageMenuHelper() {
    }

    public static MessageMenuHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public PopupMenu showMessageMenu(Context context, View anchor, Message message, MessageMenuCallback callback) {
        // The single instance keeps only the latest callback, so a delete that finishes after
        // another menu was opened notifies that newer caller.
        listener = callback;
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.menu_message_edit);
        popup.setOnMenuItemClickListener(null);
        popup.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        popup.setOnMenuItemClickListener(createClickListener(message));
        popup.show();
        return popup;
    }

    @Nullable
    private PopupMenu.OnMenuItemClickListener createClickListener(final Message message) {
        // A null message yields no click handler, so choosing delete sends no request.
        if (message != null) {
            return menuItem -> onMenuItemClicked(message, menuItem);
        }
        return null;
    }

    private boolean onMenuItemClicked(Message message, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_message_delete:
                deleteMessage(message);
                return true;
            default:
                return false;
        }
    }

    private void deleteMessage(Message message) {
        MessageRequests.deleteMessage(message, this::onDeleteSuccess, MessageMenuHelper::onDeleteError);
    }

    /**
     * Calls whichever callback was stored last, so showMessageMenu must have been given a non-null
     * one.
     */
    private void onDeleteSuccess(ApiResponse response) {
        listener.onMessageDeleted();
        Logger.debug("DELETE_MESSAGE", "Message delete successfully");
    }

    /**
     * Errors are only logged and the callback is not notified, so the caller's view of the message
     * list stays as it was.
     */
    private static void onDeleteError(VolleyError error) {
        Logger.error("DELETE_MESSAGE", "ERROR: " + error.getLocalizedMessage());
    }

    public interface MessageMenuCallback {

        void onMessageDeleted();

    }

    private static class InstanceHolder {
        private static final MessageMenuHelper INSTANCE = new MessageMenuHelper();
    }
}
