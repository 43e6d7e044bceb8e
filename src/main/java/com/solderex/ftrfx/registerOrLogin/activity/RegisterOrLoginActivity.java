/*
 * Hosts the sign-up and login screens in one fragment container and moves the user through
 * registration. onCreate picks sign-up as the first fragment, or login when the LOAD_LOGIN extra
 * is "TRUE". When a USER_TOKEN preference is stored, onCreate and onResume each fetch the user
 * through the Retrofit service. If that user's fitness stats come back as an empty string, the
 * registration details fragment replaces the current one. The fragments call back into
 * signUpClicked and userRegistrationGathered, which step to the details screen and then the final
 * step, each on the back stack; onPause cancels pending fetches.
 */
package com.solderex.ftrfx.registerOrLogin.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.facebook.FacebookSdk;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.entity.UserRegistrationInfo;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment;
import com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.SignupPageFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationFinalStepFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment_;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_register_or_login)
public class RegisterOrLoginActivity extends FragmentActivity implements LoginPageFragment.OnSignUpClickedListener,
        UserRegistrationProgressDetailsFragment.OnUserRegistrationDetailGatheredListener {

    /**
     * Bundle key under which the final step fragment receives the registration info as a JSON
     * string.
     */
    public  static final String USER_REGISTRATION_INFO = "USER_REGISTRATION_INFO";
    /**
     * Tag given only to the details fragment that signUpClicked adds; the one from getInstance
     * goes in untagged.
     */
    public  static final String REGISTRATION_HEALTH_DETAILS_FRAGMENTTAG = "registrationHealthDetailsFragment_";

    /**
     * Kept in a static field, so one Wizard is shared by every instance of this activity and
     * returned by instance().
     */
    public static Wizard wizard = new Wizard();

    /**
     * Details fragment placed when a fetched user has empty fitness stats; null until init runs,
     * and separate from the one signUpClicked creates.
     */
    public UserRegistrationProgressDetailsFragment_ userRegistrationProgressDetailsFragment;
    public View view;
    private Fragment firstFragment;
    private SolderexUserService solderexUserService;
    private Subscription createUserInfoSubscription, resumeUserInfoSubscription;

    @App
    SolderexApplication solderexApplication;


    /**
     * SolderexApplication.retrofit must already be built before this activity is created.
     */
    public RegisterOrLoginActivity() {
        // Built in the constructor so the onCreate and onResume fetches share one service.
        solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);

    }

    public UserRegistrationProgressDetailsFragment_ getInstance(){
        return userRegistrationProgressDetailsFragment;
    }

    public static Wizard instance(){
        return wizard;
    }

    @AfterViews
    void init() {
        // Created here so the fetch callbacks can place it later through getInstance.
        userRegistrationProgressDetailsFragment = new UserRegistrationProgressDetailsFragment_();
        view = findViewById(android.R.id.content); //Content
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate, so the SDK is set up before any restored fragments are
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);

        // Sign-up is the default; only the exact value "TRUE" switches to login, so "true" still
        // opens sign-up.
        firstFragment = new SignupPageFragment_();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String loginCommand = bundle.getString("LOAD_LOGIN");
            if (loginCommand != null && loginCommand.equals("TRUE")){
                firstFragment =new LoginPageFragment_();
            }
        }
        // Only on a fresh start: after a restore the fragment manager already holds the fragments,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            firstFragment.setArguments(getIntent().getExtras());
            Observable<SolderexUser> solderexUser = solderexUserService.getUserInfo();
            String userToken = Utils.readPreferenceData(getApplicationContext(),"USER_TOKEN","");
            // The token read defaults to empty, so with no stored token no fetch is made and only
            // the first fragment is shown.
            if(! userToken.isEmpty()) {
                try {
                    // The request runs on a new thread and its answer is delivered on the main
                    // thread, where the callback touches the fragment manager. A failed request
                    // reaches the empty onError and leaves the first fragment in place.
                    createUserInfoSubscription = solderexUser.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SolderexUser>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SolderexUser solderexUser) {
                            // Only an empty fitness stats string sends the user to the details
                            // step; any other value keeps the current fragment.
                            if (solderexUser.getFitnessStats().equals("")) {
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.registerOrLoginFragmentContainer,getInstance());
                                // Back does not pop this entry, since onBackPressed finishes the
                                // activity.
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        }
                    });
                } catch (Exception e) {

                }
            }

            // Committed right away; the fetch answer arrives later, so its replace lands on top of
            // this add.
            getSupportFragmentManager().beginTransaction().add(R.id.registerOrLoginFragmentContainer, firstFragment).commit();
        }
    }

    @Override
    public void signUpClicked() {
        // A new local fragment each time, shadowing the field, so this path never reuses the one
        // from getInstance.
        UserRegistrationProgressDetailsFragment_ userRegistrationProgressDetailsFragment = new UserRegistrationProgressDetailsFragment_();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.registerOrLoginFragmentContainer, userRegistrationProgressDetailsFragment,REGISTRATION_HEALTH_DETAILS_FRAGMENTTAG);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity instead of popping the back stack, so back from any step leaves
        // the whole flow.
        finish();
    }

    @Override
    public void userRegistrationGathered(UserRegistrationInfo userRegistrationInfo) {
        UserRegistrationFinalStepFragment_ userRegistrationFinalStepFragment = new UserRegistrationFinalStepFragment_();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // Gson writes enums by constant name, not by their numeric toString; the resulting String
        // goes in as a Serializable.
        String userRegistrationInfoString = gson.toJson(userRegistrationInfo);
        bundle.putSerializable(USER_REGISTRATION_INFO,userRegistrationInfoString);
        userRegistrationFinalStepFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.registerOrLoginFragmentContainer, userRegistrationFinalStepFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        firstFragment = new SignupPageFragment_();
        Observable<SolderexUser> solderexUser = solderexUserService.getUserInfo();
        String userToken = Utils.readPreferenceData(getApplicationContext(),"USER_TOKEN","");
        // Repeats the onCreate check on every resume, including the first, so a fresh start with a
        // token issues two fetches.
        if(! userToken.isEmpty()) {
            try {
                // Kept apart from the onCreate subscription so onPause can cancel both.
                resumeUserInfoSubscription = solderexUser.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SolderexUser>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SolderexUser solderexUser) {
                        if (solderexUser.getFitnessStats().equals("")) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.registerOrLoginFragmentContainer,getInstance());
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onPause() {
        // A pending answer commits no fragment to a screen that is not in front; onResume asks
        // again.
        if (createUserInfoSubscription != null) {
            createUserInfoSubscription.unsubscribe();
        }
        if (resumeUserInfoSubscription != null) {
            resumeUserInfoSubscription.unsubscribe();
        }
        super.onPause();
    }
}
