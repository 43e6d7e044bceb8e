package com.solderex.ftrfx.home.workouts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.postworkout.PostWorkoutFragment_;
import com.solderex.ftrfx.home.fragment.workoutv2.WorkoutVideoV2Fragment_;
import com.solderex.ftrfx.home.models.user.FitnessGoal;
import com.solderex.ftrfx.home.models.user.FitnessProfileUpdate;
import com.solderex.ftrfx.home.models.user.UserHeight;
import com.solderex.ftrfx.home.models.user.UserWeight;
import com.solderex.ftrfx.home.models.workout.WorkoutFrequency;
import com.solderex.ftrfx.home.services.UserFitnessService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.SignInTest;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static com.solderex.ftrfx.ServerTest.waitFor;
import static com.solderex.ftrfx.home.HomeTest.open;
import static com.solderex.ftrfx.home.HomeTest.shown;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the workout tests do as the user: start the app, start today's workout, play it, answer the
 * player's dialogs.
 */
final class Workouts {

    static final String CORE_AND_CARDIO = "5b1c0000000000000000b002";
    static final String POWER_LEGS = "5b1c0000000000000000b003";
    static final String CORE_CRUSHER = "5b1c0000000000000000f002";

    /**
     * The device plays whatever it is given (Robolectric's media player must be told a clip's
     * length: a second each).
     */
    static void mediaPlays() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * A signed-in user aged 30 (80 kg, 5 ft 10 in, male) starts the app: the splash keeps the
     * workout catalogue on the device and opens home.
     */
    static HomeActivity startApp() throws Exception {
        String token = SignInTest.register("bo@example.com", "secret123", true);
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        Calendar dob = Calendar.getInstance();
        dob.add(Calendar.YEAR, -30);
        dob.add(Calendar.DATE, -1);
        SolderexApplication.retrofit.create(UserFitnessService.class).updateFitnessprofile(new FitnessProfileUpdate(
                new UserWeight(80, "Kg"), new UserWeight(70, "Kg"), new UserHeight(5, 10), FitnessGoal.LOSE_FAT,
                WorkoutFrequency.OCCASIONALLY, dob.getTimeInMillis(), 'M')).toBlocking().first();

        final SplashPageActivity_ splash = Robolectric.buildActivity(SplashPageActivity_.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(splash::isFinishing);
        Intent fetch = shadowOf(splash).getNextStartedService();
        while (!fetch.getComponent().getClassName().equals(OfflineFetchService.class.getName())) {
            fetch = shadowOf(splash).getNextStartedService();
        }
        Robolectric.buildService(OfflineFetchService.class, fetch).create().startCommand(0, 1);
        waitFor(() -> Utils.readPreferenceData(splash, "ALL_VIDEO_CATEGORIES", null) != null);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> !Utils.readPreferenceData(home, "CURRENT_USER_FITNESS_INFO", "").isEmpty());
        return home;
    }

    /**
     * A host whose video answers break off: each promises more bytes than it sends.
     */
    static HttpServer breaksOff() throws IOException {
        HttpServer host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        host.start();
        return host;
    }

    /**
     * Waits for a video the app fetches: each is written two seconds after its answer.
     */
    static void waitForFile(File file) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !file.exists() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(file.getName(), file.exists());
    }

    static String address(HttpServer host, String video) {
        return "http://localhost:" + host.getAddress().getPort() + "/" + video;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(HomeActivity home, int id) {
        return text(home.getWindow().getDecorView(), id);
    }

    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The dialog in front when it holds the view with this id, else null.
     */
    static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    static void openMyWorkout(final HomeActivity home) throws Exception {
        open(home, R.id.nav_my_workout);
        waitFor(() -> home.findViewById(R.id.myworkoutlayout).getVisibility() == View.VISIBLE);
    }

    /**
     * Start on the workout shown, until the player has its first clip.
     */
    static PlayerClock start(final HomeActivity home) throws Exception {
        home.findViewById(R.id.btn_myworkoutfragment_start_button).performClick();
        waitFor(() -> shown(home) instanceof WorkoutVideoV2Fragment_
                && home.findViewById(R.id.loading_screen).getVisibility() == View.GONE);
        PlayerClock clock = new PlayerClock(home);
        clock.ready();
        return clock;
    }

    static PlayerClock startTodaysWorkout(HomeActivity home) throws Exception {
        openMyWorkout(home);
        return start(home);
    }

    /**
     * Play, then the workout runs to its end: the player ends it after the last exercise.
     */
    static void playToTheEnd(HomeActivity home, PlayerClock clock) throws Exception {
        home.findViewById(R.id.video_play_btn).performClick();
        final VideoView video = (VideoView) home.findViewById(R.id.videoView);
        clock.passUntil(() -> !video.isPlaying(), 400);
    }

    /**
     * Answers the player's "how hard was it" dialog once it shows.
     */
    static void rate(int answer) throws Exception {
        waitFor(() -> dialogWith(R.id.radio_grp_feedback) != null);
        Dialog dialog = dialogWith(R.id.radio_grp_feedback);
        dialog.findViewById(answer).performClick();
        dialog.findViewById(R.id.buttonOk).performClick();
    }

    /**
     * Today's (FREE) workout played to its end and rated; on the post-workout screen.
     */
    static void finishTodaysWorkout(final HomeActivity home, int answer) throws Exception {
        playToTheEnd(home, startTodaysWorkout(home));
        rate(answer);
        waitFor(() -> shown(home) instanceof PostWorkoutFragment_);
    }
}
