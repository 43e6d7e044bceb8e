/*
 * Plays a workout as a list of looping video clips, each timed by a one-second timer rather than
 * by the clip's length, and reports what was played when the workout ends. During view setup a
 * 5-second preview clone is inserted before every exercise, a per-clip log is built with the same
 * indices, and the clips are fetched one after another; the first ready clip dismisses the loading
 * screen. Timer ticks count seconds into currentVideoPlayTime, add them to the log and advance
 * through onNextVideoClicked, while Next, Previous, Restart and End work on the same index and
 * log. Ending totals the log, estimates calories from the stored fitness profile and sends the
 * feedback, keeping it in a local JSON file when the request fails. Rating dialogs and the
 * post-workout screen follow, unless too little was played, in which case the screen just closes.
 */
package com.solderex.ftrfx.home.fragment.workoutv2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BackHandledFragment;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.MutedVideoView;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.postworkout.PostWorkoutFragment_;
import com.solderex.ftrfx.home.models.NextWorkoutResponse;
import com.solderex.ftrfx.home.models.audio.AudioDetails;
import com.solderex.ftrfx.home.models.challenge.UserChallengeResponse;
import com.solderex.ftrfx.home.models.feedback.ExerciseFeedbackDetail;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutFeedback;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutFeedbackDifficultyLevel;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutLevelFeedback;
import com.solderex.ftrfx.home.models.offlinefeedback.OfflineFeedback;
import com.solderex.ftrfx.home.models.offlinefeedback.OfflineFeedbacks;
import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.home.models.user.UserHeight;
import com.solderex.ftrfx.home.models.user.UserWeight;
import com.solderex.ftrfx.home.models.workout.UserWorkout;
import com.solderex.ftrfx.home.models.workoutplans.Algo;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutGroup;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.models.workoutv2.response.UserRecommendedWorkoutResponse;
import com.solderex.ftrfx.home.services.DownloadIntentService;
import com.solderex.ftrfx.home.services.EndUserWorkoutService;
import com.solderex.ftrfx.home.services.MyWorkoutsService;
import com.solderex.ftrfx.home.services.UserWorkoutLevelFeedbackService;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.MarshMallowPermission;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.google.gson.Gson;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.video_play_fragment)

public class WorkoutVideoV2Fragment extends BackHandledFragment {
    /**
     * Name of the file under files/offline/feedback that storeToLocally reads, extends and writes
     * back. Inside this class, the bare name OfflineFeedback in an expression means this string
     * and not the model type of the same name.
     */
    public static final String OfflineFeedback = "offline_feedback";
    private final EndUserWorkoutService endUserWorkoutService;
    private final UserWorkoutLevelFeedbackService userWorkoutLevelFeedbackService;
    private final MyWorkoutsService myWorkoutsService;
    private final UserWorkoutPlansService userChallengeService;
    /**
     * The view fields are filled by the generated subclass before initWorkout runs and are null
     * before then, so no method that touches them may run earlier.
     */
    @ViewById(R.id.videoView)
    protected MutedVideoView workoutVideoView;
    @ViewById(R.id.button_video_next)
    protected Button button_video_next;
    @ViewById(R.id.workout_name_label)
    protected TextView workout_name_label;
    @ViewById(R.id.current_exercise_name)
    protected TextView current_exercise_name;
    @ViewById(R.id.button_video_fragment_audio_play)
    protected Button button_video_fragment_audio_play;
    @ViewById(R.id.imageViewMusicIcon)
    protected ImageView imageViewMusicIcon;
    @ViewById(R.id.google_progress_loading_screen)
    protected GoogleProgressBar googleProgressBar;
    @ViewById(R.id.sliding_layout)
    protected SlidingUpPanelLayout sliding_layout;
    @ViewById(R.id.text_loading_screen_fetching_workout)
    protected TextView text_loading_screen_fetching_workout;
    @ViewById(R.id.text_loading_screen_fitness_qoutes)
    protected TextView text_loading_screen_fitness_qoutes;
    @ViewById(R.id.circularProgressBar)
    protected ProgressBar circularProgressBar;
    @ViewById(R.id.progress_bar_text)
    protected TextView progress_bar_text;
    @ViewById(R.id.video_play_btn)
    protected Button video_play_btn;
    @ViewById(R.id.loading_screen)
    protected RelativeLayout loading_screen;
    /**
     * Injected application instance; its context is used for every preference read and write here.
     */
    @App
    protected SolderexApplication solderexApplication;
    private UserWorkoutDetails userWorkoutDetails;
    private HomeActivity currentActivity;
    /**
     * Maps fixed keys to the type names that clips are compared against with equalsIgnoreCase. It
     * is filled in initWorkout and must be filled before addPreviewVideos runs: a missing value
     * makes equalsIgnoreCase return false, so no exercise would match and no previews would be
     * inserted.
     */
    private Map<String, String> exerciseTypes = new HashMap<String, String>();
    private int songCount = 0;
    private MediaPlayer audioplayer;
    /**
     * Seconds counted on the current clip by the timer. play_video resets it, and a pause keeps
     * it, so a resumed timer continues the countdown. updateExerciseLog adds it to the clip's log
     * entry.
     */
    private int currentVideoPlayTime = 0;
    /**
     * Ticks once a second while a clip counts down. It is cancelled on pause, Next, Previous, end,
     * back press and in onDestroyView, and each updateMediaProgress call replaces it with a new
     * one.
     */
    private Timer videoTimer;
    /**
     * Stays -1 until the first clip plays. It indexes both the clip list, after previews are
     * inserted, and the feedback array built from that list, which have the same length.
     */
    private int currentVideoIndex = -1;
    private WorkoutVideoElement currentWorkoutVideo;
    private int retryCount;
    private ProgressDialog progressDialog;
    /**
     * Set at the start of initWorkout and used for strings, files and progress dialogs afterwards.
     */
    private Context context;
    /**
     * Factor from the stored fitness profile, computed in initWorkout by chaining calculateBMR,
     * calculateRMR and calculateUBR. Without a profile it stays 0.0, which makes caloriesBurnt 0.
     */
    private double userCaloriesMultiplier;
    /**
     * Per-clip log: entry i belongs to clip i, which is why it is built only after previews are
     * inserted.
     */
    private UserWorkoutFeedback userWorkoutFeedback;
    private double caloriesBurnt;
    private double metCalc;
    /**
     * Created in initWorkout. When the end request fails it receives the workout feedback, the
     * premium flag and, for free workouts, a rating, and is then appended to the offline file.
     */
    private OfflineFeedback offlineFeedback;
    private UserWorkout userWorkout;
    private SoundPool mShortPlayer = null;
    private MarshMallowPermission marshMallowPermission;
    private int totalSongCount;
    private RepeatState repeatState;
    @ViewById(R.id.imageViewWhistle)
    protected ImageView imageViewWhistle;
    private boolean whistleStatus = true;
    /**
     * Set by onPause and cleared by play_video, so a clip that finishes preparing while the
     * fragment is paused is not started automatically.
     */
    private boolean isStarFromBackground = false;
    private MediaPlayer whistlePlayer;
    /**
     * Set together with isNext and remainingWorkoutInCircuit from getActiveChallenge's response
     * and passed to the post-workout screen. Until that response arrives they keep their defaults
     * of false and 0.
     */
    private boolean showWorkoutGrpInPostWorkout = false;
    private boolean isNext = false;
    private int remainingWorkoutInCircuit = 0;
    private Map<String, String> downloadedVideosMap = new HashMap<>();
    private PostWorkoutState postWorkoutState = PostWorkoutState.DEFAULT;
    private ArrayList<AudioDetails> audioDetailsArrayList = new ArrayList<>();
    private ArrayList<AudioDetails> unShuffledAudioDetailsArrayList = new ArrayList<>();
    /**
     * False only while the timer advances on its own, so a preview that runs out moves to its
     * exercise instead of skipping it. onNextVideoClicked sets it back to true after every move.
     */
    private boolean isNextVideoClickedByUser = true;
    private boolean isSuffling = false;
    private boolean isAudioPlaying = false;
    /**
     * Ensures the music list fragment is added only once per fragment instance, however often the
     * panel is opened.
     */
    private boolean isAudioListPopulated = false;
    /**
     * Constants of the calorie formulas: O_M_E, E_O, L_ML and S_M feed calculateUBR; L_ML, H_D,
     * M_H and E_O feed calculateRMR; the BMR_ values feed calculateBMR.
     */
    float O_M_E = 3.5f;
    int L_ML = 1000;
    int E_O = 5;
    int S_M = 60;
    int H_D = 24;
    int M_H = 60;
    int BMR_W_M = 10;
    float BMR_H_M = 6.25f;
    int BMR_A_M = -5;
    int BMR_C_M = 5;
    int BMR_C_W = -161;
    /**
     * Drives the sequential download chain: the callback for index i starts the fetch of index i +
     * 1, so only one request runs at a time. A fetched clip calls back from a background thread,
     * which is why the work for index 0 is posted with runOnUiThread. Index 0 hides the loading
     * screen and loads the first clip without starting it, leaving the start to the play button.
     */
    final VideoDownloadedCallback videoDownloadedCallback = new VideoDownloadedCallback() {
        @Override
        public void onVideoDownloaded(String videoURL, int index, int workoutVideosLength) {
            if (index == 0) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading_screen.setVisibility(View.GONE);
                        play_video(0, false);
                    }
                });
            }

            // The chain stops when index + 1 reaches the list length. A clip already on disk calls
            // back synchronously, so a fully cached workout walks the whole list recursively on
            // the calling thread.
            if (index + 1 < workoutVideosLength) {
                downloadVideo(userWorkoutDetails.getWorkoutVideoElements().get(index + 1), videoDownloadedCallback, index + 1, userWorkoutDetails.getWorkoutVideoElements().size());
            }
        }
    };

    /**
     * All four Retrofit services come from SolderexApplication.retrofit, so that instance must be
     * set up before this fragment is instantiated.
     */
    public WorkoutVideoV2Fragment() {
        endUserWorkoutService = SolderexApplication.retrofit.create(EndUserWorkoutService.class);
        userWorkoutLevelFeedbackService = SolderexApplication.retrofit.create(UserWorkoutLevelFeedbackService.class);
        myWorkoutsService = SolderexApplication.retrofit.create(MyWorkoutsService.class);
        userChallengeService = SolderexApplication.retrofit.create(UserWorkoutPlansService.class);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The caller must pass the workout as the parcelable "userWorkout"; it is read here,
        // before the views are bound and before initWorkout uses it.
        Bundle bundle = getArguments();
        userWorkoutDetails = bundle.getParcelable("userWorkout");

        // Returning null leaves inflation of the layout named in @EFragment to the generated
        // subclass.
        return null;

    }

    /**
     * Finds out whether this workout is the next one due in the user's active ordered plan and
     * where it sits in its group. The answer goes into fields that loadPostWorkoutFragment reads
     * later, and it arrives asynchronously on the main thread.
     */
    private void getActiveChallenge() {
        try {
            userChallengeService.getActiveChallenge().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserChallengeResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.onError(e, currentActivity);
                        }

                        @Override
                        public void onNext(UserChallengeResponse userChallengeResponse) {

                            PlanDocument planDocument = userChallengeResponse.getChallengeId();

                            // Only ORDERED plans are checked. For any other plan, or when there is
                            // no plan document, the post-workout screen gets no group information.
                            if (planDocument != null && planDocument.getOrdered().equals("ORDERED")) {

                                // The number of finished plan workouts equals the flat index of
                                // the next workout due.
                                int workoutCompltedInChallenge = userChallengeResponse.getProgressIds().size();
                                int workoutGroupIndex = -1;
                                int currentWorkoutIndex = -1;

                                // currentWorkoutIndex runs across the groups of all algos as one
                                // flat list, while workoutGroupIndex restarts for each algo.
                                // Example: 4 finished, algo A with 3 groups (flat 0 to 2) and algo
                                // B with 3 (flat 3 to 5). Flat index 4 is B's group index 1, so
                                // remaining = 3 − 1 − 1 = 1 and the state is NEXT; at group index
                                // 2 the state would be FINISH.
                                for (Algo algo : userChallengeResponse.getChallengeId().getAlgo()) {

                                    int workoutGroupLength = algo.getWorkoutGroup().length;
                                    workoutGroupIndex = -1;


                                    for (WorkoutGroup workoutGroup : algo.getWorkoutGroup()) {

                                        workoutGroupIndex++;
                                        currentWorkoutIndex++;

                                        if (currentWorkoutIndex == workoutCompltedInChallenge) {

                                            if (userWorkoutDetails.getWorkoutElement().get_id().get$oid().equals(workoutGroup.getWorkoutId())) {

                                                showWorkoutGrpInPostWorkout = true;

                                                if (workoutGroupIndex + 1 == workoutGroupLength) {
                                                    postWorkoutState = PostWorkoutState.FINISH;
                                                } else {
                                                    remainingWorkoutInCircuit = workoutGroupLength - 1 - workoutGroupIndex;
                                                    postWorkoutState = PostWorkoutState.NEXT;
                                                    isNext = true;
                                                }
                                            }

                                            // The due slot is reached once. If its id differs from
                                            // this workout, the outer loop goes on, but the flat
                                            // counter is already past the finished count and
                                            // cannot match again.
                                            break;
                                        }
                                    }

                                    if (showWorkoutGrpInPostWorkout)
                                        break;
                                }
                            } else {
                                showWorkoutGrpInPostWorkout = false;
                            }

                        }
                    });
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the chosen difficulty online and opens the post-workout screen only from onNext, that
     * is, after the server answers; onError just prints the trace. The dialog passes 0, 1 or 2, so
     * the difficulty lookup receives -1, 0 or 1.
     */
    void send_feedback(int which) {
        userWorkoutLevelFeedbackService.updateUserWorkoutLevel(new UserWorkoutLevelFeedback(userWorkoutDetails.getWorkoutElement().getWorkouttype(),
                userWorkoutDetails.getWorkoutElement().getWorkoutlevel(),
                UserWorkoutFeedbackDifficultyLevel.getWorkoutDifficultyLevelFor(which - 1),
                userWorkoutDetails.getWorkoutElement().get_id().get$oid())).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Log.e("Response :", responseBody.toString());
                        loadPostWorkoutFragment();
                    }
                });

        // The analytics events go out immediately, whatever the request's result.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
            jsonObject.put("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel());
            jsonObject.put("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length);
            Utils.amplitudeEvent("feedback_button_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
        bundle.putString("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel() + "");
        bundle.putString("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length + "");
        Utils.firebaseAnalytics("feedback_button_click", bundle);
    }

    /**
     * Builds the post-workout arguments from caloriesBurnt and the plan flags set by
     * getActiveChallenge, then replaces the container with that screen.
     */
    void loadPostWorkoutFragment() {
        if (currentActivity != null) {
            currentActivity.toggleToolbar(false);
        }
        FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();
        PostWorkoutFragment_ postWorkoutFragment = new PostWorkoutFragment_();
        Bundle args = new Bundle();
        // The pattern "#" keeps no fraction and uses DecimalFormat's default half-even rounding,
        // so 78.67 becomes "79".
        DecimalFormat df = new DecimalFormat("#");
        args.putString("CALORIES_BURNT", df.format(caloriesBurnt));
        args.putBoolean("showWorkoutGrpInPostWorkout", showWorkoutGrpInPostWorkout);
        args.putBoolean("isNext", isNext);
        args.putString("remainingWorkoutInCircuit", String.valueOf(remainingWorkoutInCircuit));
        // Only the text before the first '-' is passed on, so "Core Blast-Level 2" becomes "Core
        // Blast".
        args.putString("WORKOUT_NAME", userWorkoutDetails.getWorkoutElement().getWorkoutname().split("-")[0]);
        // Any subscription type other than "FREE" counts as premium.
        args.putBoolean("IS_PREMIUM", !userWorkoutDetails.getWorkoutElement().getWorkoutSubscriptionType().equals("FREE"));

        postWorkoutFragment.setArguments(args);
        transaction.replace(R.id.container, postWorkoutFragment);
        transaction.commit();
    }

    /**
     * Offline counterpart of send_feedback. The rating joins the workout feedback that the failed
     * request already put into offlineFeedback, the whole record is appended to the local file,
     * and the post-workout screen opens at once without waiting for the network.
     */
    void storeSendFeedback(int levelType) {

        UserWorkoutLevelFeedback userWorkoutLevelFeedback = new UserWorkoutLevelFeedback(userWorkoutDetails.getWorkoutElement().getWorkouttype(),
                userWorkoutDetails.getWorkoutElement().getWorkoutlevel(),
                UserWorkoutFeedbackDifficultyLevel.getWorkoutDifficultyLevelFor(levelType - 1),
                userWorkoutDetails.getWorkoutElement().get_id().get$oid());

        offlineFeedback.setUserWorkoutLevelFeedback(userWorkoutLevelFeedback);
        storeToLocally(offlineFeedback);
        loadPostWorkoutFragment();

    }

    /**
     * Pausing through toggleVideoState also stops the timer, so no seconds are counted and no clip
     * advances while the dialog is open.
     */
    @Click(R.id.end_user_workout)
    void endUserWorkoutClicked() {
        if (workoutVideoView != null && workoutVideoView.isPlaying()) { //pause video if it is playing
            toggleVideoState();
        }

        final Dialog dialog = new Dialog(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_restart_workout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        TextView dialogTextViewDialogText = (TextView) dialog.findViewById(R.id.textViewDialogText);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.buttonOk);

        dialogTitle.setText(R.string.end_workout_dialog_title);
        dialogTextViewDialogText.setText(R.string.end_workout_dialog_body);

        View[] views = new View[]{dialogTitle, dialogTextViewDialogText, dialogButtonCancel, dialogButtonOk};
        Utils.changeCustomFont(getActivity(), views, context.getString(R.string.font_style));

        dialog.show();
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The current video's seconds are logged once the workout ends, so the partial
                // exercise counts toward the totals; after Cancel the clip logs them itself.
                updateExerciseLog();
                userWorkoutFeedback.setWorkoutTotalRestTime(0l);
                setEndUserWorkoutService();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
            jsonObject.put("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel());
            jsonObject.put("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length);
            Utils.amplitudeEvent("end_workout_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
        bundle.putString("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel() + "");
        bundle.putString("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length + "");
        Utils.firebaseAnalytics("end_workout_click", bundle);
    }

    /**
     * Ends the workout by totalling the log and computing calories. It then either reports to the
     * server or, if too little was played, only closes the screen.
     */
    void setEndUserWorkoutService() {

        // The clip and the timer are stopped so that no tick logs more seconds or advances a clip
        // while the totals are taken and the request runs.
        if (workoutVideoView != null && workoutVideoView.isPlaying()) { //pause video if it is playing
            workoutVideoView.pause();
            videoTimer.cancel();
            video_play_btn.setBackgroundResource(R.drawable.play_blue);
            video_play_btn.setVisibility(View.VISIBLE);
        }

        retryCount = 0;
        Utils.generateProgressBar(context, "Please wait", "", progressDialog);
        int totalWorkoutTime = 0, totalUserDuration = 0;
        caloriesBurnt = 0;
        metCalc = 0;
        // The totals cover every clip, previews and rests included, but only clips typed Exercise
        // add userDuration × met to metCalc. Previews carry the Preview type and add nothing.
        for (ExerciseFeedbackDetail exerciseFeedbackDetail : userWorkoutFeedback.getUserWorkoutFeedback()) {
            totalWorkoutTime += exerciseFeedbackDetail.getExerciseDuration();
            totalUserDuration += exerciseFeedbackDetail.getUserDuration();

            if (exerciseFeedbackDetail.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("exercise"))) {
                metCalc += exerciseFeedbackDetail.getUserDuration() * exerciseFeedbackDetail.getMet();
            }
        }
        // Example: a multiplier of 0.021853 and 300 s at met 8 give metCalc 2400, and 0.021853 ×
        // 2400 × 1.5 ≈ 78.7.
        caloriesBurnt = (userCaloriesMultiplier * metCalc * 1.5);

        // The timestamp is the end time in milliseconds.
        userWorkoutFeedback.setTimestamp(new Date().getTime());

        // The workout counts only when more time was played than the smaller of 300 s and half the
        // planned total (integer division). A planned 400 s needs over 200 s; a planned 900 s
        // needs over 300 s.
        if (totalUserDuration > Math.min(300, totalWorkoutTime / 2)) {
            endUserWorkoutService.endUserWorkout(userWorkoutFeedback).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NextWorkoutResponse>() {
                @Override
                public void onCompleted() {
                }

                // A failed request keeps the record for later. Free workouts first ask for a
                // rating through the offline dialog; premium ones are stored without a rating and
                // move straight to the post-workout screen.
                @Override
                public void onError(Throwable e) {
                    Utils.hideProgressBar(context, progressDialog);
                    offlineFeedback.setUserWorkoutFeedback(userWorkoutFeedback);

                    if (userWorkoutDetails.getWorkoutElement().getWorkoutSubscriptionType().equals("FREE")) {
                        offlineFeedback.setPremium(false);
                        showOfflineFeedbackDialog();
                    } else {
                        offlineFeedback.setPremium(true);
                        storeToLocally(offlineFeedback);
                        loadPostWorkoutFragment();
                        if (currentActivity != null) {
                            currentActivity.updateUserCache();
                        }
                    }
                }

                @Override
                public void onNext(NextWorkoutResponse nextWorkoutResponse) {

                    // The custom event is logged only when fabric was set up.
                    if (SolderexApplication.fabric != null) {
                        Answers.getInstance().logCustom(new CustomEvent("Workout Completed"));
                    }

                    // The returned next workout is looked up locally. When found, it is saved as a
                    // document, reusing the id stored under MY_WORKOUT, and the result of
                    // createCBDocument is stored back under that key.
                    UserRecommendedWorkoutResponse userRecommendedWorkoutResponse = Utils.getNextRecommWorkoutByID(getActivity().getApplicationContext(),
                            nextWorkoutResponse.getNextWorkout());

                    if (userRecommendedWorkoutResponse != null) {
                        Map<String, Object> nextWorkoutRes = Utils.objectMapper.convertValue(userRecommendedWorkoutResponse, Map.class);
                        String docID = Utils.readPreferenceData(getActivity(), "MY_WORKOUT", null);
                        Utils.savePreferenceData(getActivity(), "MY_WORKOUT", Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"), docID, nextWorkoutRes));

                    }

                    // start downloading the videos of the next workout
                    if (nextWorkoutResponse.getNextWorkout() != null && !nextWorkoutResponse.getNextWorkout().equals("")) {
                        // Prefetches the clips of the next workout through DownloadIntentService;
                        // the service is started only when the video list is not null.
                        List<WorkoutVideoElement> workoutVideoElements = Utils.getVideos(currentActivity, nextWorkoutResponse.getNextWorkout());
                        Intent downloadIntent = new Intent(currentActivity, DownloadIntentService.class);
                        downloadIntent.putParcelableArrayListExtra("NEW_WORKOUT_VIDEOS", (ArrayList<? extends Parcelable>) workoutVideoElements);
                        if (workoutVideoElements != null)
                            currentActivity.startService(downloadIntent);
                    }


                    Utils.hideProgressBar(context, progressDialog);

                    // Free workouts ask for a rating, which is sent online and opens the
                    // post-workout screen once the server answers. Premium workouts skip the
                    // rating.
                    if (userWorkoutDetails.getWorkoutElement().getWorkoutSubscriptionType().equals("FREE")) {

                        showFeedbackDialog();
                    } else {

                        loadPostWorkoutFragment();
                        if (currentActivity != null) {
                            currentActivity.updateUserCache();
                        }
                    }
                }
            });
        } else {
            // Too short: no request is sent and no offline record is made; the toolbar is restored
            // and this fragment is popped.
            Utils.hideProgressBar(context, progressDialog);
            if (currentActivity != null) {
                currentActivity.toggleToolbar(false);
                currentActivity.popThisFragment();
            }
        }
    }

    /**
     * Appends one record to the JSON list in files/offline/feedback. An existing file is read,
     * deleted and its list extended, so earlier records stay in order with the new one last.
     * Without a file, a fresh list holds just this record. Utils.saveData then writes the list
     * back under the same name.
     */
    private void storeToLocally(OfflineFeedback offlineFeedback) {
        String fileName = OfflineFeedback;
        String fullPath = context.getFilesDir() + "/offline/feedback";
        File filePath = new File(fullPath, fileName);
        final Gson gson = new Gson();
        OfflineFeedbacks offlineFeedbacks = new OfflineFeedbacks();
        if (filePath.exists()) {
            String json = Utils.readTxtFile(context, "offline_feedback", context.getFilesDir() + "/offline/feedback");
            filePath.delete();
            offlineFeedbacks = gson.fromJson(json, OfflineFeedbacks.class);
            offlineFeedbacks.getOfflineFeedbackList().add(offlineFeedback);
        } else {
            offlineFeedbacks.getOfflineFeedbackList().add(offlineFeedback);
        }
        Utils.saveData(context, new Gson().toJson(offlineFeedbacks), "/offline/feedback", OfflineFeedback);
    }

    /**
     * Rating dialog for the offline path. The three radio buttons map to levels 0, 1 and 2 (too
     * easy, fine, too hard), and each choice is handed to storeSendFeedback.
     */
    public void showOfflineFeedbackDialog() {
        final Dialog simple_dialog = new Dialog(currentActivity);
        simple_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        simple_dialog.setContentView(R.layout.dialog_box_for_feedback);
        simple_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final RadioGroup radio_grp_feedback = (RadioGroup) simple_dialog.findViewById(R.id.radio_grp_feedback);
        final RadioButton too_easy = (RadioButton) simple_dialog.findViewById(R.id.feedback_too_easy);
        final RadioButton fine = (RadioButton) simple_dialog.findViewById(R.id.feedback_fine);
        final RadioButton too_hard = (RadioButton) simple_dialog.findViewById(R.id.feedback_too_hard);
        final TextView title = (TextView) simple_dialog.findViewById(R.id.textViewDialogTitle);
        Button buttonOk = (Button) simple_dialog.findViewById(R.id.buttonOk);
        View[] views = new View[]{too_easy, fine, too_hard, title};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId returns -1 when nothing is checked; then no branch runs
                // and the dialog stays open.
                int checked_id = radio_grp_feedback.getCheckedRadioButtonId();
                // For performing operation in terms of level type
                if (checked_id == R.id.feedback_too_easy) {
                    storeSendFeedback(0);
                    simple_dialog.cancel();
                } else if (checked_id == R.id.feedback_fine) {
                    storeSendFeedback(1);
                    simple_dialog.cancel();
                } else if (checked_id == R.id.feedback_too_hard) {
                    storeSendFeedback(2);
                    simple_dialog.cancel();
                }

            }
        });
        simple_dialog.show();


    }

    /**
     * Online rating dialog, shown after a successful end request for a free workout. It uses the
     * same level mapping, and the user cache is refreshed right after the dialog is shown, not
     * after the rating is sent.
     */
    void showFeedbackDialog() {

        final Dialog simple_dialog = new Dialog(currentActivity);
        simple_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        simple_dialog.setContentView(R.layout.dialog_box_for_feedback);
        simple_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RadioGroup radio_grp_feedback = (RadioGroup) simple_dialog.findViewById(R.id.radio_grp_feedback);

        final RadioButton too_easy = (RadioButton) simple_dialog.findViewById(R.id.feedback_too_easy);
        final RadioButton fine = (RadioButton) simple_dialog.findViewById(R.id.feedback_fine);
        final RadioButton too_hard = (RadioButton) simple_dialog.findViewById(R.id.feedback_too_hard);

        final TextView title = (TextView) simple_dialog.findViewById(R.id.textViewDialogTitle);

        Button buttonOk = (Button) simple_dialog.findViewById(R.id.buttonOk);

        View[] views = new View[]{too_easy, fine, too_hard, title};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same mapping as in showOfflineFeedbackDialog. These buttons send the rating online; that
                // dialog stores it offline.
                int checked_id = radio_grp_feedback.getCheckedRadioButtonId();
                // For performing operation in terms of level type
                if (checked_id == R.id.feedback_too_easy) {

                    send_feedback(0);
                    simple_dialog.cancel();
                } else if (checked_id == R.id.feedback_fine) {
                    send_feedback(1);
                    simple_dialog.cancel();
                } else if (checked_id == R.id.feedback_too_hard) {
                    send_feedback(2);
                    simple_dialog.cancel();
                }

            }
        });
        simple_dialog.show();


        if (currentActivity != null) {
            currentActivity.updateUserCache();
        }

    }


    /**
     * Moves to the next clip after logging the seconds played on the current one. Example with
     * [P0, E1, R2, P3, E4]: a tap on P0 jumps to R2 and skips the exercise, while P0's timer
     * running out goes to E1. When the jump target is not below the last index, as from P3, or the
     * current clip is the last one, the workout ends. Passing isPlaying keeps the play or pause
     * state across the change.
     */
    @Click(R.id.button_video_next)
    void onNextVideoClicked() {

        if (currentWorkoutVideo != null) {
            if (videoTimer != null)
                videoTimer.cancel();
            if (currentVideoIndex < userWorkoutDetails.getWorkoutVideoElements().size() - 1) {
                updateExerciseLog();


                if (currentWorkoutVideo.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("preview"))
                        && isNextVideoClickedByUser) {
                    if (currentVideoIndex + 2 < userWorkoutDetails.getWorkoutVideoElements().size() - 1) {
                        play_video(currentVideoIndex + 2, workoutVideoView.isPlaying());
                    } else {
                        setEndUserWorkoutService();
                    }
                } else {
                    play_video(currentVideoIndex + 1, workoutVideoView.isPlaying());
                }
                isNextVideoClickedByUser = true;
            } else {
                setEndUserWorkoutService();
            }
        }

    }

    /**
     * Goes back to the preview of the previous exercise. From E4 in [P0, E1, R2, P3, E4], i walks
     * 3, 2, 1 and stops at E1, then steps back to P0. From E1 the walk starts and stays at 0,
     * which is played as it is.
     */
    @Click(R.id.button_video_prev)
    void onPrevVideoClicked() {
        if (currentVideoIndex - 1 >= 0) {
            if (videoTimer != null)
                videoTimer.cancel();
            int i = currentVideoIndex - 1;

            while (!userWorkoutDetails.getWorkoutVideoElements().get(i).getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("exercise")) && i > 0) {
                i--;
            }
            if (i > 0) {
                i -= 1;
            }
            play_video(i, workoutVideoView.isPlaying());
        }
    }


    @Click(R.id.video_play_btn)
    protected void playVideo() {
        toggleVideoState();
    }

    /**
     * Pauses the clip and the timer, or resumes both. Resuming needs a chosen clip (index >= 0).
     */
    @Click(R.id.video_play_btn_anchor)
    protected void toggleVideoState() {
        if (workoutVideoView != null && workoutVideoView.isPlaying()) {
            workoutVideoView.pause();
            videoTimer.cancel();
            video_play_btn.setBackgroundResource(R.drawable.play_blue);
            video_play_btn.setVisibility(View.VISIBLE);
        } else if (currentVideoIndex >= 0) {
            workoutVideoView.start();
            // The timer restarts from the kept currentVideoPlayTime with the clip's planned
            // length, so the countdown continues where it stopped.
            updateMediaProgress(Integer.parseInt(userWorkoutDetails.getWorkoutVideoElements().get(currentVideoIndex).getvideoPlayTime()));
            video_play_btn.setBackgroundResource(R.drawable.pause_blue);
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(400);
            fadeOut.setDuration(300);
            video_play_btn.setAnimation(fadeOut);
            // 700 ms is the 400 ms offset plus the 300 ms fade, so the button is hidden just as
            // the fade ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    video_play_btn.setVisibility(View.GONE);
                }
            }, 700);
        }
    }

    /**
     * Only playback returns to the first clip; seconds already logged stay in userWorkoutFeedback
     * and keep counting toward the totals.
     */
    @Click(R.id.restart_workout)
    protected void restartWorkout() {
        if (workoutVideoView != null && workoutVideoView.isPlaying()) { //pause video if it is playing
            toggleVideoState();
        }

        final Dialog dialog = new Dialog(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_restart_workout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        TextView dialogTextViewDialogText = (TextView) dialog.findViewById(R.id.textViewDialogText);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.buttonOk);
        View[] views = new View[]{dialogTitle, dialogTextViewDialogText, dialogButtonCancel, dialogButtonOk};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));
        dialog.show();
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the index to 0 first makes play_video see an oldIndex equal to the
                // target, so it loads the clip rather than taking the timer-only branch for
                // exercises reached by moving forward.
                currentVideoIndex = 0;
                currentVideoPlayTime = 0;
                play_video(0, false);
                dialog.cancel();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
            jsonObject.put("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel());
            jsonObject.put("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length);
            Utils.amplitudeEvent("restart_workout_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
        bundle.putString("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel() + "");
        bundle.putString("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length + "");
        Utils.firebaseAnalytics("restart_workout_click", bundle);
    }

    /**
     * The loading screen stays visible until the download callback for index 0 hides it.
     */
    private void showQuotesSplash() {
        loading_screen.setVisibility(View.VISIBLE);
        int qoutesLength = currentActivity.getResources().getStringArray(R.array.fitnessQuotes).length;
        String[] fitnessQoutes = currentActivity.getResources().getStringArray(R.array.fitnessQuotes);
        text_loading_screen_fitness_qoutes.setText("\" " + fitnessQoutes[new Double(Math.random() * (qoutesLength - 2)).intValue()] + " \"");
    }

    /**
     * Runs once the views are bound, and the order of its steps matters: exerciseTypes is filled
     * before addPreviewVideos, previews are inserted before the log is built, and the download
     * chain starts last, so play_video sees the final list and a log of the same length.
     */
    @AfterViews
    protected void initWorkout() {
        // getContext() can be null at this point; the activity's application context is used
        // instead.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        showWorkoutGrpInPostWorkout = false;
        View[] views = new View[]{workout_name_label, current_exercise_name};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));
        View[] textviews_italic = new View[]{text_loading_screen_fetching_workout, text_loading_screen_fitness_qoutes};
        Utils.changeCustomFont(currentActivity, textviews_italic, context.getString(R.string.serif), Typeface.ITALIC);
        showQuotesSplash();

        // Only recommended workouts are looked up in the active plan.
        if (userWorkoutDetails.getWorkoutElement().isRecommended())
            getActiveChallenge();

        // The BMR result feeds calculateRMR, whose result feeds calculateUBR. Without a stored
        // profile the multiplier stays 0.0.
        final SolderexUserFitnessProfile solderexUserFitnessProfile = (SolderexUserFitnessProfile) Utils.readPreferenceData(solderexApplication.getApplicationContext(), "CURRENT_USER_FITNESS_INFO", null, SolderexUserFitnessProfile.class);
        if (solderexUserFitnessProfile != null) {
            userCaloriesMultiplier = calculateUBR(solderexUserFitnessProfile.getWeight(),
                    calculateRMR(calculateBMR(solderexUserFitnessProfile.getDob(), solderexUserFitnessProfile.getGender(), solderexUserFitnessProfile.getHeight(), solderexUserFitnessProfile.getWeight()), solderexUserFitnessProfile.getHeight(), solderexUserFitnessProfile.getWeight()));

        }

        progressDialog = new ProgressDialog(currentActivity);

        // toggleWhistleSound stores "true" or "false" here. An empty value keeps the field's
        // default of true, and with it the icon set by the layout.
        String whistleStatus = Utils.readPreferenceData(solderexApplication.getApplicationContext(), "WHISTLESTATUSKEY", "");

        if (!whistleStatus.equals("")) {
            this.whistleStatus = Boolean.valueOf(whistleStatus);

            if (this.whistleStatus) {
                imageViewWhistle.setImageResource(R.drawable.whistle);
            } else {
                imageViewWhistle.setImageResource(R.drawable.whistle_cancel);
            }
        }

        whistlePlayer = MediaPlayer.create(currentActivity.getApplicationContext(), R.raw.whistle);
        // blowWhistle pauses music without clearing isAudioPlaying, so this listener restarts the
        // music once the whistle ends.
        whistlePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isAudioPlaying && !audioplayer.isPlaying()) {
                    isAudioPlaying = true;
                    audioplayer.start();
                    button_video_fragment_audio_play.setBackgroundResource(R.drawable.pause);
                }
            }
        });
        // The counter shows 0 until the first clip sets its max and the timer starts.
        circularProgressBar.setProgress(0);
        progress_bar_text.setText("0");
        if (currentActivity != null) {
            currentActivity.toggleToolbar(true);
        }
        // The values are the type names used in the comparisons; case does not matter, since every
        // check uses equalsIgnoreCase.
        exerciseTypes.put("exercise", "Exercise");
        exerciseTypes.put("rest", "Rest");
        exerciseTypes.put("preview", "Preview");
        exerciseTypes.put("information", "Information");

        if (userWorkoutDetails != null) {
            try {
                File f = currentActivity.getFilesDir();
                File[] file = f.listFiles();
                for (int i = 0; i < file.length; i++) {
                }

                userWorkoutDetails.setWorkoutVideoElements(addPreviewVideos(userWorkoutDetails.getWorkoutVideoElements()));
                initUserWorkoutLog(userWorkoutDetails.getWorkoutElement());

                // Starts the sequential download chain at index 0. If any step above throws, the
                // exception is caught below and the chain does not start.
                downloadVideo(userWorkoutDetails.getWorkoutVideoElements().get(0), videoDownloadedCallback, 0, userWorkoutDetails.getWorkoutVideoElements().size());

            } catch (Exception e) {
                e.printStackTrace();
            }
            workout_name_label.setText(userWorkoutDetails.getWorkoutElement().getWorkoutname());
            offlineFeedback = new OfflineFeedback();
        }

    }

    private void clearInternalStorage() {
        File f = currentActivity.getFilesDir();
        File[] file = f.listFiles();
        for (int i = 0; i < file.length; i++) {
            file[i].delete();
        }
    }

    /**
     * Resolves one clip to a local file URL. A stored file named after the video, with spaces
     * turned into underscores, is used at once. Otherwise the clip is fetched, stored after a
     * 2-second delay, and the callback gets the file URL. A preview and its exercise share the
     * name, so the exercise finds the file its preview stored unless that store failed.
     */
    private void downloadVideo(final WorkoutVideoElement workoutVideo, final VideoDownloadedCallback videoDownloadedCallback, final int videoIndex, final int workoutVideosLength) {
        String fileName = workoutVideo.getVideoname().replace(" ", "_") + ".mp4";
        String filePath = currentActivity.getFilesDir() + "/offline/workout/videos";
        String workoutVideoUrl = null;

        if (Utils.isFileExist(filePath, fileName)) {
            File file = new File(filePath, fileName);
            workoutVideoUrl = "file://" + file.getAbsolutePath();
        }

        if (workoutVideoUrl != null) {
            workoutVideo.setVideourl(workoutVideoUrl);
            if (videoDownloadedCallback != null)
                videoDownloadedCallback.onVideoDownloaded(workoutVideoUrl, videoIndex, workoutVideosLength);
        } else
            myWorkoutsService.downloadWorkoutVideo(workoutVideo.getVideourl()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    try {

                        // Both subscribeOn and observeOn use new threads, so storing and the
                        // callback run off the main thread.
                        Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // The file name follows the same rule as the cache check
                                        // above, so the next run finds this file.
                                        String storedPath = storeVideoToLocalStorage(workoutVideo.getVideoname().replace(" ", "_") + ".mp4", response.body());
                                        // A video that could not be stored keeps its own address.
                                        String exerciseURL = storedPath != null ? "file://" + storedPath : workoutVideo.getVideourl();
                                        // The clip object keeps the resolved URL, which play_video
                                        // later loads.
                                        workoutVideo.setVideourl(exerciseURL);
                                        if (videoDownloadedCallback != null)
                                            videoDownloadedCallback.onVideoDownloaded(exerciseURL, videoIndex, workoutVideosLength);
                                    }
                                });
                    } catch (Exception ex) {

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The video keeps its own address and the chain goes on, so the first one
                    // still ends the loading screen.
                    if (videoDownloadedCallback != null)
                        videoDownloadedCallback.onVideoDownloaded(workoutVideo.getVideourl(), videoIndex, workoutVideosLength);
                }
            });
    }

    /**
     * Copies the body in 4 KB chunks into files/offline/workout/videos, creating that directory
     * first. Both streams and the response body are closed in finally. A copy that fails returns
     * null and its file is deleted, so that no part of a video passes for a stored one.
     */
    private String storeVideoToLocalStorage(String fileName, ResponseBody body) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String filePath = null;

        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            Utils.createDirectory(solderexApplication.getApplicationContext(), "offline/workout/videos");
            String fullPath = currentActivity.getFilesDir() + "/offline/workout/videos";
            File file = new File(fullPath, fileName);

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            filePath = file.getAbsolutePath();

            // read returns -1 at the end of the stream, and each pass writes only the bytes
            // actually read.
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);
            }

            outputStream.flush();

        } catch (Exception e) {
            if (filePath != null) {
                new File(filePath).delete();
            }
            filePath = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                if (body != null) {
                    body.close();
                }
            } catch (IOException e) {

            }
        }
        return filePath;
    }

    /**
     * Creates one entry per clip, previews included, with userDuration 0 and the planned seconds
     * as exerciseDuration. The unique id is an md5 of the user id, the workout id and the current
     * time in milliseconds; without a stored user, or if reading it throws, the user id is left
     * out.
     */
    private UserWorkoutFeedback initUserWorkoutLog(WorkoutElement userWorkout) {
        userWorkoutFeedback = new UserWorkoutFeedback();
        ArrayList<ExerciseFeedbackDetail> exerciseFeedbackDetails = new ArrayList<>();

        userWorkoutFeedback.setRecommended(userWorkout.isRecommended());
        userWorkoutFeedback.setWorkoutId(userWorkoutDetails.getWorkoutElement().get_id().get$oid());
        userWorkoutFeedback.setWorkoutType(userWorkout.getWorkouttype());
        try {
            SolderexUser solderexUser = (SolderexUser) Utils.readPreferenceData(solderexApplication.getApplicationContext(), "CURRENT_USER_INFO", null, SolderexUser.class);
            if (solderexUser != null) {
                userWorkoutFeedback.setUserWorkoutUniqueID(Utils.md5Encrypt(solderexUser.get_id().get$oid() + userWorkout.get_id().get$oid() + new Date().getTime()));
            } else {
                userWorkoutFeedback.setUserWorkoutUniqueID(Utils.md5Encrypt(userWorkout.get_id().get$oid() + new Date().getTime()));
            }
        } catch (Exception e) {
            userWorkoutFeedback.setUserWorkoutUniqueID(Utils.md5Encrypt(userWorkout.get_id().get$oid() + new Date().getTime()));
        }
        for (WorkoutVideoElement workoutVideo : userWorkoutDetails.getWorkoutVideoElements()) {
            exerciseFeedbackDetails.add(new ExerciseFeedbackDetail(workoutVideo.get_id().get$oid(), 0, Integer.parseInt(workoutVideo.getvideoPlayTime()), workoutVideo.getVideoTypeElement().getVideoTypeName(), workoutVideo.getMet(), workoutVideo.getVideoTypeElement()));
        }
        userWorkoutFeedback.setUserWorkoutFeedback(exerciseFeedbackDetails.toArray(new ExerciseFeedbackDetail[exerciseFeedbackDetails.size()]));
        userWorkoutFeedback.setWorkoutTotalRestTime(0l);
        return userWorkoutFeedback;
    }

    /**
     * Returns a new list in which every Exercise clip is preceded by a deep clone retyped Preview,
     * lasting 5 seconds and described "Get Ready...". Example: [E(a), R, E(b)] becomes [P(a),
     * E(a), R, P(b), E(b)]. URLs that do not end in ".mp4" get the suffix on the original before
     * cloning, so clones carry it too.
     */
    public List<WorkoutVideoElement> addPreviewVideos(List<WorkoutVideoElement> workoutVideos) throws CloneNotSupportedException {
        List<WorkoutVideoElement> updatedVideoList = new ArrayList<>();

        for (WorkoutVideoElement workoutVideo : workoutVideos) {
            if (!workoutVideo.getVideourl().substring(workoutVideo.getVideourl().length() - 4).equals(".mp4")) {
                workoutVideo.setVideourl(workoutVideo.getVideourl() + ".mp4");
            }
            if (workoutVideo.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("exercise"))) {
                // A deep clone, so retyping the preview's type element leaves the exercise's own
                // type element untouched.
                WorkoutVideoElement previewVideo = (WorkoutVideoElement) Utils.deepClone(workoutVideo);
                previewVideo.setVideoplaytime("5");
                previewVideo.getVideoTypeElement().setVideoTypeName(exerciseTypes.get("preview"));
                previewVideo.getVideoTypeElement().setVideoTypeDescription("Get Ready...");
                updatedVideoList.add(previewVideo);
                updatedVideoList.add(workoutVideo);
            } else {
                updatedVideoList.add(workoutVideo);
            }
        }

        return updatedVideoList;
    }

    /**
     * Stops the timer so its ticks no longer touch views, and stops the music if it is playing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoTimer != null) {
            videoTimer.cancel();
        }

        if (audioplayer != null && audioplayer.isPlaying()) {
            audioplayer.stop();
        }
    }

    /**
     * The first tick fires at once, then one per second. Each tick at or below videoPlayTime shows
     * max − elapsed and increments the count; the first tick past it logs the clip and advances.
     * For a 5-second clip started at 0, the ticks show 5, 4, 3, 2, 1, 0, and the seventh tick
     * moves on, about 6 s in.
     */
    private void updateMediaProgress(final int videoPlayTime) {
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        videoTimer = new Timer("video_progresss_updater");
        circularProgressBar.setProgress(currentVideoPlayTime);
        videoTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so every view update is posted to the
                // UI thread.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentVideoPlayTime <= videoPlayTime) {
                            progress_bar_text.setText("" + (circularProgressBar.getMax() - currentVideoPlayTime));
                            circularProgressBar.setProgress(currentVideoPlayTime);
                            currentVideoPlayTime++;
                        } else {
                            updateExerciseLog();
                            // whistle at the end of an exercise or right before a preview
                            if (currentWorkoutVideo.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("exercise"))
                                    ||
                                    (currentVideoIndex + 1 < userWorkoutDetails.getWorkoutVideoElements().size() &&
                                            userWorkoutDetails.getWorkoutVideoElements().get(currentVideoIndex + 1).getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("preview")))) {
                               blowWhistle();
                            }
                            // Its seconds are logged: the log in onNextVideoClicked adds none.
                            currentVideoPlayTime = 0;
                            isNextVideoClickedByUser = false;
                            onNextVideoClicked();
                        }

                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * Adds the current clip's seconds to its entry, so a clip replayed through Previous or Restart
     * accumulates time. Before the first clip the index is -1; the array access then throws, and
     * the catch leaves the log unchanged.
     */
    private void updateExerciseLog() {
        try {
            if (currentVideoIndex < userWorkoutFeedback.getUserWorkoutFeedback().length) {
                userWorkoutFeedback.getUserWorkoutFeedback()[currentVideoIndex].setUserDuration(userWorkoutFeedback.getUserWorkoutFeedback()[currentVideoIndex].getUserDuration() + currentVideoPlayTime);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Makes clip index current and resets its seconds. An Exercise reached by moving forward
     * directly follows its preview, which loaded the same clip, so only the timer restarts, with
     * the exercise's own length. Every other case loads the URI and waits for onPrepared, which
     * starts playback only when startPlaying is true and the fragment was not paused in the
     * meantime.
     */
    private void play_video(final int index, final boolean startPlaying) {
        try {
            isStarFromBackground = false;
            int oldIndex = currentVideoIndex;
            currentVideoIndex = index;
            currentVideoPlayTime = 0;
            final WorkoutVideoElement workoutVideo = userWorkoutDetails.getWorkoutVideoElements().get(index);
            currentWorkoutVideo = workoutVideo;
            if(workoutVideo.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("preview"))) {
                current_exercise_name.setText("Get Ready ...");
            } else if(workoutVideo.getVideoname().split(" ")[0].equals("Rest")) {
                current_exercise_name.setText("Rest");
            }
            else {
                current_exercise_name.setText(workoutVideo.getVideoname());
            }
            if (currentWorkoutVideo.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("exercise"))) {
                // The whistle sounds at the start of every exercise, whether it was reached moving
                // forward or backward.
                blowWhistle();
            }
            if (currentWorkoutVideo.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase(exerciseTypes.get("exercise"))
                    && oldIndex < currentVideoIndex) {
                currentVideoPlayTime = 0;
                circularProgressBar.setMax(Integer.parseInt(currentWorkoutVideo.getvideoPlayTime()));
                updateMediaProgress(Integer.parseInt(workoutVideo.getvideoPlayTime()));
            } else {
                workoutVideoView.setVideoURI(Uri.parse(workoutVideo.getVideourl()));
                workoutVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error handled, so VideoView shows no error
                        // dialog and does not call its completion listener. A clip that fails
                        // never gets ready, so Next is given back here.
                        button_video_next.setClickable(true);
                        return true;
                    }
                });

                workoutVideoView.requestFocus();
                // Next stays disabled while the clip prepares, so it cannot be tapped in the
                // middle of a load.
                button_video_next.setClickable(false);
                workoutVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        // Looping keeps the picture running for as long as the timer says the clip
                        // lasts.
                        mp.setLooping(true);
                        circularProgressBar.setMax(Integer.parseInt(currentWorkoutVideo.getvideoPlayTime()));
                        if (startPlaying && !isStarFromBackground) {
                            workoutVideoView.start();
                            updateMediaProgress(Integer.parseInt(workoutVideo.getvideoPlayTime()));
                        }
                        button_video_next.setClickable(true);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the back press and asks first. OK pops this fragment and stops the timer without
     * reporting the workout; Cancel leaves it paused.
     */
    @Override
    public boolean onBackPressed() {
        if (workoutVideoView != null && workoutVideoView.isPlaying()) {
            workoutVideoView.pause();
            videoTimer.cancel();
            video_play_btn.setBackgroundResource(R.drawable.play_blue);
            video_play_btn.setVisibility(View.VISIBLE);
        }

        final Dialog dialog = new Dialog(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_exit_workout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        TextView dialogTextViewDialogText = (TextView) dialog.findViewById(R.id.textViewDialogText);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button dialogButtonOk = (Button) dialog.findViewById(R.id.buttonOk);
        View[] views = new View[]{dialogTitle, dialogTextViewDialogText, dialogButtonCancel, dialogButtonOk};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));
        dialog.show();

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentActivity != null) {
                    currentActivity.toggleToolbar(false);
                    currentActivity.popThisFragment();
                }
                if (videoTimer != null) {
                    videoTimer.cancel();
                }
                dialog.cancel();
            }
        });
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        return true;
    }

    /**
     * Plays the whistle only when it is enabled, pausing music while it sounds; the completion
     * listener set in initWorkout resumes the music.
     */
    void blowWhistle() {
        if (whistleStatus) {
            whistlePlayer.start();
            if(isAudioPlaying) {
                audioplayer.pause();
                button_video_fragment_audio_play.setBackgroundResource(R.drawable.play);
            }
        }
    }

    /**
     * Flips the whistle setting, swaps the icon and saves the value as "true" or "false", which
     * initWorkout reads back on the next workout.
     */
    @Click(R.id.imageViewWhistle)
    void toggleWhistleSound() {

        JSONObject jsonObject = new JSONObject();
        String status;

        if (whistleStatus) {
            whistleStatus = false;
            imageViewWhistle.setImageResource(R.drawable.whistle_cancel);
            status = "whistle_off";
        } else {
            whistleStatus = true;
            imageViewWhistle.setImageResource(R.drawable.whistle);
            status = "whistle_on";
        }

        Utils.amplitudeAnalytics("whistle_status", "whistle_status", status);
        Utils.firebaseAnalytics("whistle_status", "HomeActivity", "HomeActivity");

        Utils.savePreferenceData(solderexApplication.getApplicationContext(), "WHISTLESTATUSKEY",
                String.valueOf(whistleStatus));
    }

    /**
     * Without storage permission it only requests it, so the user must tap again once it is
     * granted. With permission it reloads the song list, then opens the panel (adding the music
     * fragment once) or shows a snackbar when there are no songs, and pauses the clip either way.
     */
    @Click(R.id.imageViewMusicIcon)
    void showMusicPlayer() {
        Utils.amplitudeAnalytics("show_music_player", "show_music_player", "show_music_player");
        Utils.firebaseAnalytics("show_music_player", "show_music_player", "show_music_player");
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(currentActivity);
        if (!marshMallowPermission.checkPermissionForExternalStorage()) {
            marshMallowPermission.requestPermissionForExternalStorage();
        } else {
            if (checkAudioSongs()) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                if(!isAudioListPopulated) {
                    getChildFragmentManager().beginTransaction().replace(R.id.musicFrameLayout, new MusicFragment_()).commit();
                    isAudioListPopulated = true;
                }
            } else {
                Snackbar snackbar = Snackbar
                        .make(getView(), "You do not have any music in your library at the moment.", Snackbar.LENGTH_LONG);
                snackbar.show();
            }
            if (workoutVideoView != null && workoutVideoView.isPlaying()) {
                workoutVideoView.pause();
                videoTimer.cancel();
                video_play_btn.setBackgroundResource(R.drawable.play_blue);
                video_play_btn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Rebuilds audioDetailsArrayList from every row of the external audio store, reading path,
     * title and duration, and returns true when at least one row was found.
     */
    public boolean checkAudioSongs() {

        audioDetailsArrayList = new ArrayList<>();
        Uri uriForMusic = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


        ContentResolver cr = currentActivity.getContentResolver();
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        Cursor curs = cr.query(uriForMusic, null, selection, null, null);
        curs.close();

        curs = cr.query(uriForMusic, null, null, null, null);

        while (curs.moveToNext()) {
            String path = curs.getString(curs.getColumnIndex(MediaStore.Audio.Media.DATA));
            String title = curs.getString(curs.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String duration = curs.getString(curs.getColumnIndex(MediaStore.Audio.Media.DURATION));
            AudioDetails audioDetails = new AudioDetails(title, path, duration);
            audioDetailsArrayList.add(audioDetails);
        }
        curs.close();
        if(audioDetailsArrayList.size()==0) {
            return false;
        }
        else
            return true;
    }

    @Click(R.id.pannel_hider)
    void hidePannel() {
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }


    /**
     * Pauses the clip, timer and music, and sets isStarFromBackground, so a clip that finishes
     * preparing later is not started automatically.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (workoutVideoView != null && workoutVideoView.isPlaying()) { //pause video if it is playing
            workoutVideoView.pause();
            videoTimer.cancel();
            video_play_btn.setBackgroundResource(R.drawable.play_blue);
            video_play_btn.setVisibility(View.VISIBLE);
        }

        isStarFromBackground = true;
        if (audioplayer != null && audioplayer.isPlaying()) { //pause audio if it is playing
            audioplayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Weight × BMR_W_M, plus height in cm × BMR_H_M, plus BMR_A_M × age (negative, so age lowers
     * it), plus BMR_C_M when gender is "M" (case-insensitive). Any other gender value gets BMR_C_W.
     * For 70, 175.26 cm, age 30, "M": 700 + 1095.4 - 150 + 5 = 1650.4.
     */
    float calculateBMR(long dob, String gender, UserHeight userHeight, UserWeight userWeight) {
        float BMR = (BMR_W_M * userWeight.getValue()) + (BMR_H_M * getHeightInMeter(userHeight) * 100) + (BMR_A_M * calculateAge(dob)) +
                (gender.equalsIgnoreCase("M") ? BMR_C_M : BMR_C_W);
        return BMR;
    }

    /**
     * Computes L_ML × BMR / (weight × H_D × M_H × E_O). For BMR 1650.4 and weight 70: 1650400 /
     * 504000 ≈ 3.27.
     */
    float calculateRMR(float BMR, UserHeight userHeight, UserWeight userWeight) {
        float RMR = (L_ML * BMR) / (userWeight.getValue() * H_D * M_H * E_O);
        return RMR;
    }

    /**
     * Computes O_M_E² × E_O × weight / (RMR × L_ML × S_M). For weight 70 and RMR 3.27: 4287.5 /
     * 196200 ≈ 0.021853. This becomes userCaloriesMultiplier.
     */
    double calculateUBR(UserWeight userWeight, Float RMR) {
        return (Math.pow(O_M_E, 2) * E_O * userWeight.getValue()) / (RMR * L_ML * S_M);
    }

    /**
     * Converts feet and inches to metres: 5 ft 9 in is 69 in × 0.0254 = 1.7526 m.
     */
    float getHeightInMeter(UserHeight userHeight) {
        int heightInInches = userHeight.getFoot() * 12 + userHeight.getInches();
        return 0.0254f * (heightInInches);
    }

    /**
     * Whole years from dob to now, lowered by one while this year's birthday is still ahead, and
     * only years is returned. A birth month of 3 checked in month 2 subtracts one; the same month
     * with birth day 15 and today's day 10 also subtracts one; on day 15 nothing is subtracted.
     */
    int calculateAge(long dob) {
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(dob);

        long currentTime = System.currentTimeMillis();

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);
        int years = now.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        int currMonth = now.get(Calendar.MONTH) + 1;
        int birthMonth = birthDay.get(Calendar.MONTH) + 1;
        int months = currMonth - birthMonth;
        if (months < 0) {
            years--;
            months = 12 - birthMonth + currMonth;
            if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE))
                months--;
        } else if (months == 0 && now.get(Calendar.DATE) < birthDay.get(Calendar.DATE)) {
            years--;
            months = 11;
        }
        int days;
        //Calculate the days
        if (now.get(Calendar.DATE) > birthDay.get(Calendar.DATE))
            days = now.get(Calendar.DATE) - birthDay.get(Calendar.DATE);
        else if (now.get(Calendar.DATE) < birthDay.get(Calendar.DATE)) {
            int today = now.get(Calendar.DAY_OF_MONTH);
            now.add(Calendar.MONTH, -1);
            days = now.getActualMaximum(Calendar.DAY_OF_MONTH) - birthDay.get(Calendar.DAY_OF_MONTH) + today;
        } else {
            days = 0;
            if (months == 12) {
                years++;
            }
        }
        return years;
    }

    /**
     * Both overloads keep the host as a HomeActivity, the type the dialogs, toolbar toggling and
     * fragment popping all rely on.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        currentActivity = (HomeActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            currentActivity = (HomeActivity) context;
    }

    /**
     * Set by getActiveChallenge: NEXT while more workouts remain in the current group, FINISH when
     * this workout is the group's last.
     */
    private enum PostWorkoutState {
        DEFAULT, NEXT, FINISH
    }

    /**
     * index is the clip's position in the list and workoutVideosLength the list's size, which lets
     * the callback decide whether to fetch another clip.
     */
    private interface VideoDownloadedCallback {
        public void onVideoDownloaded(String videoURL, int index, int workoutVideosLength);
    }

    private enum RepeatState {
        REPEAT_ONE, REPEAT_All, REPEAT_NONE
    }

}
