package com.solderex.ftrfx.pushNotification.services;

import android.content.Context;
import android.content.Intent;

import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.pushNotification.models.PushNotificationData;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;
import com.google.gson.Gson;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Handles taps on OneSignal notifications by opening the splash screen with a command extra naming
 * the notification type.
 */
public class UserNotificationHandler implements OneSignal.NotificationOpenedHandler {
    static final String DEFAULT = "DEFAULT";
    static final String APP_UPDATE = "APP_UPDATE";

    static final String NOTIFICATION_CMD = "NOTIFICATION_CMD";

    static final String TIP_OF_THE_DAY = "TIP_OF_THE_DAY";
    private Context context;
    /**
     *
     * @param context the context used to start the splash activity
     *
     */
    public UserNotificationHandler(Context context) {
        this.context = context;

    }
    /**
     * Invoked when the user opens a notification. If the app is not in the foreground,
     * the splash activity is started with the notification command.
     *
     * @param result the open result; result.notification contains the original notification
     */
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        boolean appIsInForeground = false;
        try {
            // get() blocks this thread until the task finishes. Any failure is caught and leaves
            // the flag false, so the splash screen still opens.
            appIsInForeground = new Utils.ForegroundCheckTask().execute(context).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The splash screen is opened only when the task returns false, and for a notification
        // that carries the data naming what to open.
        if (!appIsInForeground && result.notification.payload.additionalData != null){
            Gson gson = new Gson();

            // The additional data is sent to Gson as its JSON text. The "type" field picks the
            // action below.
            PushNotificationData pnData = gson.fromJson(result.notification.payload.additionalData.toString(),PushNotificationData.class);

            Intent splashIntent = new Intent(context, SplashPageActivity_.class);

            // Switching on the type throws if it is null. Any type other than DEFAULT or
            // APP_UPDATE, including TIP_OF_THE_DAY, opens nothing.
            switch (pnData.getPushNotificationType()){
                case DEFAULT:
                    // NEW_TASK is needed because the context may not be an Activity.
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    splashIntent.putExtra(NOTIFICATION_CMD, DEFAULT);
                    context.startActivity(splashIntent);

                    break;
                case APP_UPDATE:
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    splashIntent.putExtra(NOTIFICATION_CMD, APP_UPDATE);
                    context.startActivity(splashIntent);
                    break;
            }

        }

    }
}
