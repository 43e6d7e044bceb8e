/*
 * Shows the screen after a workout or circuit ends, filled from fragment arguments: calories
 * burnt, whether the workout is a circuit group, whether another circuit follows, how many
 * circuits remain, the name and whether it is premium. Its buttons either open the workout list
 * for the next circuit or finish. Finishing increments a press counter in preferences, and every
 * third finish shows the app-rating prompt before navigating. On entry, checkOldWorkout may set
 * the WORKOUT_STATUS preference to "false". In that case the next finish goes to the scheduler
 * screen once and flips the value to "true"; otherwise finish goes to the overview.
 */
package com.solderex.ftrfx.home.fragment.postworkout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BackHandledFragment;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.IFragmentHelper;
import com.solderex.ftrfx.home.fragment.dashboard.OverviewFragment_;
import com.solderex.ftrfx.home.fragment.myworkoutsv2.MyWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.schedule.SchedulerFragment_;
import com.solderex.ftrfx.home.models.user.UserProgress;
import com.solderex.ftrfx.home.services.AppServices;
import com.solderex.ftrfx.home.services.UserFitnessService;
import com.solderex.ftrfx.home.utils.AppRater;
import com.solderex.ftrfx.home.utils.ShareUtils;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_post_workout)
public class PostWorkoutFragment extends BackHandledFragment {

    @ViewById(R.id.layout_for_post_workout_workout_group)
    RelativeLayout layout_for_post_workout_workout_group;

    @ViewById(R.id.textViewCongratulation)
    TextView textViewCongratulation;

    @ViewById(R.id.textViewCongratulation_workout_group)
    TextView textViewCongratulation_workout_group;

    @ViewById(R.id.textViewCompleted)
    TextView textViewCompleted;

    @ViewById(R.id.textViewTryThe)
    TextView textViewTryThe;

    @ViewById(R.id.textViewMoreTime)
    TextView textViewMoreTime;

    @ViewById(R.id.textview_post_workout_fragment_you_have_burnt)
    TextView textview_post_workout_fragment_you_have_burnt;

    @ViewById(R.id.textview_post_workout_fragment_you_have_burnt_workout_grp)
    TextView textview_post_workout_fragment_you_have_burnt_workout_grp;

    @ViewById(R.id.textview_post_workout_fragment_you_have_y_circuits_workout_grp)
    TextView textview_post_workout_fragment_you_have_y_circuits_workout_grp;

    @ViewById(R.id.buttonNextWorkout)
    Button buttonNextWorkout;

    @ViewById(R.id.buttonNextWorkout_workout_grp)
    Button buttonNextWorkout_workout_grp;

    @ViewById(R.id.buttonFinish)
    Button buttonFinish;

    @ViewById(R.id.btn_post_workout_fragment_share)
    Button buttonShareWg;

    @ViewById(R.id.buttonShare)
    Button buttonShare;


    @App
    SolderexApplication solderexApplication;

    /**
     * Created from the application's shared Retrofit instance; it is used only by checkOldWorkout.
     */
    private UserFitnessService userFitnessService = SolderexApplication.retrofit.create(UserFitnessService.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments keep their defaults: calories "", remaining circuits "0", name "", and
        // all flags false.
        Bundle args = getArguments();
        if (args != null) {
            caloriesBurnt = getArguments().getString("CALORIES_BURNT", "");
            showWorkoutGrpInPostWorkout = args.getBoolean("showWorkoutGrpInPostWorkout", false);
            isNext = args.getBoolean("isNext", false);
            remainingWorkoutInCircuit = args.getString("remainingWorkoutInCircuit", "0");
            workoutName = getArguments().getString("WORKOUT_NAME", "");
            isPremium = args.getBoolean("IS_PREMIUM", false);
        }
        // -1 means the counter has never been stored; seeding it at 0 means finish() always reads
        // a real count.
        if (Utils.readPreferenceData(SolderexApplication.currentActivity, "PREF_APP_RATING_FINISH_COUNT", -1) < 0) {
            Utils.savePreferenceData(SolderexApplication.currentActivity, "PREF_APP_RATING_FINISH_COUNT", 0);
        }
        // Returning null lets the AndroidAnnotations subclass inflate fragment_post_workout
        // itself.
        return null;
    }

    private String workoutName;
    private boolean isPremium;

    @AfterViews
    void init() {
        ((IFragmentHelper) getActivity()).toggleToolbar(true);
        // The request is asynchronous; its result only changes where a later finish navigates,
        // never the text on this screen.
        checkOldWorkout();
        View[] views = new View[]{textViewCongratulation, textViewCompleted, textViewMoreTime,
                buttonNextWorkout, buttonFinish, textViewTryThe, textview_post_workout_fragment_you_have_burnt,
                textViewCongratulation_workout_group, textview_post_workout_fragment_you_have_burnt_workout_grp,
                textview_post_workout_fragment_you_have_y_circuits_workout_grp, buttonNextWorkout_workout_grp, buttonShareWg, buttonShare};
        Utils.changeCustomFont(getActivity(), views, getActivity().getString(R.string.font_style));
        textview_post_workout_fragment_you_have_burnt.setText("You have burnt " + this.caloriesBurnt + " Kcal.");
        textview_post_workout_fragment_you_have_burnt_workout_grp.setText("You have completed this circuit and burnt " + this.caloriesBurnt + " calories.");
        // The circuit-group panel is shown only when the caller asks for it. When isNext is false,
        // this was the day's last circuit, and the group button is relabelled to finish.
        if (showWorkoutGrpInPostWorkout) {
            layout_for_post_workout_workout_group.setVisibility(View.VISIBLE);
            if (isNext == false) {
                buttonNextWorkout_workout_grp.setText("Finish Workout");
                textview_post_workout_fragment_you_have_y_circuits_workout_grp.setText("Your workout for today is complete!!!");
            } else {
                // The remaining count is compared as text: "1" gives the singular wording and
                // hides the group share button, while "3" gives "3 circuits".
                if(remainingWorkoutInCircuit.equals("1")) {
                    textview_post_workout_fragment_you_have_y_circuits_workout_grp.setText("You have " + remainingWorkoutInCircuit + " circuit to go to complete today's workout.");
                    buttonShareWg.setVisibility(View.GONE);
                }
                else {
                    textview_post_workout_fragment_you_have_y_circuits_workout_grp.setText("You have " + remainingWorkoutInCircuit + " circuits to go to complete today's workout.");
                }
            }
        }

        // Premium workouts are shared with their name alone; other workouts are described as a 10
        // min workout.
        if(isPremium){
            shareText = "I just completed a " + workoutName + " and burnt " + caloriesBurnt + " calories on Solderex!";
        }else {
            shareText = "I just completed a 10 min " + workoutName + " workout and burnt " + caloriesBurnt + " calories on Solderex!";
        }
    }

    @Click(R.id.buttonNextWorkout_workout_grp)
    void nextWorkout() {
        // After the day's last circuit this button reads "Finish Workout", and finishes.
        if (!isNext) {
            finish();
            return;
        }
         // Another circuit remains, so the user goes back to the workout list to start it.
         loadFragment(new MyWorkoutsV2Fragment_());
        Utils.amplitudeAnalytics("next_circuit_click", "next_circuit_click", "next_circuit_click");
        Utils.firebaseAnalytics("next_circuit_click", "next_circuit_click", "next_circuit_click");
    }

    @Click(R.id.buttonFinish)
    void finish() {
        // Disabled first, so a second tap cannot bump the counter twice or navigate twice.
        buttonFinish.setEnabled(false);
        int previousFinishPressCount = Utils.readPreferenceData(SolderexApplication.currentActivity, "PREF_APP_RATING_FINISH_COUNT", -1);
        // Example: the counter goes 0 to 1 and then 1 to 2, and each of those presses finishes
        // straight away. On the press that reads 2, the counter resets to 0 and finishWorkout runs
        // only from appRaterEnded, after the rater is done.
        if (previousFinishPressCount == 2) {
            Utils.savePreferenceData(SolderexApplication.currentActivity, "PREF_APP_RATING_FINISH_COUNT", 0);
            AppRater appRater = new AppRater(SolderexApplication.currentActivity,
                    SolderexApplication.retrofit.create(AppServices.class),
                    new AppRater.AppRaterCallback() {
                        @Override
                        public void appRaterEnded() {
                            finishWorkout();
                        }
                    });
            appRater.start(true);
        } else {
            Utils.savePreferenceData(SolderexApplication.currentActivity, "PREF_APP_RATING_FINISH_COUNT", previousFinishPressCount + 1);
            finishWorkout();
        }
    }

    private void finishWorkout() {
        // "false" is written only by checkOldWorkout, so the scheduler route is taken once; an
        // empty value or "true" goes to the overview.
        if (Utils.readPreferenceData(this.solderexApplication.getApplicationContext(), "WORKOUT_STATUS", "").equals("false")) {
            Utils.savePreferenceData(this.solderexApplication.getApplicationContext(), "WORKOUT_STATUS", "true");
            loadFragment(new SchedulerFragment_());
        } else {
            loadFragment(new OverviewFragment_());
        }
        Utils.amplitudeAnalytics("finish_workout_click", "finish_workout_click", "finish_workout_click");
        Utils.firebaseAnalytics("finish_workout_click", "finish_workout_click", "finish_workout_click");
    }


    @Click(R.id.buttonFinish_workout_grp)
    void finishCircuit() {
        // Unlike nextWorkout, this disables its own button first; when no circuit remains, it
        // delegates to finish(), which also disables buttonFinish and counts the press.
        getView().findViewById(R.id.buttonFinish_workout_grp).setEnabled(false);
        if (this.isNext == true) {
            loadFragment(new MyWorkoutsV2Fragment_());
            Utils.amplitudeAnalytics("next_circuit_click", "next_circuit_click", "next_circuit_click");
            Utils.firebaseAnalytics("next_circuit_click", "next_circuit_click", "next_circuit_click");
        } else {
            finish();
        }
    }

    /**
     * Hides the toolbar that init turned on, then swaps in the target, marks it selected and
     * refreshes the menu. The casts require the host activity to implement IFragmentHelper.
     */
    void loadFragment(Fragment fragment) {
        ((IFragmentHelper) getActivity()).toggleToolbar(false);
        IFragmentHelper fragmentHelper = (IFragmentHelper) getActivity();
        fragmentHelper.replaceFragment(fragment, false, true);
        fragmentHelper.setSelectedFragment(fragment);
        fragmentHelper.updateMenuSelection();
    }

    private boolean isNext;
    private String remainingWorkoutInCircuit;
    private boolean showWorkoutGrpInPostWorkout;


    private String caloriesBurnt = "";

    /**
     * Any exception thrown while building the subscription is swallowed, and errors delivered by
     * the request go to Utils.onError.
     */
    private void checkOldWorkout() {
        try {
            userFitnessService.fetchUserProgress(4).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<UserProgress>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Utils.onError(e, getActivity());
                }

                @Override
                public void onNext(List<UserProgress> userProgresses) {
                    // Only exactly two progress entries, with no status stored yet, mark
                    // WORKOUT_STATUS as "false"; an existing "true" or "false" is left as it is.
                    if (userProgresses.size() == 2) {
                        String workoutStatus = Utils.readPreferenceData(PostWorkoutFragment.this.solderexApplication.getApplicationContext(), "WORKOUT_STATUS", "");
                        if (workoutStatus.equals("")) {
                            Utils.savePreferenceData(PostWorkoutFragment.this.solderexApplication.getApplicationContext(), "WORKOUT_STATUS", "false");
                        }
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Filled in by init; it stays empty if a share happens before init has run.
     */
    private String shareText = "";


    @Click(R.id.buttonShare)
    void socialShare(){
        ShareUtils.socialShareChoose(getActivity(), shareText);
    }

    @Click(R.id.btn_post_workout_fragment_share)
    void onShareClick() {
        socialShare();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
