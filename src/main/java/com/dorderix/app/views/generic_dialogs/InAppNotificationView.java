package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorderix.app.models.enums.NotificationType;
import com.dorderix.ecommerce.R;

/**
 * Banner for a push notification received while the app is in the foreground: it slides in at the top, and goes
 * away when tapped or after a few seconds. A tap goes to the NotificationClickListener with the notification's type
 * if one is set, else to the view's click listener.
 */
public class InAppNotificationView extends FrameLayout {

    private static final long DISPLAY_DURATION = 4000L;
    private static final long SLIDE_DURATION = 250L;
    private static final float BANNER_HEIGHT_DP = 56f;

    /**
     * Told when the user taps the notification
     */
    public interface NotificationClickListener {
        void onNotificationClick(NotificationType type);
    }

    private final TextView messageView;
    private NotificationType notificationType = NotificationType.NONE;
    private NotificationClickListener notificationClickListener;
    private OnClickListener clickListener;
    private boolean active;
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public InAppNotificationView(Context context) {
        super(context);
        inflate(context, R.layout.view_in_app_notification, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);

        messageView = (TextView) findViewById(R.id.dialogs_notification_message);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (notificationClickListener != null) {
                    notificationClickListener.onNotificationClick(notificationType);
                } else if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Sets what a tap does when no NotificationClickListener is set
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setNotificationClickListener(NotificationClickListener listener) {
        notificationClickListener = listener;
    }

    /**
     * Returns the notification click listener
     *
     * @return the listener, or null when unset
     */
    public NotificationClickListener getOnNotificationClickListener() {
        return notificationClickListener;
    }

    public void setNotificationType(NotificationType type) {
        notificationType = type;
    }

    public void setInAppMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Slides the banner in; it hides itself after a few seconds
     */
    public void show() {
        active = true;
        setVisibility(VISIBLE);
        animate().cancel();
        // Starts above its place: by its own height once laid out, else by a banner's usual height
        float height = getHeight() > 0 ? getHeight() : BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density;
        setTranslationY(-height);
        animate().translationY(0f).setDuration(SLIDE_DURATION).start();
        removeCallbacks(autoHide);
        postDelayed(autoHide, DISPLAY_DURATION);
    }

    /**
     * Hides the banner
     */
    public void hide() {
        active = false;
        removeCallbacks(autoHide);
        animate().cancel();
        setTranslationY(0f);
        setVisibility(GONE);
    }

    /**
     * Returns if a notification is being shown
     *
     * @return notification is shown
     */
    public boolean isActive() {
        return active;
    }
}
