/*
 * Checks the path from opening a push notification to the home screen. The app's process is first
 * registered as cached, so the ActivityManager reports it as running in the background. A
 * notification handler is then given open results with and without additional data. The splash
 * intent it starts is replayed into a splash screen while a registered user's token is stored, and
 * the home intent that the splash starts is checked. The NOTIFICATION_CMD extra must arrive
 * unchanged at each step.
 */
package com.solderex.ftrfx.pushNotification;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.pushNotification.services.UserNotificationHandler;
import com.solderex.ftrfx.registerOrLogin.SignInTest;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the app from a push notification: the splash gets the command and hands it to home.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedTest extends ServerTest {

    /**
     * The same OSNotificationOpenResult is reused: first with an empty payload, then with
     * additionalData set, so only the second open should start anything.
     */
    @Test
    public void openedUpdateNotificationStartsTheAppWithItsCommandForHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The process entry uses the app's own package name, so it describes this app's process
        // rather than some other one.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Only this single process is reported, which places the app in the cached (background)
        // state while the handler runs.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));

        // One sent without any data opens nothing
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification = new OSNotification();
        // The payload has no additionalData here, so the handler has no notification type to act
        // on.
        opened.notification.payload = new OSNotificationPayload();
        new UserNotificationHandler(app).notificationOpened(opened);
        // getNextStartedActivity returns null when no activity has been started since the last
        // call.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // JSONObject.put returns the same object, so the chained call builds the data map in one
        // expression.
        opened.notification.payload.additionalData = new JSONObject().put("pushNotificationType", "APP_UPDATE");
        new UserNotificationHandler(app).notificationOpened(opened);
        // Reading the intent consumes it from the shadow's queue; the splash below is built from
        // this exact intent.
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashPageActivity_.class.getName(), splashIntent.getComponent().getClassName());
        assertEquals("APP_UPDATE", splashIntent.getStringExtra("NOTIFICATION_CMD"));

        // register clears the stored token before returning, so it is saved again here so the
        // splash sees a signed-in user who has finished the wizard.
        Utils.savePreferenceData(app, "USER_TOKEN", SignInTest.register("bo@example.com", "secret123", true));
        final SplashPageActivity_ splash = Robolectric.buildActivity(SplashPageActivity_.class, splashIntent).setup().get();
        // Polls until the splash marks itself finishing, so its started activity is in place
        // before it is read.
        waitFor(splash::isFinishing);
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("APP_UPDATE", home.getStringExtra("NOTIFICATION_CMD"));
    }
}
