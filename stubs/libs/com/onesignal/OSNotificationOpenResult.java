// Stand-in for the OneSignal push SDK, which no registry serves: the data of an opened notification.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
