// Stand-in for the OneSignal push SDK, which no registry serves: a notification's content.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
