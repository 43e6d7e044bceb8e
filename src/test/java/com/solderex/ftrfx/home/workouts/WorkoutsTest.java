/*
 * Drives HomeActivity under Robolectric against the test server, clicking views as a user would
 * and checking what the screens show. Each test reaches its screen through openHome or a directly
 * built activity, then uses the Workouts helpers and the PlayerClock that startTodaysWorkout
 * returns to move the player's seconds forward. Every MediaPlayer the app creates is recorded in
 * one list. whistle and music find players in that list, and the @After step pauses any that still
 * play. The music tests get their songs from DeviceSongs, which openMusic registers as the media
 * store before it starts the workout.
 */
package com.solderex.ftrfx.home.workouts;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.allworkoutsV2.AllWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.myworkoutsv2.MyWorkoutsV2Fragment;
import com.solderex.ftrfx.home.fragment.myworkoutsv2.MyWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.workoutv2.MusicFragment_;
import com.solderex.ftrfx.home.fragment.workoutv2.WorkoutVideoV2Fragment_;
import com.solderex.ftrfx.home.models.marketplace.PurchaseWorkoutRequest;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.services.MarketPlaceWorkoutsService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.SignInTest;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sun.net.httpserver.HttpServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.solderex.ftrfx.home.HomeTest.open;
import static com.solderex.ftrfx.home.HomeTest.openHome;
import static com.solderex.ftrfx.home.HomeTest.shown;
import static com.solderex.ftrfx.home.workouts.Workouts.POWER_LEGS;
import static com.solderex.ftrfx.home.workouts.Workouts.clickInDialog;
import static com.solderex.ftrfx.home.workouts.Workouts.dialogWith;
import static com.solderex.ftrfx.home.workouts.Workouts.openMyWorkout;
import static com.solderex.ftrfx.home.workouts.Workouts.startTodaysWorkout;
import static com.solderex.ftrfx.home.workouts.Workouts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Today's workout, the collection, the player and its music, from HomeActivity's drawer against
 * the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest extends ServerTest {

    /**
     * Every media player the app makes: the whistle and the music player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Runs before each test so that the app's players are recorded from the moment the test
     * starts. JUnit makes a new test instance per test, so the list holds only this test's
     * players.
     */
    @Before
    public void mediaPlays() {
        // Gives every clip a one-second length. Without a known length, Robolectric's player
        // cannot prepare a source, and the song timings below rest on that single second.
        Workouts.mediaPlays();
        // The create listener adds each new MediaPlayer in creation order. whistle and music
        // return the first match in that order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * A song left playing by a failed test would keep the music panel's progress task, and with it
     * every later AsyncTask of this JVM (My Workout's connection check among them), waiting.
     */
    @After
    public void musicStops() {
        // Only players still playing are paused; stopped or released ones are left untouched.
        for (MediaPlayer player : players) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * Runs the My Workout screen against the server's workout for the default user and checks its
     * header, its list and its info page.
     */
    @Test
    public void myWorkoutShowsTodaysWorkoutFromTheServerWithItsExercisesMinutesAndInfo() throws Exception {
        final HomeActivity home = openHome();
        openMyWorkout(home);
        assertTrue(shown(home) instanceof MyWorkoutsV2Fragment_);
        assertEquals("My Workout", home.toolbar.getTitle().toString());
        assertEquals(View.GONE, home.findViewById(R.id.loading_screen).getVisibility());
        assertEquals("Core & Cardio-Intermediate", text(home, R.id.text_recommended_exercise_category));
        // 30 + 15 + 45 + 15 + 30 + 45 s; the two rests are no exercises
        assertEquals("3 min", text(home, R.id.text_recommended_duration));
        assertEquals("4 Exercises", text(home, R.id.text_reccomended_Exercise));
        // The list adapter has a row for every element, rests included, so it shows six rows while
        // the header counts four exercises.
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.listView_recommended_video)).getAdapter().getItemCount());

        // The info button shows plan_info_page, and its OK button hides it again.
        home.findViewById(R.id.btn_myworkoutfragment_info).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.plan_info_page).getVisibility());
        home.findViewById(R.id.btn_my_workout_info_page_ok).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.plan_info_page).getVisibility());
    }

    @Test
    public void myCollectionListsBoughtWorkoutsFirstRefreshesAndARowOpensItsWorkout() throws Exception {
        // Stores a token for a freshly registered user, so the HomeActivity built next, without
        // the splash, starts signed in.
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", SignInTest.register("bo@example.com", "secret123", true));
        // The controller is kept so the activity can be recreated later in this test.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // Without the server and with no list kept yet, it says so and leaves the list to pull
        server.stop();
        // Opened while the server is stopped, so the first load of the collection fails.
        open(home, R.id.nav_all_workouts);
        assertTrue(shown(home) instanceof AllWorkoutsV2Fragment_);
        assertEquals("My Collection", home.toolbar.getTitle().toString());
        final String error = home.getString(R.string.snakebar_error_status);
        // Polls until a snackbar exists and its text contains the app's error string. The null
        // check covers the time before any snackbar appears.
        waitFor(() -> snackbarText(home) != null && snackbarText(home).contains(error));
        assertEquals(View.GONE, home.findViewById(R.id.loading_screen).getVisibility());
        // The failure still hides the loading screen and shows the list layout, so the user can
        // pull to refresh.
        assertEquals(View.VISIBLE, home.findViewById(R.id.workout_list_layout).getVisibility());
        // The server field takes whatever resume returns.
        server = server.resume();
        // The user pulls the list down
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The pull gesture is not performed. Instead the layout's private refresh listener is read
        // by reflection and called directly, which has the same effect as a pull.
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(home.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclelistView_workout);
        // Waits for the adapter to exist and to hold the single workout the user has before buying
        // anything.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // Buys POWER_LEGS through the app's own service, blocking until the server answers, so the
        // next refresh lists two workouts.
        SolderexApplication.retrofit.create(MarketPlaceWorkoutsService.class)
                .purchaseWorkout(new PurchaseWorkoutRequest(POWER_LEGS, "")).toBlocking().first();
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(home.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Lets the RecyclerView bind its rows, so findViewHolderForAdapterPosition finds views for
        // both positions.
        ShadowLooper.idleMainLooper();
        assertEquals("Power Legs", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text_recommended_exercise_category));
        assertEquals("Core & Cardio", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.text_recommended_exercise_category));

        // Tapping the first row, the bought workout, opens My Workout showing that workout.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(home) instanceof MyWorkoutsV2Fragment_);
        assertEquals("Power Legs", text(home, R.id.text_recommended_exercise_category));
        // 45 + 15 + 45 + 15 + 30 + 30 s
        assertEquals("3 min", text(home, R.id.text_recommended_duration));
        // Made again from its saved state (as on turning the device), the screen keeps that workout
        controller.recreate();
        // After recreate, the controller holds a new activity, and home still points at the old
        // one, so the rest of the test uses again.
        final HomeActivity again = controller.get();
        // Polls until the restored screen is My Workout and shows the bought workout's name.
        waitFor(() -> shown(again) instanceof MyWorkoutsV2Fragment_
                && "Power Legs".equals(text(again, R.id.text_recommended_exercise_category)));
        // Back from a workout opened out of the collection returns to the collection.
        again.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(again) instanceof AllWorkoutsV2Fragment_);
    }

    /**
     * Follows one player session: download, countdown, pause, whistle, next, previous, restart and
     * leaving, all timed by the clock.
     */
    @Test
    public void startDownloadsTheVideosAndThePlayerCountsDownMovesOnAndFollowsItsButtons() throws Exception {
        final HomeActivity home = openHome();
        // Returns only once the player fragment is shown, loading is over and the first clip is
        // prepared.
        PlayerClock clock = startTodaysWorkout(home);
        // A non-empty file under the app's files directory shows the video was downloaded before
        // the player opened.
        assertTrue(new File(home.getFilesDir(), "offline/workout/videos/Mountain_Climbers.mp4").length() > 0);
        assertEquals(View.GONE, home.toolbar.getVisibility());
        assertEquals("Core & Cardio-Intermediate", text(home, R.id.workout_name_label));
        assertEquals("Get Ready ...", text(home, R.id.current_exercise_name));
        // Turns the whistle off, and the choice is saved as the string "false".
        home.findViewById(R.id.imageViewWhistle).performClick();
        assertEquals("false", Utils.readPreferenceData(home, "WHISTLESTATUSKEY", ""));

        home.findViewById(R.id.video_play_btn).performClick();
        // One second first, so the countdown is running before its value is read. If the count
        // reads 10 here, for example, it must read 9 one second later.
        clock.pass(1);
        int left = Integer.parseInt(text(home, R.id.progress_bar_text));
        clock.pass(1);
        assertEquals(left - 1, Integer.parseInt(text(home, R.id.progress_bar_text)));
        // Allows up to seven seconds for the get-ready countdown to hand over to the first
        // exercise. With the whistle off, nothing sounds at that change.
        clock.passUntil(() -> text(home, R.id.current_exercise_name).equals("Mountain Climbers"), 7);
        assertFalse(whistle().isPlaying());

        // Paused, the count holds
        home.findViewById(R.id.video_play_btn_anchor).performClick();
        // Once the video is not playing, the clock's seconds no longer run the player's task, so
        // the count can only hold if the player itself stops counting.
        assertFalse(((VideoView) home.findViewById(R.id.videoView)).isPlaying());
        // The value is read one second after the pause and must be unchanged three seconds later.
        clock.pass(1);
        String paused = text(home, R.id.progress_bar_text);
        clock.pass(3);
        assertEquals(paused, text(home, R.id.progress_bar_text));
        // The same anchor button resumes playback.
        home.findViewById(R.id.video_play_btn_anchor).performClick();
        // The whistle, off, stays silent at the end of the exercise; on, it blows at the next
        clock.passUntil(() -> text(home, R.id.current_exercise_name).equals("Rest"), 40);
        // The whistle is still off at this Rest, so it stays silent.
        assertFalse(whistle().isPlaying());
        home.findViewById(R.id.imageViewWhistle).performClick();
        // Next loads another clip, which Robolectric never prepares on its own, so ready must
        // follow each clip change.
        home.findViewById(R.id.button_video_next).performClick();
        clock.ready();
        // Up to sixty seconds for the following exercise to end in Rest, this time with the
        // whistle on.
        clock.passUntil(() -> text(home, R.id.current_exercise_name).equals("Rest"), 60);
        assertTrue(whistle().isPlaying());

        // From Rest, Previous goes back to the get-ready step.
        home.findViewById(R.id.button_video_prev).performClick();
        clock.ready();
        assertEquals("Get Ready ...", text(home, R.id.current_exercise_name));
        // Next on a "get ready" skips its exercise too
        home.findViewById(R.id.button_video_next).performClick();
        clock.ready();
        // Next from a get-ready step lands on the Rest after it, skipping the exercise in between.
        assertEquals("Rest", text(home, R.id.current_exercise_name));

        // Restart asks for confirmation first. OK returns to the first get-ready step, paused.
        home.findViewById(R.id.restart_workout).performClick();
        clickInDialog(R.id.buttonOk);
        clock.ready();
        assertEquals("Get Ready ...", text(home, R.id.current_exercise_name));
        assertFalse(((VideoView) home.findViewById(R.id.videoView)).isPlaying());
        // With the whistle on, it blows as the exercise starts
        home.findViewById(R.id.video_play_btn).performClick();
        // Played again from the start; with the whistle on, it blows when the first exercise
        // begins.
        clock.passUntil(() -> text(home, R.id.current_exercise_name).equals("Mountain Climbers"), 7);
        assertTrue(whistle().isPlaying());

        // Back asks before leaving. Cancel keeps the player, and OK returns to My Workout with the
        // toolbar shown again.
        home.onBackPressed();
        clickInDialog(R.id.buttonCancel);
        assertTrue(shown(home) instanceof WorkoutVideoV2Fragment_);
        home.onBackPressed();
        clickInDialog(R.id.buttonOk);
        assertTrue(shown(home) instanceof MyWorkoutsV2Fragment_);
        assertEquals(View.VISIBLE, home.toolbar.getVisibility());
    }

    /**
     * Start is pressed with the server stopped and a socket that accepts connections but never
     * answers.
     */
    @Test
    public void startWithoutTheVideosOrAConnectionSaysSoAndStaysOnMyWorkout() throws Exception {
        final HomeActivity home = openHome();
        openMyWorkout(home);
        server.stop();
        // A connection that answers nothing leaves the screen free while Start checks it
        try (ServerSocket silent = new ServerSocket(18080, 50, InetAddress.getLoopbackAddress())) {
            // The click must return within two seconds even though the connection check gets no
            // reply, so the check cannot be holding the main thread.
            long before = System.currentTimeMillis();
            home.findViewById(R.id.btn_myworkoutfragment_start_button).performClick();
            assertTrue(System.currentTimeMillis() - before < 2000);
        }
        // The offline dialog is found by its head view and must show the app's internet_error
        // string.
        waitFor(() -> dialogWith(R.id.textViewHead) != null);
        Dialog offline = dialogWith(R.id.textViewHead);
        assertEquals(home.getString(R.string.internet_error), text(offline.findViewById(android.R.id.content), R.id.textViewHead));
        offline.findViewById(R.id.buttonOk).performClick();
        ShadowLooper.idleMainLooper();
        // OK dismisses the dialog, and the user stays on My Workout.
        assertTrue(shown(home) instanceof MyWorkoutsV2Fragment_);
        // The server is resumed at the end of the test.
        server = server.resume();
    }

    @Test
    public void videosThatCannotBeFetchedOrPlayedLeaveTheWorkoutGoing() throws Exception {
        final HomeActivity home = openHome();
        openMyWorkout(home);
        // Mountain Climbers' host can't be reached, and Plank's download breaks off
        ServerSocket closed = new ServerSocket(0);
        // Binding port 0 and closing at once yields a local port that has no listener.
        closed.close();
        // Its answers promise 100000 bytes but send 4096 before closing, so each of its downloads
        // ends short.
        HttpServer cut = Workouts.breaksOff();
        // The private workout of the shown My Workout fragment is reached by reflection so two
        // video URLs can be changed before Start reads them.
        Field workout = MyWorkoutsV2Fragment.class.getDeclaredField("userWorkoutDetails");
        workout.setAccessible(true);
        // Matched by video name. Every other video keeps its URL on the test server.
        for (WorkoutVideoElement video : ((UserWorkoutDetails) workout.get(shown(home))).getWorkoutVideoElements()) {
            if (video.getVideoname().equals("Mountain Climbers")) {
                video.setVideourl("http://localhost:" + closed.getLocalPort() + "/mountain_climbers.mp4");
            } else if (video.getVideoname().equals("Plank")) {
                video.setVideourl(Workouts.address(cut, "plank.mp4"));
            }
        }
        home.findViewById(R.id.btn_myworkoutfragment_start_button).performClick();
        // The player must open even though two videos could not be fetched.
        waitFor(() -> shown(home) instanceof WorkoutVideoV2Fragment_
                && home.findViewById(R.id.loading_screen).getVisibility() == View.GONE);
        // The first clip fails to load: Next still moves on
        shadowOf((VideoView) home.findViewById(R.id.videoView)).getOnErrorListener()
                .onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // After the first clip's load error, Next is clickable, so the workout can still move on.
        assertTrue(home.findViewById(R.id.button_video_next).isClickable());
        // The other videos are stored, and no part of Plank passes for it
        Workouts.waitForFile(new File(home.getFilesDir(), "offline/workout/videos/Jumping_Jacks.mp4"));
        // Jumping Jacks being written shows the other downloads ran. The cut host is then stopped
        // with no delay.
        cut.stop(0);
        // The short Plank download leaves no file behind, and neither does the unreachable
        // Mountain Climbers.
        assertFalse(new File(home.getFilesDir(), "offline/workout/videos/Plank.mp4").exists());
        assertFalse(new File(home.getFilesDir(), "offline/workout/videos/Mountain_Climbers.mp4").exists());
    }

    /**
     * The whistle is the recorded player whose source is the raw whistle resource. Having none
     * fails the test with an AssertionError.
     */
    private MediaPlayer whistle() {
        for (MediaPlayer player : players) {
            if (shadowOf(player).getSourceResId() == R.raw.whistle) {
                return player;
            }
        }
        throw new AssertionError("no whistle");
    }

    /**
     * In today's workout, with the device's songs, the music panel opened.
     */
    private static Fragment openMusic(HomeActivity home) throws Exception {
        // Any query the app makes to the media store authority is answered by DeviceSongs.
        Robolectric.setupContentProvider(DeviceSongs.class, MediaStore.AUTHORITY);
        // Storage permission is granted before the workout starts, so the panel opens with it
        // held.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The returned clock is not needed here: the music panel is tested without advancing the
        // player.
        startTodaysWorkout(home);
        home.findViewById(R.id.imageViewMusicIcon).performClick();
        // The panel slides up over the next frames
        View screen = home.getWindow().getDecorView();
        // Two rounds, each a second of the main looper followed by drawing the whole window into a
        // bitmap, let the panel lay out and slide fully open.
        for (int frame = 0; frame < 2; frame++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED,
                ((SlidingUpPanelLayout) home.findViewById(R.id.sliding_layout)).getPanelState());
        // The music fragment is a child of the shown player fragment, held in musicFrameLayout.
        return shown(home).getChildFragmentManager().findFragmentById(R.id.musicFrameLayout);
    }

    @Test
    public void musicOpensThePanelWithTheDevicesSongsAndPlaysThem() throws Exception {
        final HomeActivity home = openHome();
        Fragment music = openMusic(home);
        assertTrue(music instanceof MusicFragment_);
        View panel = music.getView();
        // The song list lives in the music fragment's first child fragment.
        RecyclerView songs = (RecyclerView) music.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.listview_video_fragment_audio_list);
        // Three rows, one per DeviceSongs row.
        assertEquals(3, songs.getAdapter().getItemCount());
        // The first song's 215000 ms is 215 s, which is 3 min 35 s, shown as "03:35".
        assertEquals("03:35", text(songs.findViewHolderForAdapterPosition(0).itemView, R.id.text_audiolist_dutation));

        // Tapping the second row plays Second Song.
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Second Song", text(panel, R.id.text_video_fragment_audio_Title));
        // The song's player is found after a song has been chosen, since it is the one with a data
        // source.
        MediaPlayer song = music();
        assertTrue(song.isPlaying());
        // The play button toggles: pause, then play again.
        panel.findViewById(R.id.button_video_fragment_audio_play).performClick();
        assertFalse(song.isPlaying());
        panel.findViewById(R.id.button_video_fragment_audio_play).performClick();
        assertTrue(song.isPlaying());
        panel.findViewById(R.id.button_video_fragment_audio_next).performClick();
        assertEquals("Third Song", text(panel, R.id.text_video_fragment_audio_Title));
        // From Third Song, Previous twice steps back through Second to First.
        panel.findViewById(R.id.button_video_fragment_audio_previous).performClick();
        panel.findViewById(R.id.button_video_fragment_audio_previous).performClick();
        assertEquals("First Song", text(panel, R.id.text_video_fragment_audio_Title));
        // The player's source is the path from the DeviceSongs row.
        assertEquals(DataSource.toDataSource("/sdcard/Music/first.mp3"), shadowOf(song).getDataSource());

        // Each song lasts a second here: sought to its middle, it ends within 600 ms, and the next
        // one plays
        SeekBar seekBar = (SeekBar) panel.findViewById(R.id.seekBar_video_fragment_audio_porgress);
        // Progress 500, passed as a user change, seeks the one-second song to its middle. Then 600
        // ms is enough for it to end and for the next song to start.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 500, true);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("Second Song", text(panel, R.id.text_video_fragment_audio_Title));
        // With "repeat one" the same again
        Button repeat = (Button) panel.findViewById(R.id.button_video_fragment_audio_repeat);
        // Two clicks from the starting mode reach repeat-one, as the button's drawable confirms.
        repeat.performClick();
        repeat.performClick();
        assertEquals(R.drawable.repeat_one, shadowOf(repeat.getBackground()).getCreatedFromResId());
        // A full second lets the one-second song end. With repeat-one it starts again, so the
        // title stays and the player plays.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Second Song", text(panel, R.id.text_video_fragment_audio_Title));
        assertTrue(song.isPlaying());

        Button shuffle = (Button) panel.findViewById(R.id.button_video_fragment_audio_shuffle);
        // The first click turns shuffle on, and the second turns it off.
        shuffle.performClick();
        assertEquals(R.drawable.shuffle_on, shadowOf(shuffle.getBackground()).getCreatedFromResId());
        shuffle.performClick();
        ShadowLooper.idleMainLooper();
        // With shuffle off, the list starts again with First Song.
        assertEquals("First Song", text(songs.findViewHolderForAdapterPosition(0).itemView, R.id.text_audiolist_title));

        // Leaving the workout stops the music
        home.onBackPressed();
        // Leaving the workout with OK leaves the song player not playing.
        clickInDialog(R.id.buttonOk);
        assertFalse(song.isPlaying());
    }

    /**
     * Checks play with no song chosen, the end of the list, pause and resume, and releasing the
     * player on leaving.
     */
    @Test
    public void playBeforeAnySongPlaysTheFirstAnEndedListStaysStoppedOnResumeAndLeavingReleasesThePlayer() throws Exception {
        final HomeActivity home = openHome();
        View panel = openMusic(home).getView();
        // Play with no song chosen starts the first one.
        panel.findViewById(R.id.button_video_fragment_audio_play).performClick();
        MediaPlayer song = music();
        assertTrue(song.isPlaying());
        assertEquals("First Song", text(panel, R.id.text_video_fragment_audio_Title));
        assertEquals(DataSource.toDataSource("/sdcard/Music/first.mp3"), shadowOf(song).getDataSource());

        // The last song ends, with repeat off
        panel.findViewById(R.id.button_video_fragment_audio_previous).performClick();
        // Previous from the first song wraps to the last.
        assertEquals("Third Song", text(panel, R.id.text_video_fragment_audio_Title));
        // 1100 ms is past the one-second length, so the last song ends. With repeat off, no song
        // follows it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(song.isPlaying());
        // Pausing and resuming the activity must not start an ended list again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ShadowLooper.idleMainLooper();
        assertFalse(song.isPlaying());

        home.onBackPressed();
        clickInDialog(R.id.buttonOk);
        // END is the state a MediaPlayer enters once released, reached after leaving the workout.
        waitFor(() -> shadowOf(song).getState() == ShadowMediaPlayer.State.END);
    }

    /**
     * The song player is the first recorded player with a data source and no resource id, which
     * excludes the whistle.
     */
    private MediaPlayer music() {
        for (MediaPlayer player : players) {
            if (shadowOf(player).getDataSource() != null && shadowOf(player).getSourceResId() == 0) {
                return player;
            }
        }
        throw new AssertionError("no song played");
    }

    /**
     * The songs on the device, as Android's media store lists them.
     */
    public static class DeviceSongs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets these same three rows, whatever its projection, selection or sort
            // order.
            MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.IS_MUSIC});
            // Durations are strings in milliseconds, and each row is flagged as music.
            songs.addRow(new Object[]{1, "/sdcard/Music/first.mp3", "First Song", "215000", 1});
            songs.addRow(new Object[]{2, "/sdcard/Music/second.mp3", "Second Song", "180000", 1});
            songs.addRow(new Object[]{3, "/sdcard/Music/third.mp3", "Third Song", "200000", 1});
            return songs;
        }

        @Override
        public String getType(Uri uri) {
            // Only query gives data. getType and insert return null, and delete and update report
            // no rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
