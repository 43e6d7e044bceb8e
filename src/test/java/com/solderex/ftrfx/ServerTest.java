package com.solderex.ftrfx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.fail;

/**
 * Base of the tests that run the app against the server replacement, started in-process at the
 * port the app's base_url names.
 */
public abstract class ServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // The design library keeps one snackbar queue per process, whose unfinished entries would
        // hold back a later test's snackbars: each test starts with a new queue.
        java.lang.reflect.Field queue = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        // Another run on this machine may hold the port for a while: wait for it.
        for (int tries = 0; server == null; tries++) {
            try {
                server = StubServer.start(18080);
            } catch (java.net.BindException busy) {
                if (tries == 600) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Requests run on background threads and answer through the main looper: runs the looper until
     * the condition holds, for up to ten seconds of the machine's time.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting");
    }

    /**
     * The latest alert shown, or null: a progress dialog is an alert too, but it only waits for
     * the answer.
     */
    public static AlertDialog answerDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    /**
     * Lets the answers on their way come in.
     */
    public static void answersArrive() throws InterruptedException {
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The texts of the snackbars shown in the activity, one a line, or null when none shows.
     */
    public static String snackbarText(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.length() == 0 ? null : texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
