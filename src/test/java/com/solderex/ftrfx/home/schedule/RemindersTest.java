/*
 * Robolectric tests of the schedule screen and the reminders it sets, each run with the stub
 * server that ServerTest starts and stops around every test. The first test picks days and a time
 * in the scheduler fragment and confirms. It then reads the repeating alarms back from the shadow
 * AlarmManager and follows the confirmation dialog to the dashboard. Finally it reopens the screen
 * to check the saved choice. The second test calls AlarmReceiver.onReceive directly, first with
 * the app in front and then with a faked background process list, and checks the notification, the
 * alarm screen it starts and that screen's button.
 */
package com.solderex.ftrfx.home.schedule;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.home.HomeTest;
import com.solderex.ftrfx.home.activity.AlarmActivity_;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.schedule.SchedulerFragment;
import com.solderex.ftrfx.home.fragment.schedule.SchedulerFragment_;
import com.solderex.ftrfx.home.reciever.AlarmReceiver;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Schedule and the reminders it sets.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends ServerTest {

    /**
     * Set time, then the time picked in the picker it opens.
     */
    private static void setTime(HomeActivity home, int hourOfDay, int minute) {
        home.findViewById(R.id.btn_schedule_fragment_set_time).performClick();
        // The time picker is shown through a fragment transaction, which runs only when the main
        // looper is idled; without this, findFragmentByTag would return null.
        ShadowLooper.idleMainLooper();
        ((SchedulerFragment.SelectTimeFragment) home.getSupportFragmentManager().findFragmentByTag("TimePicker"))
                .onTimeSet(null, hourOfDay, minute);
    }

    @Test
    public void confirmedScheduleSetsOneWeeklyAlarmPerDayAndIsShownAgain() {
        HomeActivity home = HomeTest.openHome();
        HomeTest.open(home, R.id.nav_schedule);
        assertTrue(HomeTest.shown(home) instanceof SchedulerFragment_);
        // Sunday, Tuesday, Thursday and Saturday are proposed; the user drops Thursday.
        ((CheckBox) home.findViewById(R.id.radio_btn_schedule_fragment_thursday)).setChecked(false);
        // Calls the picker fragment's time-set callback directly with a null picker view instead
        // of working the dialog's controls.
        setTime(home, 7, 30);
        ((Switch) home.findViewById(R.id.switch_schedule_fragment_alarm)).setChecked(true);
        home.findViewById(R.id.button_schedule_fragment_confirm_alarm).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Four days were proposed and Thursday was unticked, so three alarms are expected.
        assertEquals(3, scheduled.size());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // Each alarm repeats weekly: 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
            assertEquals(7L * 24 * 60 * 60 * 1000, alarm.getIntervalMs());
            // The first firing must fall after now and no more than one week ahead.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 7L * 24 * 60 * 60 * 1000);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            // Calendar numbers Sunday 1 through Saturday 7, so the odd days other than Thursday
            // (5) are Sunday 1, Tuesday 3 and Saturday 7, matching the stored "[1,3,7]" below.
            assertTrue(at.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY && at.get(Calendar.DAY_OF_WEEK) % 2 == 1);
        }

        // The confirmation says so; its OK leads to the dashboard; the choice is shown on the next
        // visit, where a new time can be set.
        Dialog saved = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.schedule_saved),
                ((TextView) saved.findViewById(R.id.text_alarm_confirm_dialogue_message)).getText().toString());
        saved.findViewById(R.id.buttonOk).performClick();
        assertTrue(HomeTest.shown(home) instanceof com.solderex.ftrfx.home.fragment.dashboard.OverviewFragment_);
        HomeTest.open(home, R.id.nav_schedule);
        assertFalse(((CheckBox) home.findViewById(R.id.radio_btn_schedule_fragment_thursday)).isChecked());
        assertTrue(((CheckBox) home.findViewById(R.id.radio_btn_schedule_fragment_tuesday)).isChecked());
        assertTrue(((Switch) home.findViewById(R.id.switch_schedule_fragment_alarm)).isChecked());
        assertEquals("[1,3,7]", Utils.readPreferenceData(home, "selectedWeekDays", ""));
        // Picking 18:45 on the reopened screen shows the button label in 12-hour form, 18 − 12 =
        // 6, zero-padded.
        setTime(home, 18, 45);
        assertEquals("06 : 45 PM", ((TextView) home.findViewById(R.id.btn_schedule_fragment_set_time)).getText().toString());
    }

    @Test
    public void aReminderInTheBackgroundNotifiesAndRingsButNotWhileTheAppIsInFront() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fired = new Intent(app, AlarmReceiver.class)
                .putExtra("isAlarmEnabled", true).putExtra("isNotificationEnabled", true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Robolectric reports the app's own process in front.
        new AlarmReceiver().onReceive(app, fired);
        // Id 101 is where the receiver's notification is looked for; nothing may be posted while
        // the app's own process counts as in front.
        assertNull(shadowOf(notifications).getNotification(101));

        // A process entry for this package with cached importance makes the app count as being in
        // the background for the next call.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        new AlarmReceiver().onReceive(app, fired);
        Notification notification = shadowOf(notifications).getNotification(101);
        assertEquals("Hurry up!", shadowOf(notification).getContentTitle().toString());
        // Tapping the notification must reopen the app through its launcher activity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashPageActivity_.class.getName(), opens.getComponent().getClassName());

        // Besides notifying, the receiver starts the alarm screen, which is then built from that
        // very intent.
        Intent alarmScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity_.class.getName(), alarmScreen.getComponent().getClassName());
        // Registers the default alarm ringtone with the shadow player as 60,000 ms long with no
        // preparation delay, so the alarm screen can use it as its data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AlarmActivity_ alarm = Robolectric.buildActivity(AlarmActivity_.class, alarmScreen).setup().get();
        // Start workout must open the launcher activity and finish the alarm screen.
        alarm.findViewById(R.id.button_alarm_start_workout).performClick();
        assertEquals(SplashPageActivity_.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarm.isFinishing());
    }
}
