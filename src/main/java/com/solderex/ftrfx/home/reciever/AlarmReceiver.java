/*
 * Handles a reminder broadcast. It reads two boolean extras and checks whether the app is in the
 * foreground. Only when the app is not in the foreground does it post a workout notification, open
 * the alarm screen, or both, as the extras say. Tapping the notification opens the splash screen.
 */
package com.solderex.ftrfx.home.reciever;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v7.app.NotificationCompat;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.activity.AlarmActivity_;
import com.solderex.ftrfx.home.utils.Logger;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

public class AlarmReceiver extends BroadcastReceiver
{
/**
 * Both flags are read again from the intent on every receive. A missing extra reads as false, so
 * that action is skipped.
 */
private boolean isAlarmEnabled;
private boolean isNotificationEnabled;
    @Override
    public void onReceive(final Context context, Intent intent)
    {

        isAlarmEnabled  = intent.getBooleanExtra("isAlarmEnabled", false);
        isNotificationEnabled  = intent.getBooleanExtra("isNotificationEnabled", false);

        Logger.e(""+isAlarmEnabled);
        Logger.e(""+isNotificationEnabled);

        boolean isForground = false;
        // get() blocks onReceive until the background check returns. If the check throws,
        // isForground stays false and the reminder still goes out.
        try
        {
            isForground = new Utils.ForegroundCheckTask().execute(context).get();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(!isForground)
        {
            if(isNotificationEnabled)
            {
                Logger.e(""+isNotificationEnabled);
                generateNotification(context);
            }
            if(isAlarmEnabled)
            {

                Logger.e(""+isAlarmEnabled);
                Intent launchIntent = new Intent(context , AlarmActivity_.class);
                // NEW_TASK is needed to start an activity from a receiver's context. NO_HISTORY
                // keeps the alarm screen out of the back stack once the user leaves it.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(launchIntent);
            }

        }
    }

    /**
     * Builds and posts the reminder under the fixed id 101, so a new reminder replaces one still
     * showing instead of adding a second.
     */
    private void generateNotification(Context context){

        Intent notificationIntent = new Intent(context, SplashPageActivity_.class);
        // FLAG_ONE_SHOT lets this tap intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // The accent color is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(Color.parseColor("#3399cc"));
        }
        builder.setSmallIcon(R.drawable.solderex_logo);

        builder.setContentTitle("Hurry up!");
        builder.setContentText("It's time to start your workout");

        // The notification is removed from the shade once the user taps it.
        builder.setAutoCancel(true);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(101, notification);
    }
}
