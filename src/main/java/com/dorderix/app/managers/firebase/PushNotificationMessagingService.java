package com.dorderix.app.managers.firebase;

import android.content.Intent;

import com.dorderix.app.callbacks.DataCallback;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.remote.LoginManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.webservices.response.VoidResponseModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import e.a.a_2;

public class PushNotificationMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        a_2.a("Message from: %s", remoteMessage.getFrom());

        if (SessionPreferences.getInstance().isLoggedIn()) {

            Intent intent = new Intent();
            intent.putExtra("message", remoteMessage.getData().get("message"));
            intent.putExtra("data", remoteMessage.getData().get("data"));
            NotificationHelper.handleIncomingMessage(this, intent);
        } else {
            a_2.a("No message or session found!");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        SessionPreferences.getInstance().setGcmDeviceToken(token);

        // register token to backend
        if (SessionPreferences.getInstance().isLoggedIn()) {
            LoginManager.getInstance().registerDeviceToken(token, new DataCallback<VoidResponseModel>() {
                @Override
                public void onSuccess(VoidResponseModel data) {
                    onTokenRegistered(data);
                }

                public void onTokenRegistered(VoidResponseModel data) {
                    a_2.a("Token registered successfully!");
                }

                @Override
                public void onError(Error error) {
                    onTokenRegistrationFailed(error);
                }

                public void onTokenRegistrationFailed(Error error) {
                    a_2.a("Token not registered: %s", error.getErrorMessage());
                }
            });
        }
    }
}
