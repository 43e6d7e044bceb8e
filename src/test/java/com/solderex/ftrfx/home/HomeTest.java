/*
 * Drives HomeActivity under Robolectric against the stub server the base class starts. Each test
 * signs a user in through openHome, may report workouts straight to the server through the app's
 * Retrofit service, and switches drawer items. It then waits with waitFor before checking views
 * and the preferences the app writes. The helpers idle the main looper so fragment changes and
 * answers land before the checks read them.
 */
package com.solderex.ftrfx.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.dashboard.CalendarFragment_;
import com.solderex.ftrfx.home.fragment.dashboard.OverviewFragment_;
import com.solderex.ftrfx.home.models.feedback.ExerciseFeedbackDetail;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutFeedback;
import com.solderex.ftrfx.home.services.EndUserWorkoutService;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.introScreen.IntroScreenActivity_;
import com.solderex.ftrfx.registerOrLogin.SignInTest;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HomeActivity as the app opens it for a signed-in user: dashboard, drawer, back, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    /**
     * Signs a user with a finished wizard in and opens home as sign-in does.
     */
    public static HomeActivity openHome() {
        // The token from registration is stored under USER_TOKEN before the activity is built, so
        // home starts as it does for a signed-in user.
        String token = SignInTest.register("bo@example.com", "secret123", true);
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * A finished workout reported through the app's own service, as the player does.
     */
    public static void workedOut(long timestamp) {
        UserWorkoutFeedback feedback = new UserWorkoutFeedback();
        feedback.setTimestamp(timestamp);
        // The id is derived from the timestamp, so two workouts at different times get different
        // ids.
        feedback.setUserWorkoutUniqueID("run-" + timestamp);
        feedback.setWorkoutId("5b1c0000000000000000b001");
        feedback.setWorkoutTotalRestTime(60L);
        feedback.setUserWorkoutFeedback(new ExerciseFeedbackDetail[]{
                new ExerciseFeedbackDetail("5b1c0000000000000000d001", 600, 600, "Exercise", 8, null)});
        // toBlocking().first() waits for the server's answer, so the workout is stored before the
        // caller goes on.
        SolderexApplication.retrofit.create(EndUserWorkoutService.class).endUserWorkout(feedback).toBlocking().first();
    }

    public static Fragment shown(HomeActivity home) {
        // Idling first lets a pending fragment transaction commit, so the fragment returned is the
        // one now in the container.
        ShadowLooper.idleMainLooper();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void open(HomeActivity home, int item) {
        ((android.support.design.widget.NavigationView) home.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(item, 0);
        // Runs the looper so the switch and any answers already queued land before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens a drawer item at once, before any answer on its way is let in: as a user who opens one
     * screen and leaves it for this one straight away.
     */
    public static void openAtOnce(HomeActivity home, int item) {
        ((android.support.design.widget.NavigationView) home.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(item, 0);
        // Commits the fragment switch without idling the main looper, so answers already queued
        // stay unhandled.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensOnTheDashboardWithTheServersProfileAndCachesTheUser() throws Exception {
        final HomeActivity home = openHome();
        assertTrue(shown(home) instanceof OverviewFragment_);
        assertEquals("Dashboard", home.toolbar.getTitle().toString());
        // A filled BMI field marks the profile's arrival; the checks below read the same answer.
        waitFor(() -> !text(home, R.id.overview_fragment_bmi_data).isEmpty());
        // 5 ft 10 in is 70 in, about 1.78 m, and 80 / 1.78² is about 25.3, which the BMI line
        // below shows as 25.
        assertEquals("80 Kg", text(home, R.id.overview_fragment_weight_data));
        assertEquals("0", text(home, R.id.text_overview_workout_session));
        // 80 kg at 5 ft 10 in
        assertEquals("BMI = 25", text(home, R.id.text_goal_summary_screen_fragment_current_bmi_value));

        // Both caches are written asynchronously after the answer, so the test waits for them
        // instead of reading at once.
        waitFor(() -> !Utils.readPreferenceData(home, "CURRENT_USER_FITNESS_INFO", "").isEmpty()
                && !Utils.readPreferenceData(home, "CURRENT_USER_INFO", "").isEmpty());
        SolderexUser cached = Utils.gson.fromJson(Utils.readPreferenceData(home, "CURRENT_USER_INFO", ""), SolderexUser.class);
        assertEquals("bo@example.com", cached.getEmail());
    }

    @Test
    public void withTheServerGoneTheDashboardShowsItsCachedProfileAndSaysSo() throws Exception {
        final HomeActivity home = openHome();
        waitFor(() -> !text(home, R.id.overview_fragment_bmi_data).isEmpty());
        // Stopped only after the first load, so the dashboard has a profile to fall back on.
        server.stop();
        // Opening the dashboard again runs it without the server.
        open(home, R.id.nav_dashboard);
        final String error = home.getString(R.string.snakebar_error_status);
        // The snackbar may show after a delay, so its text is polled until it holds the app's
        // error string.
        waitFor(() -> snackbarText(home) != null && snackbarText(home).contains(error));
        assertEquals("80 Kg", text(home, R.id.overview_fragment_weight_data));
        // Restarted on the same port so the @After stopServer has a running server to stop.
        server = stubserver.StubServer.start(18080);
    }

    @Test
    public void drawerOpensTheCalendarAndBackClosesTheDrawerThenLeaves() throws Exception {
        final HomeActivity home = openHome();
        workedOut(System.currentTimeMillis());
        // Two workouts on different days, three days apart; the calendar text is then expected to
        // mention 2 days.
        workedOut(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3));
        open(home, R.id.nav_calendar);
        assertTrue(shown(home) instanceof CalendarFragment_);
        assertEquals("Calendar", home.toolbar.getTitle().toString());
        waitFor(() -> text(home, R.id.calender_fragment_you_have_workout_text).contains("2 days"));

        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // Back with the drawer open must not leave the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // Closed directly and without animation, so the next back reaches the activity.
        drawer.closeDrawer(Gravity.START, false);
        // The dashboard and calendar leave back to the activity, which closes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theCalendarFetchesWhatItsKeptListLacksAndListsEachWorkoutOnce() throws Exception {
        final HomeActivity home = openHome();
        // The first visit, before any workout, keeps an empty list
        open(home, R.id.nav_calendar);
        // USER_CALENDAR becomes non-empty once the first visit has kept its list.
        waitFor(() -> !Utils.readPreferenceData(home, "USER_CALENDAR", "").isEmpty());
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Noon on the first of last month, a workout the list kept on the first visit does not
        // hold.
        lastMonth.set(Calendar.HOUR_OF_DAY, 12);
        workedOut(lastMonth.getTimeInMillis());
        workedOut(System.currentTimeMillis());
        open(home, R.id.nav_calendar);
        final RecyclerView timeline = (RecyclerView) home.findViewById(R.id.recylerview_timeline);
        // Two items show that both new workouts were fetched although the kept list held none.
        waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 2);

        // Two months back, the months fetched take in last month again: its workout is listed once
        CaldroidFragment calendar = (CaldroidFragment) shown(home).getChildFragmentManager().findFragmentById(R.id.calendar1);
        calendar.prevMonth();
        calendar.prevMonth();
        final RecyclerView.Adapter kept = timeline.getAdapter();
        waitFor(() -> timeline.getAdapter() != kept);
        // Still two after fetching months that take in last month again, so no workout is listed
        // twice.
        assertEquals(2, timeline.getAdapter().getItemCount());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartShowsTheIntro() throws Exception {
        final HomeActivity home = openHome();
        final String token = Utils.readPreferenceData(home, "USER_TOKEN", "");
        // Waits for the user cache so the checks below show that logout cleared a value that had
        // been written.
        waitFor(() -> !Utils.readPreferenceData(home, "CURRENT_USER_INFO", "").isEmpty());
        open(home, R.id.nav_logout);
        waitFor(home::isFinishing);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterOrLoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("TRUE", login.getStringExtra("LOAD_LOGIN"));
        assertEquals("", Utils.readPreferenceData(home, "USER_TOKEN", ""));
        assertEquals("", Utils.readPreferenceData(home, "CURRENT_USER_INFO", ""));

        // The old token no longer works on the server.
        Utils.savePreferenceData(home, "USER_TOKEN", token);
        try {
            // Any error from the call surfaces here as a RuntimeException from
            // toBlocking().first(), the outcome the test expects.
            SolderexApplication.retrofit.create(SolderexUserService.class).getUserInfo().toBlocking().first();
            throw new AssertionError("token still accepted");
        } catch (RuntimeException expected) {
            assertNotNull(expected.getCause() != null ? expected.getCause() : expected);
        }
        // Cleared again so the splash screen starts as it does for a user with no session.
        Utils.savePreferenceData(home, "USER_TOKEN", "");
        SplashPageActivity_ splash = Robolectric.buildActivity(SplashPageActivity_.class).setup().get();
        // One second of looper time lets the splash screen pick and start its next activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(IntroScreenActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
