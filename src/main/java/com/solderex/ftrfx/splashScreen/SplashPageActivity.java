package com.solderex.ftrfx.splashScreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BaseActivity;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.introScreen.IntroScreenActivity_;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// Splash page shown at application start, before the intro, registration or home screen
@EActivity(R.layout.activity_splash_page)
public class SplashPageActivity extends BaseActivity {

    //notification
    private Bundle bundleforNotification;
    /**
     * Extra key used both to read the incoming command and to pass it on to whichever screen opens
     * next.
     */
    static final String NOTIFICATION_CMD ="NOTIFICATION_CMD";
    /**
     * Static, so the last command read carries over into later instances of this activity; it
     * becomes null when the extras lack the key.
     */
    private static String notificationCmd = "";


    /**
     * Holds the welcome text view
     */
    @ViewById(R.id.text_welcome_screen1_title)
    TextView text_welcome_screen1_title;

    /**
     * Holds the subwelcome text view
     */
    @ViewById(R.id.text_welcome_screen1_sub_title)
    TextView text_welcome_screen1_sub_title;

    /**
     * Holds singleton   instance
     */
    @App
    SolderexApplication solderexApplication;

    /**
     * Setting up user info service using Retrofit
     */
    private SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get notification cmd
        bundleforNotification = getIntent().getExtras();
        // Extras are null on a plain launch, and then no command is forwarded, not one an earlier
        // launch left.
        notificationCmd = null;
        if(bundleforNotification!=null){
            notificationCmd = (String)bundleforNotification.get(NOTIFICATION_CMD);
            if(notificationCmd!=null && notificationCmd.equals("APP_UPDATE")){
                Toast.makeText(getApplicationContext(),"App update",Toast.LENGTH_LONG).show();
            }
            else  if(notificationCmd!=null &&  notificationCmd.equals("DEFAULT") ){
                Toast.makeText(getApplicationContext(),"Default",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On views created this method gets fired.
     */
    @AfterViews
    public void init() {
        //change font style
        Utils.changeCustomFont(this, new View[]{text_welcome_screen1_sub_title}, this.getString(R.string.font_style));
        text_welcome_screen1_title.setTypeface(Typeface.SERIF);

        final Activity activity = this;
        // Navigation waits one second after the views are set up; the Handler posts the runnable
        // to the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If user has not yet been loged in we except empty User Token if user is logged in we can skip login 
                if (Utils.readPreferenceData(getApplicationContext(), "USER_TOKEN", "").isEmpty()) {
                    Intent intentforIntroscreen = new Intent(getApplicationContext(), IntroScreenActivity_.class);
                    intentforIntroscreen.putExtra(NOTIFICATION_CMD,notificationCmd);
                    startActivity(intentforIntroscreen);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    
                    // We try to recieve information about current user from server, if this fails the stored token is cleared
                    Observable<SolderexUser> solderexUser = solderexUserService.getUserInfo();
                    try {
                        // The request runs on a new thread, and callbacks arrive on the main
                        // thread so they can start activities.
                        solderexUser.subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<SolderexUser>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Clearing the token sends the next launch to the intro
                                        // screen, but this launch still opens home.
                                        Utils.savePreferenceData(getApplicationContext(), "USER_TOKEN", "");
                                        loadHomepage();
                                    }

                                    @Override
                                    public void onNext(SolderexUser solderexUser) {
                                        // If user has empty fit stats, then open registration so user can enter client information
                                        if (solderexUser.getFitnessStats().equals("")) {
                                            Intent intentforRegistration = new Intent(SplashPageActivity.this, RegisterOrLoginActivity_.class);
                                            // CLEAR_TOP removes activities above an existing
                                            // registration instance, and finish() below takes the
                                            // splash screen off the back stack.
                                            intentforRegistration.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intentforRegistration.putExtra(NOTIFICATION_CMD,notificationCmd);
                                            startActivity(intentforRegistration);
                                            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                                            finish();


                                        } else {
                                            // In this section we start offline service that fetches all information using API
                                        	Intent offlineFetchIntent = new Intent(activity, OfflineFetchService.class);
                                            // Passed under the "OFFLINE_FETCH" key as a
                                            // serializable ArrayList; the service decides what
                                            // each entry fetches.
                                            ArrayList<OfflineFetchService.OfflineFetchServiceEnum> offlineArrayList = new ArrayList<>();
                                            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_VIDEOS);
                                            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_WORKOUTS);
                                            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_VIDEO_TYPES);
                                            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_VIDEO_CATEGORIES);
                                            offlineFetchIntent.putExtra("OFFLINE_FETCH", offlineArrayList);
                                            // The service is started before leaving, so fetching
                                            // continues after this activity finishes.
                                            activity.startService(offlineFetchIntent);
                                        	// Continue to the home page
                                            loadHomepage();
                                        }
                                    }

                                });
                  
                    } catch (Exception e) {
                        // Subscription errors are ignored
                    }
                }
            }
        }, 1000);

    }


    // Load home screen of application
    private void loadHomepage() {
        // Shared by the success and error paths, so home opens whether or not the user info
        // request succeeded.
        final Intent intentforHomeActivity = new Intent(getApplicationContext(), HomeActivity.class);
        intentforHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentforHomeActivity.putExtra(NOTIFICATION_CMD,notificationCmd);
        startActivity(intentforHomeActivity);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        finish();
    }
}
