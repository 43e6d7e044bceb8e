/*
 * Alarm screen that shows over the lock screen and plays the default alarm sound for up to one
 * minute before closing itself. The start button stops the sound and opens the splash screen
 * instead. The player is created in init, so the click handler and onDestroy depend on init having
 * run first.
 */
package com.solderex.ftrfx.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_alarm)
public class AlarmActivity extends Activity {

    private MediaPlayer mPlayer;
    // Kept, so a screen closed before its minute takes the pending timeout with it.
    private final Handler handler = new Handler();


    @Click(R.id.button_alarm_start_workout)
    void startWorkout() {
        // Stop is called only while playing, because the player stays idle when the alarm volume
        // is zero or setup failed.
        if (mPlayer.isPlaying()){
            mPlayer.stop();
        }
        Intent startApp = new Intent(this, SplashPageActivity_.class);
        startActivity(startApp);
        finish();
    }

    @AfterViews
    void init() {

        Window window = this.getWindow();
        // Together these flags let the window appear over a locked keyguard and wake the display.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        mPlayer = new MediaPlayer();
        playSound(this, getAlarmUri());

        Runnable r = new Runnable() {
            public void run() {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                finish();
            }
        };
        // 1*60*1000 = 60000 ms, so the sound is cut off and the screen closes after one minute.
        handler.postDelayed(r, 1*60*1000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // timeout.
        handler.removeCallbacksAndMessages(null);
        mPlayer.release();
        super.onDestroy();
    }

    private void playSound(Context context, Uri alert) {
        try {
            mPlayer.setDataSource(context, alert);
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // At zero alarm volume nothing is prepared or started, so no sound plays.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (IOException e) {
            System.out.println("Unable to play!");
        }
    }

    private Uri getAlarmUri() {
        // Falls back from alarm to notification to ringtone and returns the first non-null URI, or
        // null if all three are null.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alert == null) {
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        return alert;
    }
}
