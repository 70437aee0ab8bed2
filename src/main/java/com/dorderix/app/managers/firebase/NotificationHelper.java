package com.dorderix.app.managers.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.blissapplications.android.logging.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.alerts.NotificationsLandingActivity;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.managers.core.SessionPreferences;
import com.dorderix.app.managers.event.AttendeeManager;
import com.dorderix.app.managers.event.CurrentEventStore;
import com.dorderix.app.managers.event.EventManager;
import com.dorderix.app.managers.ui.ThemeManager;
import com.dorderix.app.models.api.Attendee;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.models.enums.NotificationType;
import com.dorderix.app.models.gcm.PushData;
import com.dorderix.ecommerce.R;
import com.google.gson.Gson;

public class NotificationHelper {

    public static boolean handleIncomingMessage(Context context, Intent receivedIntent) {
        if (receivedIntent.getStringExtra("message") != null) {
            String message = receivedIntent.getStringExtra("message");
            String dataString = receivedIntent.getStringExtra("data");
            PushData pushData = dataString == null ? null : new Gson().fromJson(dataString, PushData.class);

            ToolbarActivity currentActivity =
                DordeRix.getInstance().getCurrentActivity() instanceof ToolbarActivity
                ? (ToolbarActivity) DordeRix.getInstance().getCurrentActivity()
                : null;

            boolean appActive = currentActivity != null && !currentActivity.isFinishing();
            boolean userLoggedIn = SessionPreferences.getInstance().isLoggedIn();
            boolean updateUI = (appActive && currentActivity.isFullscreen())
                    & !(userLoggedIn && !SessionPreferences.getInstance().isLoggedIn());

            String feedMessageID = "";
            NotificationType notificationType = null;
            if (pushData != null && pushData.getType() != null) {
                if (!pushData.getArgs().getEventId().equals(EventManager.getInstance().getEvent().getId())) {
                    //push notification is for different event, not this one. Don't display anything.
                    return false;
                }

                feedMessageID = pushData.getArgs().getUserId();

                boolean isNotification = pushData.getType().equalsIgnoreCase("notification");
                boolean isMessage = pushData.getType().equalsIgnoreCase("message");

                notificationType = NotificationType.NONE;

                if (isNotification) {
                    notificationType = NotificationType.ALERT;
                } else if (isMessage) {
                    notificationType = NotificationType.MESSAGE;
                }

                incrementUnreadCounter(notificationType);

                message = isNotification ? message : context.getString(R.string.emb_title_message) + ": " + message;
            }

            if (updateUI && notificationType != null) {
                // Live update the data view
                currentActivity.handlePushNotification(receivedIntent, message, feedMessageID, notificationType);
            } else {

                String messageId = "";

                try {
                    messageId = pushData.getArgs().getMessageId().isEmpty() ?
                            pushData.getArgs().getNotificationId() :
                            pushData.getArgs().getMessageId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                NotificationHelper.postNotification(context, createLandingIntent(context), message, messageId);
            }

            return true;
        }
        return false;
    }

    private static void incrementUnreadCounter(NotificationType notificationType){
        Attendee attendee = AttendeeManager.getInstance().getAttendee();

        if (attendee != null) {
            switch (notificationType){
                case ALERT:
                    attendee.incrementUnreadNotificationsCounter();
                    break;
                case MESSAGE:
                    attendee.incrementUnreadMessagesCount();
                    break;
            }

            AttendeeManager.getInstance().setAttendee(attendee);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public static void showNotification(Context context, String message, String identifier) {
        NotificationHelper.postNotification(context, new Intent(), message, identifier);
    }

    public static void showNotificationForUrl(Context context, String url, String message, String identifier) {
        Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        NotificationHelper.postNotification(context, targetIntent, message, identifier);
    }

    public static void showNotificationForMenu(Context context, String message, MenuType menuType, String identifier) {
        Intent intent = createLandingIntent(context);
        intent.putExtra("goto_menu_type", menuType.getType().name());
        postNotification(context, intent, message, identifier);
    }

    public static void postNotification(Context context, Intent intent, String message, String identifier) {
        Logger.log("NOTIFICATION", "We have emmited a notification");


        Intent customIntent = new Intent(context, NotificationsLandingActivity.class);
        customIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Event event = CurrentEventStore.getCurrentEventWrapper().getEvent();
        int color = event == null
            ? ThemeManager.getInstance().getPrimaryColor()
            : event.getMainColor();

        PendingIntent pIntent =
                PendingIntent.getActivity(
                        context, 0, intent == null ? customIntent : intent, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification notification =
                new NotificationCompat
                        .Builder(context, "general_channel")
                        .setContentTitle(context.getString(R.string.emb_app_name))
                        .setContentText(message)
                        .setSmallIcon(R.drawable.icn_notification)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setColor(color)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .build();

        getNotificationManager(context).notify(context.getPackageName() + "_" + identifier, 1, notification);
    }

    private static Intent createLandingIntent(Context context) {
        Intent intent = new Intent(context, NotificationsLandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return intent;
    }

    public static void cancelNotification(Context context, String identifier) {
        NotificationManager manager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        manager.cancel(context.getPackageName() + "_" + identifier, 1);
    }

    private static NotificationManager getNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.notification_channel_name);
            String description = context.getString(R.string.notification_channel_description);

            NotificationChannel mChannel = new NotificationChannel("general_channel", name, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300});
            notificationManager.createNotificationChannel(mChannel);
        }

        return notificationManager;
    }
}
