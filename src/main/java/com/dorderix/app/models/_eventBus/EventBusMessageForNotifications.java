/*
 * Event-bus message carrying one notification type, set in the constructor and read back through
 * the getter, stored as given even if null.
 */
package com.dorderix.app.models._eventBus;

import com.dorderix.app.models.enums.NotificationType;

public class EventBusMessageForNotifications {

    private NotificationType mNotificationType;

    public EventBusMessageForNotifications(NotificationType notificationType) {
        this.mNotificationType = notificationType;
    }

    public NotificationType getNotificationType() {
        return mNotificationType;
    }
}
