/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService),
 * which no registry serves. A plain stand-in: the push service itself is not rebuilt; nothing
 * delivers messages or tokens, a subclass (or a test) receives them through the two callbacks.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    /** Called for each message that arrives; the base does nothing with it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new registration token is issued; the base does nothing with it. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
