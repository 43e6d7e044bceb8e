package com.solderex.ftrfx.home.workouts;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.workoutv2.WorkoutVideoV2Fragment;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's seconds, run by the test. The player counts them on a java.util.Timer, a thread on
 * the wall clock that no looper clock moves, so each timer it starts is taken over here: stopped,
 * and the very task it holds run once a second while the video plays. A clip the player loads is
 * made ready as a video view does once it has it.
 */
final class PlayerClock {

    private final HomeActivity home;
    private Timer timer;
    private TimerTask task;

    PlayerClock(HomeActivity home) {
        this.home = home;
    }

    /**
     * The loaded clip is ready (ShadowVideoView prepares nothing by itself).
     */
    void ready() {
        if (!home.findViewById(R.id.button_video_next).isClickable()) {
            shadowOf(video()).getOnPreparedListener().onPrepared(new MediaPlayer());
        }
    }

    void pass(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            second();
        }
    }

    /**
     * Seconds pass until the condition holds; fails after limit seconds.
     */
    void passUntil(Callable<Boolean> condition, int limit) throws Exception {
        for (int i = 0; i < limit; i++) {
            if (condition.call()) {
                return;
            }
            second();
        }
        if (!condition.call()) {
            fail("not after " + limit + " s");
        }
    }

    private void second() throws Exception {
        Object player = home.getSupportFragmentManager().findFragmentById(R.id.container);
        Timer current = player instanceof WorkoutVideoV2Fragment
                ? (Timer) field(WorkoutVideoV2Fragment.class, "videoTimer").get(player) : null;
        if (current != null && current != timer) {
            // None when the player has already stopped it (paused)
            TimerTask held = ((TimerTask[]) read(read(current, Timer.class, "queue"), Class.forName("java.util.TaskQueue"), "queue"))[1];
            Thread thread = (Thread) read(current, Timer.class, "thread");
            current.cancel();
            thread.join(10000);
            // A second the timer counted before it was stopped.
            ShadowLooper.idleMainLooper();
            timer = current;
            task = held;
        }
        // The second passes for the rest of the app too; then the player counts it if it plays
        // (on the main thread its runOnUiThread runs at once).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (task != null && video() != null && video().isPlaying()) {
            task.run();
            ready();
        }
    }

    private VideoView video() {
        return (VideoView) home.findViewById(R.id.videoView);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * A private field of a JDK class, which reflection may not open on Java 17.
     */
    private static Object read(Object target, Class<?> owner, String name) throws Exception {
        Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
        Object unsafe = field(unsafeClass, "theUnsafe").get(null);
        Method offset = unsafeClass.getMethod("objectFieldOffset", Field.class);
        Method get = unsafeClass.getMethod("getObject", Object.class, long.class);
        return get.invoke(unsafe, target, offset.invoke(unsafe, owner.getDeclaredField(name)));
    }
}
