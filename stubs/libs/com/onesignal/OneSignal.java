// Stand-in for the OneSignal push SDK, which no registry serves: registers no device.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public enum LOG_LEVEL {
        NONE, INFO
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        // No notification is ever opened here, so the handler is not kept.
        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
    }

    // No device is registered, so the handler is never called.
    public static void idsAvailable(IdsAvailableHandler handler) {
    }

    public static void sendTag(String key, String value) {
    }
}
