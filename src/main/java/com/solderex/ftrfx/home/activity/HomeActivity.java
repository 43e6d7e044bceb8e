/*
 * Hosts the home screens in one container: drawer items are turned into fragments by navigate, and
 * screens move between one another through the IFragmentHelper methods and the public start and
 * pop methods. selectedFragment holds the screen that gets the back key; navigate and the start
 * methods set it, popThisFragment clears it, and onBackPressed falls back to the container's
 * fragment when it is unset or not yet added. On create the first screen is opened and the cached
 * user data is refreshed from the server; logout clears that cache and restarts at the login.
 * Payment results are forwarded to whichever listener a screen registered.
 */
package com.solderex.ftrfx.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BackHandledFragment;
import com.solderex.ftrfx.core.IFragmentHelper;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.services.PushNotiicationService;
import com.solderex.ftrfx.home.fragment.dashboard.CalendarFragment_;
import com.solderex.ftrfx.home.fragment.dashboard.OverviewFragment_;
import com.solderex.ftrfx.home.fragment.allworkoutsV2.AllWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.gettrainer.GetTrainerFragment_;
import com.solderex.ftrfx.home.fragment.invite.ReferFriendFragment;
import com.solderex.ftrfx.home.fragment.invite.ReferFriendFragment_;
import com.solderex.ftrfx.home.fragment.marketplace.MarketPlaceFragment_;
import com.solderex.ftrfx.home.fragment.myworkoutsv2.MyWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.payment.PointPurchaseFragment_;
import com.solderex.ftrfx.home.fragment.premiumplans.PremiumWorkoutPlansFragment_;
import com.solderex.ftrfx.home.fragment.schedule.SchedulerFragment_;
import com.solderex.ftrfx.home.fragment.userProfile.ProfileFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.ActiveChallengeFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.CompleteChallengeFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.InactiveChallengeFragment_;
import com.solderex.ftrfx.home.fragment.workoutv2.WorkoutVideoV2Fragment_;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserFitnessService;
import com.solderex.ftrfx.home.services.UserLogoutService;
import com.solderex.ftrfx.home.utils.Constants;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen: a toolbar over the container that holds every home screen, and the navigation
 * drawer that opens them.
 */
public class HomeActivity extends AppCompatActivity implements IFragmentHelper, PaymentResultWithDataListener {

    /**
     * Anchor for the screens' snackbars.
     */
    public View view;
    /**
     * Shown or hidden by toggleToolbar; also the anchor of the drawer toggle.
     */
    public Toolbar toolbar;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * The screen that gets the back key first; the one in the container when none was set.
     */
    private Fragment selectedFragment;
    /**
     * Gets the result of the payment Checkout reports to this activity.
     */
    private PaymentResultWithDataListener paymentResultListener;

    /**
     * The three services are created when the activity object is constructed, from the Retrofit
     * client the application builds in its onCreate, which runs before any activity.
     */
    private final SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
    private final UserFitnessService userFitnessService = SolderexApplication.retrofit.create(UserFitnessService.class);
    private final UserLogoutService userLogoutService = SolderexApplication.retrofit.create(UserLogoutService.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Set here and again in onResume so it names this activity once more after another
        // activity has been in front.
        SolderexApplication.currentActivity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        view = findViewById(R.id.container);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The app name serves as both the open and the close description.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toggle's icon match the drawer's present state.
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.navigation);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer closes before the screen changes, for every item, logout included.
                drawerLayout.closeDrawers();
                return navigate(item);
            }
        });
        // Only on a fresh start: after recreation the fragment manager restores the container's
        // fragment and selectedFragment stays null, so back is handled by that restored fragment.
        if (savedInstanceState == null) {
            // The end of the registration wizard opens the plan the user has just begun.
            navigate(navigationView.getMenu().findItem(getIntent().hasExtra("IS_FROM_BEGIN_CHALLENGE_PAGE")
                    ? R.id.nav_current_plan : R.id.nav_dashboard));
        }
        // Runs on every create, recreation included, so the cached user data is refreshed each
        // time.
        updateUserCache();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SolderexApplication.currentActivity = this;
    }

    /**
     * Logs the item's event and opens its screen under its title; the screen may set its own.
     */
    private boolean navigate(MenuItem item) {
        Fragment fragment;
        String event;
        // e.g. nav_calendar builds a CalendarFragment_ and logs NavigationCalandarClick to both
        // analytics services before the screen is shown.
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                fragment = new OverviewFragment_();
                event = Constants.NavigationDashboardClick;
                break;
            case R.id.nav_calendar:
                fragment = new CalendarFragment_();
                event = Constants.NavigationCalandarClick;
                break;
            case R.id.nav_my_workout:
                fragment = new MyWorkoutsV2Fragment_();
                event = Constants.NavigationMyWorkoutClick;
                break;
            case R.id.nav_all_workouts:
                fragment = new AllWorkoutsV2Fragment_();
                event = Constants.NavigationAllWorkoutClick;
                break;
            case R.id.nav_current_plan:
                fragment = new ActiveChallengeFragment_();
                event = Constants.NavigationCurrentPlanClick;
                break;
            case R.id.nav_completed_plan:
                fragment = new CompleteChallengeFragment_();
                event = Constants.NavigationCompletedPlanClick;
                break;
            case R.id.nav_workout_plans:
                fragment = new InactiveChallengeFragment_();
                event = Constants.NavigationWorkoutPlansClick;
                break;
            case R.id.nav_premium_plans:
                fragment = new PremiumWorkoutPlansFragment_();
                event = Constants.NavigationPremiumPlansClick;
                break;
            case R.id.nav_premium_workouts:
                fragment = new MarketPlaceFragment_();
                event = Constants.NavigationPremiumWorkoutClick;
                break;
            case R.id.nav_purchase_points:
                fragment = new PointPurchaseFragment_();
                event = Constants.NavigationPurchasePoints;
                break;
            case R.id.nav_profile:
                fragment = new ProfileFragment_();
                event = Constants.NavigationProfileClick;
                break;
            case R.id.nav_schedule:
                fragment = new SchedulerFragment_();
                event = Constants.NavigationScheduleClick;
                break;
            case R.id.nav_get_trainer:
                fragment = new GetTrainerFragment_();
                event = Constants.NavigationGetATrainerClick;
                break;
            case R.id.nav_refer_friend:
                fragment = new ReferFriendFragment_();
                event = Constants.NavigationReferAFriendClick;
                break;
            case R.id.nav_logout:
                // Logout is logged to Amplitude only and opens no screen.
                Utils.amplitudeAnalytics(Constants.NavigationClick, "item", Constants.NavigationLogoutClick);
                logout();
                return true;
            default:
                // Any other id returns false and opens nothing.
                return false;
        }
        Utils.amplitudeAnalytics(Constants.NavigationClick, "item", event);
        Utils.firebaseAnalytics(Constants.NavigationClick, "item", event);
        // The title is set before the fragment's transaction runs, so a title the screen sets
        // while starting replaces this one.
        setFragmentTitle(item.getTitle().toString());
        item.setChecked(true);
        // Clears the back stack and adds nothing to it, so back from a drawer screen falls through
        // to the activity unless the screen handles it.
        replaceFragment(fragment, false, true);
        // The commit runs later, so until it does isAdded is false and onBackPressed uses the
        // container's fragment instead.
        selectedFragment = fragment;
        return true;
    }

    public void setFragmentTitle(String title) {
        setTitle(title);
    }

    @Override
    public void toggleToolbar(boolean hide) {
        // GONE rather than INVISIBLE, so the toolbar also stops taking up space in the layout.
        toolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean clearBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The screens cleared off go in one optimized step with the replace, so none comes back on
        // its way out (My Workout under a finished workout would send its pending feedback again).
        if (clearBackStack) {
            // popBackStack only queues the pops; they run in the same pass as the transaction
            // below, ahead of it.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .setAllowOptimization(true).replace(R.id.container, fragment);
        if (addToBackStack) {
            // Added without a name; popThisFragment later pops just this one entry.
            transaction.addToBackStack(null);
        }
        // commit runs asynchronously, and throws IllegalStateException if called after the
        // activity has saved its state.
        transaction.commit();
    }

    /**
     * Plays the workout over the current screen; back, after the player's own question, returns
     * there.
     */
    public void startWorkoutV2Fragment(UserWorkoutDetails userWorkoutDetails) {
        WorkoutVideoV2Fragment_ player = new WorkoutVideoV2Fragment_();
        Bundle arguments = new Bundle();
        // The player reads the workout from the "userWorkout" argument.
        arguments.putParcelable("userWorkout", userWorkoutDetails);
        player.setArguments(arguments);
        // Pushed onto the back stack without clearing it, so popping it brings back the screen
        // underneath.
        replaceFragment(player, true, false);
        // So that back goes to the player first rather than to the screen underneath.
        selectedFragment = player;
    }

    /**
     * Shows the given workout's details, or today's recommended workout when none is given.
     */
    public void startMyWorkoutFragment(UserWorkoutDetails userWorkoutDetails) {
        MyWorkoutsV2Fragment_ myWorkout = new MyWorkoutsV2Fragment_();
        // Without details no arguments are set, so the fragment's getArguments returns null.
        if (userWorkoutDetails != null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("userWorkout", userWorkoutDetails);
            myWorkout.setArguments(arguments);
        }
        // The same push as the player's: back returns to the calling screen.
        replaceFragment(myWorkout, true, false);
        selectedFragment = myWorkout;
    }

    /**
     * Leaves the player for the screen it was opened from.
     */
    public void popThisFragment() {
        // Pops only the top entry, asynchronously; with selectedFragment null, back then goes to
        // whatever fragment the container holds.
        getSupportFragmentManager().popBackStack();
        selectedFragment = null;
    }

    @Override
    public void setSelectedFragment(Fragment fragment) {
        // No check is made that the fragment is in the container; onBackPressed ignores it until
        // it is added.
        selectedFragment = fragment;
    }

    @Override
    public void updateMenuSelection() {
        // Only these four screens are matched; for any other the checked item stays as it was.
        if (selectedFragment instanceof OverviewFragment_) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
        } else if (selectedFragment instanceof CalendarFragment_) {
            navigationView.setCheckedItem(R.id.nav_calendar);
        } else if (selectedFragment instanceof MyWorkoutsV2Fragment_) {
            navigationView.setCheckedItem(R.id.nav_my_workout);
        } else if (selectedFragment instanceof AllWorkoutsV2Fragment_) {
            navigationView.setCheckedItem(R.id.nav_all_workouts);
        }
    }

    @Override
    public Observable<SolderexUser> getUserInfo() {
        // Each subscription sends its own request; nothing is cached here.
        return solderexUserService.getUserInfo();
    }

    @Override
    public Observable<SolderexUserFitnessProfile> getUserFitnessInfo() {
        return userFitnessService.getUserFitnessInfo();
    }

    /**
     * Keeps the user and the fitness profile the screens read from preferences up to date.
     */
    public void updateUserCache() {
        // The request runs on the IO thread and its result arrives on the main thread; a failure
        // is ignored, so the earlier cached JSON stays.
        getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SolderexUser>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SolderexUser solderexUser) {
                        // Stored as Gson JSON under CURRENT_USER_INFO, replacing the previous
                        // copy.
                        Utils.savePreferenceData(HomeActivity.this, "CURRENT_USER_INFO", Utils.gson.toJson(solderexUser));
                    }
                });
        // The two requests run independently, so either cache can be updated without the other.
        getUserFitnessInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SolderexUserFitnessProfile>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SolderexUserFitnessProfile profile) {
                        Utils.savePreferenceData(HomeActivity.this, "CURRENT_USER_FITNESS_INFO", Utils.gson.toJson(profile));
                    }
                });
    }

    /**
     * Removes this device from push and ends the session on the server (the device first: the
     * token is no longer accepted after sign-out), then forgets the user here and shows the login.
     */
    private void logout() {
        // concatWith subscribes to the logout call only after the device removal completes; if the
        // removal fails, the logout request is never sent and onError runs.
        solderexUserService.removePNUserDevice(PushNotiicationService.one_signal_device_id)
                .concatWith(userLogoutService.logoutUser())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        // Reached after both calls have succeeded.
                        forgetUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The local sign-out still happens after a failed call, so a server error
                        // does not keep the user signed in here.
                        forgetUser();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }

    private void forgetUser() {
        // The token is removed together with the cached user, the fitness JSON and the fitness
        // profile entry.
        for (String key : new String[]{"USER_TOKEN", "CURRENT_USER_INFO", "CURRENT_USER_FITNESS_INFO",
                Constants.SolderexUserFitnessProfile}) {
            Utils.deletePreferenceData(this, key);
        }
        Intent login = new Intent(this, RegisterOrLoginActivity_.class);
        // LOAD_LOGIN is passed as the string "TRUE".
        login.putExtra("LOAD_LOGIN", "TRUE");
        // NEW_TASK with CLEAR_TASK drops every activity of the task, so back from the login cannot
        // return to the home screens.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(login);
        finish();
    }

    public void setPaymentResultListener(PaymentResultWithDataListener paymentResultListener) {
        // One listener at a time: a new one replaces the old, and null stops the forwarding.
        this.paymentResultListener = paymentResultListener;
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // A result that arrives with no listener set is dropped.
        if (paymentResultListener != null) {
            paymentResultListener.onPaymentSuccess(razorpayPaymentID, paymentData);
        }
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        if (paymentResultListener != null) {
            paymentResultListener.onPaymentError(code, response, paymentData);
        }
    }

    /**
     * The profile's camera and gallery results reach its fragment through super; the Facebook
     * share's through its callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the result on to the fragment that started the request.
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result, whatever its request code; callbackManager is static on
        // ReferFriendFragment, so it is reached even when that screen is not shown.
        ReferFriendFragment.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // e.g. after popThisFragment selectedFragment is null, so the fragment now in
        // R.id.container is asked instead.
        Fragment fragment = selectedFragment != null && selectedFragment.isAdded() ? selectedFragment
                : getSupportFragmentManager().findFragmentById(R.id.container);
        // An open drawer takes the back key first and only closes.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawers();
        } else if (!(fragment instanceof BackHandledFragment) || !((BackHandledFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
