/*
 * Receives Firebase Cloud Messaging callbacks and routes them according to the logged-in state
 * held by SessionPreferences. Incoming data messages are repacked into an Intent and passed to
 * NotificationHelper. Refreshed device tokens are saved locally and, when a session exists, sent
 * to the backend through LoginManager, with the outcome only logged.
 */
package com.dorderix.app.managers.firebase;

import android.content.Intent;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timber.log.Timber;

public class PushNotificationMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("Message from: %s", remoteMessage.getFrom());

        // Messages that arrive with no session are dropped after logging; nothing is queued for
        // later.
        if (SessionPreferences.getInstance().isLoggedIn()) {

            // The bare Intent only carries extras; a key missing from the data map yields a null
            // extra.
            Intent intent = new Intent();
            intent.putExtra("message", remoteMessage.getData().get("message"));
            intent.putExtra("data", remoteMessage.getData().get("data"));
            NotificationHelper.handleIncomingMessage(this, intent);
        } else {
            Timber.d("No message or session found!");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // The token is stored before the login check, so it is kept even when no session exists to
        // register it.
        SessionPreferences.getInstance().setGcmDeviceToken(token);

        // register token to backend
        if (SessionPreferences.getInstance().isLoggedIn()) {
            LoginManager.getInstance().registerDeviceToken(token, new DataCallback<VoidResponseModel, Error>() {
                @Override
                public void onSuccess(VoidResponseModel data) {
                    onTokenRegistered(data);
                }

                public void onTokenRegistered(VoidResponseModel data) {
                    Timber.d("Token registered successfully!");
                }

                @Override
                public void onError(Error error) {
                    onTokenRegistrationFailed(error);
                }

                public void onTokenRegistrationFailed(Error error) {
                    Timber.d("Token not registered: %s", error.getErrorMessage());
                }
            });
        }
    }
}
