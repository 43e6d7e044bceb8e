/*
 * Holds one PushNotificationType for a notification; the field stays null until the setter is
 * called.
 */
package com.solderex.ftrfx.pushNotification.models;

public class PushNotificationData {

    private PushNotificationType pushNotificationType;

    public PushNotificationType getPushNotificationType() {
        return pushNotificationType;
    }

    public void setPushNotificationType(PushNotificationType pushNotificationType) {
        this.pushNotificationType = pushNotificationType;
    }
}
