/*
 * Starts OneSignal push setup once per process when the service is started, and keeps the
 * OneSignal user id in a static field once the library reports it. The static isStarted flag stops
 * later onStartCommand calls from initializing again. START_STICKY asks the system to recreate the
 * service after it is killed. Bound clients get the service instance through the binder.
 */
package com.solderex.ftrfx.core.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.solderex.ftrfx.pushNotification.services.UserNotificationHandler;
import com.onesignal.OneSignal;

public class PushNotiicationService extends Service {
    /**
     * Stays "" until the idsAvailable callback runs, so readers may see the empty value first.
     */
    public static String one_signal_device_id="";
    /**
     * Static, so it outlives a single service instance within the same process.
     */
    private static boolean isStarted=false;

    private final IBinder mBinder=new PushNotiicationServiceBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    public class PushNotiicationServiceBinder extends Binder{
        PushNotiicationService getService(){
            return  PushNotiicationService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(!isStarted){
            isStarted=true;
            initializeOneSignal();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initializeOneSignal() {
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new UserNotificationHandler(getApplicationContext()))
                .init();
        // The first level applies to logcat and the second to on-screen alerts, which are turned
        // off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.INFO, OneSignal.LOG_LEVEL.NONE);
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // The callback may run later, after initializeOneSignal has returned.
                one_signal_device_id = userId;
            }
        });
    }
}
