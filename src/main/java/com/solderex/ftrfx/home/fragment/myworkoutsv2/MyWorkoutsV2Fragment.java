/*
 * Shows one recommended workout: a loading screen with a random quote first, then a summary
 * (category, difficulty bar, minutes, exercise count, thumbnail) above a list of the workout's
 * videos. The data comes from a UserWorkoutDetails passed in the arguments, or else from the
 * cached copy and then the server through myWorkoutCallback. When a saved feedback file exists,
 * its entries are uploaded first, and each upload result triggers that server load. The start
 * button checks the offline video files, checks connectivity when one is missing, and hands a deep
 * copy of userWorkoutDetails to HomeActivity. currentActivity comes from onAttach and is used
 * throughout, and the fetch subscription is cancelled in onDestroyView.
 */
package com.solderex.ftrfx.home.fragment.myworkoutsv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.WorkoutVideoListV2RecylingAdapter;
import com.solderex.ftrfx.home.models.offlinefeedback.OfflineFeedback;
import com.solderex.ftrfx.home.models.offlinefeedback.OfflineFeedbacks;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.models.workoutv2.response.UserRecommendedWorkoutResponse;
import com.solderex.ftrfx.home.services.EndUserWorkoutService;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.MyWorkoutsService;
import com.solderex.ftrfx.home.services.UserWorkoutLevelFeedbackService;
import com.solderex.ftrfx.home.utils.Logger;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SignInToken;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.myworkoutlayout)
public class MyWorkoutsV2Fragment extends Fragment {

    private final String TAG = "MyWorkoutsFragment";

    private View view;
    /**
     * Set in onAttach, which runs before init, and used by nearly every method for resources,
     * fonts, toolbar control and starting the next screen.
     */
    private HomeActivity currentActivity;
    /**
     * Holds the workout the start button launches: either built by myWorkoutCallback or cloned
     * from the arguments in onClickStartWorkout.
     */
    private UserWorkoutDetails userWorkoutDetails;
    /**
     * Counts the feedback entries whose uploads are complete in the current run of
     * sendOfflineFeedback(Context), which resets it to zero. Because it is static, it is shared by
     * every instance of this fragment.
     */
    private static int feedbackListCount;

    /**
     * Holds the list of the workout's videos; init turns off its nested scrolling, and both
     * display paths give it a fresh adapter.
     */
    @ViewById(R.id.listView_recommended_video)
    RecyclerView listView_recommended_video;
    @ViewById(R.id.recyclelistView_workout)
    RecyclerView listView;
    /**
     * Injected application instance; init passes its application context when uploading saved
     * feedback.
     */
    @App
    SolderexApplication solderexApplication;
    @ViewById(R.id.btn_myworkoutfragment_start_button)
    Button startWorkout;
    @ViewById(R.id.text_myworkoutfragmnet_list_of_excecises)
    TextView text_myworkoutfragmnet_list_of_excecises;
    @ViewById(R.id.text_recommended_difficulty)
    TextView text_recommended_difficulty;
    /**
     * Shows difficulty as the workout level plus two.
     */
    @ViewById(R.id.progressBar_recommended_difficuty)
    ProgressBar progressBar_recommended_difficuty;
    @ViewById(R.id.text_reccomended_Exercise)
    TextView text_reccomended_Exercise;
    @ViewById(R.id.text_recommended_exercise_category)
    TextView text_recommended_exercise_category;
    @ViewById(R.id.text_workout_description)
    TextView text_workout_description;
    @ViewById(R.id.text_recommended_duration)
    TextView text_recommended_duration;
    /**
     * Main content; init hides it, and it becomes visible once either display path has filled the
     * views.
     */
    @ViewById(R.id.myworkoutlayout)
    RelativeLayout myworkoutlayout;
    /**
     * Covers the screen with a quote from showQuotesSplash until a workout is shown.
     */
    @ViewById(R.id.loading_screen)
    RelativeLayout loading_screen;
    /**
     * Info overlay toggled by showInfo and hideInfo.
     */
    @ViewById(R.id.plan_info_page)
    RelativeLayout plan_info_page;
    @ViewById(R.id.text_myworkout_info_text1)
    TextView text_myworkout_info_text1;
    @ViewById(R.id.text_myworkout_info_text2)
    TextView text_myworkout_info_text2;
    @ViewById(R.id.btn_my_workout_info_page_ok)
    Button btn_my_workout_info_page_ok;
    @ViewById(R.id.text_loading_screen_fetching_workout)
    TextView text_loading_screen_fetching_workout;
    @ViewById(R.id.text_loading_screen_fitness_qoutes)
    TextView text_loading_screen_fitness_qoutes;
    @ViewById(R.id.ScrollView)
    StickyScrollView stickyScrollView;
    /**
     * Target of downloadThumbnail, and the view whose transition name onCreateView tries to
     * restore.
     */
    @ViewById(R.id.exercise_recommended_img)
    ImageView exercise_recommended_img;

    private String[] workoutDescription;
    /**
     * Set only in onCreateView, and only when an arguments bundle exists.
     */
    private boolean isFromAllWorkoutFragment;
    /**
     * Workout passed in under the key "userWorkout". When it is non-null, init shows it without
     * any network call, and the start button clones it.
     */
    private UserWorkoutDetails userWorkoutDetailsFromAllWorkout;
    /**
     * Set in init; falls back to the activity's application context when getContext() returns
     * null.
     */
    private Context context;
    private Bundle bundle;
    /**
     * Kept as a field so the OK listener can cancel the dialog it shows.
     */
    private Dialog pointsDialog;
    /**
     * Last response passed to myWorkoutCallback. The callback replaces the response's video
     * element list in place.
     */
    private UserRecommendedWorkoutResponse userRecommendedWorkoutResponse;
    /**
     * Subscription of the server fetch in loadWorkoutFromServer, so that onDestroyView can stop a
     * pending response from reaching the views.
     */
    private Subscription fetchUserRecommendedWorkoutSubscription;
    @ViewById(R.id.text_my_workout_info_Que)
    TextView text_my_workout_info_Que;
    /**
     * These services are created when the fragment is constructed, so
     * SolderexApplication.retrofit must already be set by then.
     */
    private MyWorkoutsService myWorkoutsService = SolderexApplication.retrofit.create(MyWorkoutsService.class);
    private EndUserWorkoutService endUserWorkoutService = SolderexApplication.retrofit.create(EndUserWorkoutService.class);
    /**
     * The Context overload of sendOfflineFeedback uses these fields, while the other overload
     * takes its services as parameters.
     */
    private UserWorkoutLevelFeedbackService userWorkoutLevelFeedbackService = SolderexApplication.retrofit.create(UserWorkoutLevelFeedbackService.class);
    private SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);

    /**
     * Inflates the layout into the view field, reads the passed-in workout from the arguments, and
     * tries to restore the image's transition name. It returns null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myworkoutlayout, container, false);
        try {
            // Both assignments happen only when getArguments() returns a bundle. A null bundle
            // throws here, and the catch leaves the flag false and the workout null. They come
            // first, so a state restore, which finds no image view yet, keeps them.
            userWorkoutDetailsFromAllWorkout = getArguments().getParcelable("userWorkout");
            isFromAllWorkoutFragment = true;
            if (savedInstanceState != null) {
                String transitionName = savedInstanceState.getString("TRANS_NAME");
                // setTransitionName exists only from API 21 (Lollipop), so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    exercise_recommended_img.setTransitionName(transitionName);
                }
            }
        } catch (NullPointerException ignore) {

        }
        return null;
    }

    /**
     * Runs once the views are bound. It prepares fonts and the loading screen, then picks one
     * source. A passed-in workout is shown directly. Otherwise, when the saved feedback file
     * exists, the upload runs first and its callbacks load the workout. Failing both, the workout
     * is fetched right away.
     */
    @AfterViews
    void init() {
        // currentActivity must already be set by onAttach, otherwise the fallback itself throws.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        currentActivity.toggleToolbar(false);
        // Only the loading screen stays visible until a display path reveals the content.
        myworkoutlayout.setVisibility(View.GONE);
        workoutDescription = currentActivity.getResources().getStringArray(R.array.workoutDescription);
        TextView[] textViews = {text_myworkoutfragmnet_list_of_excecises, text_recommended_difficulty,
                text_reccomended_Exercise, text_recommended_duration, text_recommended_exercise_category, startWorkout,
                text_workout_description, text_myworkout_info_text1, text_myworkout_info_text2,
                btn_my_workout_info_page_ok};
        // The regular custom font goes to the labels and buttons; the next two lines give the
        // loading texts an italic serif instead.
        Utils.changeCustomFont(currentActivity, textViews, context.getString(R.string.font_style));
        View[] textviews_italic = {text_loading_screen_fetching_workout, text_loading_screen_fitness_qoutes};
        Utils.changeCustomFont(currentActivity, textviews_italic, context.getString(R.string.serif), Typeface.ITALIC);
        showQuotesSplash();
        // With nested scrolling off, the list scrolls along with the surrounding StickyScrollView
        // rather than on its own.
        listView_recommended_video.setNestedScrollingEnabled(false);
        currentActivity.setFragmentTitle("My Workout");
        if (userWorkoutDetailsFromAllWorkout == null) {
            String fileName = "offline_feedback";
            // Same directory and file name that sendOfflineFeedback reads and Utils.saveData
            // rewrites.
            String fullPath = context.getFilesDir() + "/offline/feedback";
            File filePath = new File(fullPath, fileName);
            if (filePath.exists()) {
                // loadWorkoutFromServer is not called here: sendOfflineFeedback calls it after
                // each upload result, or directly when the list is empty.
                sendOfflineFeedback(solderexApplication.getApplicationContext());
            } else {
                loadWorkoutFromServer(myWorkoutCallback);
            }
        } else {
            loadWorkoutFromIntent(userWorkoutDetailsFromAllWorkout);
        }
        // Starts the page at its top.
        stickyScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Fills the summary and the list from a workout passed in by another screen, with no network
     * involved. The content is revealed before the values are set, and the loading screen is
     * hidden.
     */
    private void loadWorkoutFromIntent(UserWorkoutDetails userWorkoutDetails) {
        Map<String, WorkoutVideoV2> workoutVideoMap = new HashMap<>();
        for (WorkoutVideoV2 video : userWorkoutDetails.getWorkoutElement().getWorkoutvideos()) {
            workoutVideoMap.put(video.getVideoid(), video);
        }
        myworkoutlayout.setVisibility(View.VISIBLE);
        loading_screen.setVisibility(View.GONE);
        // Example: a workout of level 1 sets the bar's progress to 3.
        progressBar_recommended_difficuty.setProgress(userWorkoutDetails.getWorkoutElement().getWorkoutlevel() + 2);
        // Only the text before the first "-" is shown: a name "Core-Beginner" shows "Core", and a
        // name without "-" is shown whole.
        text_recommended_exercise_category.setText(userWorkoutDetails.getWorkoutElement().getWorkoutname().split("-")[0]);
        int total_workout_time = 0;
        // Play times are strings parsed as whole numbers, so a non-numeric value throws
        // NumberFormatException out of this method.
        for (WorkoutVideoV2 video : userWorkoutDetails.getWorkoutElement().getWorkoutvideos()) {
            total_workout_time = total_workout_time + Integer.parseInt(video.getvideoPlayTime());
        }
        // Integer division drops the remainder: play times of 45, 30 and 300 add up to 375, and
        // 375 / 60 shows "6 min".
        text_recommended_duration.setText(total_workout_time / 60 + " min");
        text_workout_description.setText(userWorkoutDetails.getWorkoutElement().getWorkoutdescription());
        downloadThumbnail(userWorkoutDetails.getWorkoutElement().getWorkoutthumbnail());
        int total_exercises = 0;
        // Entries whose type name is "Rest", in any letter case, are not counted. The text is
        // rewritten on every pass, so it ends with the full count: Squat, Rest, Push-up gives "2
        // Exercises". An empty list leaves the text unchanged.
        for (WorkoutVideoElement videoElement : userWorkoutDetails.getWorkoutVideoElements()) {
            if (!videoElement.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase("Rest"))
                total_exercises = total_exercises + 1;
            text_reccomended_Exercise.setText(total_exercises + " Exercises");
        }
        // The adapter receives the whole details object and builds the rows from it.
        WorkoutVideoListV2RecylingAdapter videoListAdapter = new WorkoutVideoListV2RecylingAdapter(currentActivity, userWorkoutDetails);
        listView_recommended_video.setLayoutManager(new LinearLayoutManager(currentActivity));
        listView_recommended_video.setAdapter(videoListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the cached copy first when one exists, then asks the server and shows the fresh
     * answer, so the callback can run twice. The fresh response is written back to the cache for
     * the next time. On a request failure only a snackbar appears, and whatever is already shown
     * stays.
     */
    private void loadWorkoutFromServer(MyWorkoutCallback myWorkoutCallback) {
        try {
            // The cache document's id is kept in the "MY_WORKOUT" preference of the
            // "userWorkoutsInfo" database. Before anything has been saved, the id is null.
            Object userWorkoutDocument = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"), Utils.readPreferenceData(getActivity(), "MY_WORKOUT", null));
            if (userWorkoutDocument != null) {
                if (myWorkoutCallback != null) {
                    // The stored document is converted back into the response type with
                    // Utils.objectMapper before it is displayed.
                    UserRecommendedWorkoutResponse userWorkoutResponse = Utils.objectMapper.convertValue(userWorkoutDocument, UserRecommendedWorkoutResponse.class);
                    myWorkoutCallback.loadWorkout(userWorkoutResponse);
                }
            }

            // The request runs on a new thread, and its results come back on the main thread,
            // because the callback writes to views.
            fetchUserRecommendedWorkoutSubscription = myWorkoutsService.fetchUserRecommendedWorkout().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserRecommendedWorkoutResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e != null) {
                                Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                            }
                        }

                        @Override
                        public void onNext(UserRecommendedWorkoutResponse response) {
                            try {
                                if (myWorkoutCallback != null) {
                                    myWorkoutCallback.loadWorkout(response);
                                }
                                // The response is stored as a map under the current document id.
                                // The id that createCBDocument returns is saved to the preference,
                                // so the next cache read finds this copy.
                                Map<String, Object> props = Utils.objectMapper.convertValue(response, Map.class);
                                String docID = Utils.readPreferenceData(getActivity(), "MY_WORKOUT", null);
                                Utils.savePreferenceData(getActivity(), "MY_WORKOUT", Utils.createCBDocument
                                        (Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"), docID, props));
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.getStackTrace();
        }
    }


    /**
     * Launches the chosen workout. When every video file is stored offline, it starts at once.
     * When any file is missing, a background connectivity check decides: if online, the workout
     * starts and streams; if offline, an error dialog appears instead.
     */
    @Click(R.id.btn_myworkoutfragment_start_button)
    protected void onClickStartWorkout() {
        boolean videoMissing = false;
        bundle = new Bundle();
        bundle.putString("MyWorkoutsFragment", "MyWorkoutsFragment");
        if (userWorkoutDetailsFromAllWorkout != null) {
            // Cloned so that later changes to userWorkoutDetails leave the passed-in workout
            // untouched.
            userWorkoutDetails = (UserWorkoutDetails) Utils.deepClone(userWorkoutDetailsFromAllWorkout);
        }
        for (WorkoutVideoElement videoElement : userWorkoutDetails.getWorkoutVideoElements()) {
            // Only spaces are replaced, so "Jumping Jacks" is looked up as "Jumping_Jacks.mp4"
            // under the app's offline video directory.
            String fileName = videoElement.getVideoname().replace(" ", "_") + ".mp4";
            String filePath = currentActivity.getFilesDir() + "/offline/workout/videos";
            if (!Utils.isFileExist(filePath, fileName)) {
                videoMissing = true;
                // One missing file is enough to need the network, so the scan stops there.
                break;
            }
        }
        if (videoMissing) {
            try {
                // The connectivity check runs in the background and its answer comes back on the
                // main thread, which stays free meanwhile. The check only happens when at least
                // one video is not stored offline.
                new Utils.InternetCheckTask() {
                    @Override
                    protected void onPostExecute(Boolean connected) {
                        if (connected) {
                            // The next screen gets its own deep copy, so whatever it changes does
                            // not affect the copy this screen keeps for another start.
                            startExercise((UserWorkoutDetails) Utils.deepClone(userWorkoutDetails));
                        } else {
                            popupDialogForProceed();
                        }
                    }
                }.execute(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startExercise((UserWorkoutDetails) Utils.deepClone(userWorkoutDetails));
        }
    }

    /**
     * Shows the internet error dialog with a transparent window and no title bar; OK cancels it.
     * requestWindowFeature must come before setContentView, since Android rejects feature requests
     * once content has been added.
     */
    public void popupDialogForProceed() {
        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_for_internet_error);
        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        textViewHead.setText(currentActivity.getString(R.string.internet_error));
        // This local array shadows the view field inside this method.
        View[] view = {textViewHead, buttonOk};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        // Setting the listener after show still works, because a click can only arrive later on
        // the main thread.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsDialog.cancel();
            }
        });
    }

    @Click(R.id.btn_myworkoutfragment_info)
    protected void showInfo() {
        plan_info_page.setVisibility(View.VISIBLE);
    }


    @Click(R.id.btn_my_workout_info_page_ok)
    protected void hideInfo() {
        plan_info_page.setVisibility(View.GONE);
    }

    /**
     * Shows the loading screen with one random quote from the fitnessQuotes array. The index is
     * the whole part of random() times (length - 2), so with 10 quotes it runs from 0 to 7.
     */
    private void showQuotesSplash() {
        loading_screen.setVisibility(View.VISIBLE);
        int quotesLength = currentActivity.getResources().getStringArray(R.array.fitnessQuotes).length;
        String[] fitnessQuotes = currentActivity.getResources().getStringArray(R.array.fitnessQuotes);
        // The quote is wrapped in double quotes, with a space on each side.
        text_loading_screen_fitness_qoutes.setText("\" " + fitnessQuotes[new Double((Math.random()) * (quotesLength - 2)).intValue()] + " \"");
    }

    /**
     * Opens the workout screen in HomeActivity first, then reports the same three values to two
     * analytics calls, with the numbers as strings. no_of_workout_exercise counts every entry of
     * the workout's video array, Rest entries included, unlike the "Exercises" label.
     */
    public void startExercise(UserWorkoutDetails userWorkoutDetails) {
        currentActivity.startWorkoutV2Fragment(userWorkoutDetails);
        JSONObject object = new JSONObject();
        try {
            object.put("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
            object.put("workout_level", "" + userWorkoutDetails.getWorkoutElement().getWorkoutlevel());
            object.put("no_of_workout_exercise", "" + userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length);
            Utils.amplitudeEvent("start_workout", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
        bundle.putString("workout_level", "" + userWorkoutDetails.getWorkoutElement().getWorkoutlevel());
        bundle.putString("no_of_workout_exercise", "" + userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length);
        Utils.firebaseAnalytics("start_workout", bundle);
    }

    /**
     * Uploads a feedback file that holds one entry rather than a list. It sends the end-workout
     * feedback and, for a non-premium user who has level feedback, the level update as well. The
     * file is deleted and the workout reloaded once both requests have succeeded, or once the
     * end-workout request alone has succeeded for a premium user.
     */
    void sendOfflineFeedback(EndUserWorkoutService endUserWorkoutService, UserWorkoutLevelFeedbackService userWorkoutLevelFeedbackService, Context context) {
        final SignInToken workoutFeedbackSent = new SignInToken("false");
        // Both holders act as "true"/"false" flags for the two requests. Both callbacks run on the
        // main thread, so the check that both are set sees a consistent pair.
        final SignInToken[] levelFeedbackSent = {new SignInToken("false")};
        String json = Utils.readTxtFile(context, "offline_feedback", context.getFilesDir() + "/offline/feedback");
        try {
            final OfflineFeedback offlineFeedback = new Gson().fromJson(json, OfflineFeedback.class);
            // Without end-workout feedback, workoutFeedbackSent never turns "true", so neither
            // delete check can pass and the file stays.
            if (offlineFeedback.getUserWorkoutFeedback() != null) {
                endUserWorkoutService.endUserWorkout(offlineFeedback.getUserWorkoutFeedback())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null) {
                                    Utils.onError(e, currentActivity);
                                }
                                // A failed request keeps the file for a later attempt, but the
                                // workout is still loaded.
                                loadWorkoutFromServer(myWorkoutCallback);
                            }

                            @Override
                            public void onNext(Object o) {
                                workoutFeedbackSent.setToken("true");
                                // && binds tighter than ||, so this reads as (sent and level sent)
                                // or (sent and premium). A premium entry sends no level request,
                                // so its end-workout success alone completes the upload.
                                if (workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent[0].getToken().equals("true") || (workoutFeedbackSent.getToken().equals("true") && offlineFeedback.isPremium())) {
                                    String fileName = "offline_feedback";
                                    String fullPath = context.getFilesDir() + "/offline/feedback";
                                    File filePath = new File(fullPath, fileName);
                                    filePath.delete();
                                    Logger.e("file deleted");
                                    loadWorkoutFromServer(myWorkoutCallback);
                                    // The user cache is refreshed only when the application's
                                    // current activity is a HomeActivity.
                                    if (SolderexApplication.currentActivity instanceof HomeActivity) {
                                        HomeActivity homeActivity = (HomeActivity) SolderexApplication.currentActivity;
                                        homeActivity.updateUserCache();
                                    }
                                }
                            }
                        });
            }
            // The level request is sent only for non-premium entries that carry level feedback,
            // which matches the premium shortcut in the other callback.
            if (offlineFeedback.getUserWorkoutLevelFeedback() != null && !offlineFeedback.isPremium()) {
                userWorkoutLevelFeedbackService.updateUserWorkoutLevel(offlineFeedback.getUserWorkoutLevelFeedback())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null) {
                                    Utils.onError(e, currentActivity);
                                }
                                loadWorkoutFromServer(myWorkoutCallback);
                            }

                            @Override
                            public void onNext(Object o) {
                                levelFeedbackSent[0].setToken("true");
                                // Whichever callback arrives second does the cleanup. If
                                // end-workout succeeds first, its check fails because the level
                                // flag is still "false"; the level success then finds both flags
                                // set and deletes the file.
                                if (workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent[0].getToken().equals("true")) {
                                    String fileName = "offline_feedback";
                                    String fullPath = context.getFilesDir() + "/offline/feedback";
                                    File filePath = new File(fullPath, fileName);
                                    filePath.delete();
                                    Logger.e("file deleted");
                                    loadWorkoutFromServer(myWorkoutCallback);
                                    if (SolderexApplication.currentActivity instanceof HomeActivity) {
                                        HomeActivity homeActivity = (HomeActivity) SolderexApplication.currentActivity;
                                        homeActivity.updateUserCache();
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            loadWorkoutFromServer(myWorkoutCallback);
        }
    }

    /**
     * Uploads every saved feedback entry, each with its own end-workout and, if needed, level
     * request, all started together. Each completed entry is removed and the file rewritten. Every
     * success or failure triggers a workout load, and the user cache is refreshed once all entries
     * are through.
     */
    private void sendOfflineFeedback(Context context) {
        feedbackListCount = 0;
        String json = Utils.readTxtFile(context, "offline_feedback", context.getFilesDir() + "/offline/feedback");
        // When the file cannot be read, neither uploads nor a workout load start from here.
        if (json != null) {
            OfflineFeedbacks feedbacks = new Gson().fromJson(json, OfflineFeedbacks.class);
            // Fixed before any removal, so the counter can tell when the last entry is through.
            final int totalFeedback = feedbacks.getOfflineFeedbackList().size();
            if (totalFeedback == 0) {
                // An empty list has no callbacks to trigger the load, so it is started here.
                loadWorkoutFromServer(myWorkoutCallback);
            }
            // Results are posted to the main thread, which is busy running this loop, so the
            // removals in the callbacks happen only after the loop has finished.
            for (final OfflineFeedback offlineFeedback : feedbacks.getOfflineFeedbackList()) {
                // each feedback tracks its own pair of request results
                final SignInToken workoutFeedbackSent = new SignInToken("false");
                final SignInToken[] levelFeedbackSent = {new SignInToken("false")};
                try {
                    if (offlineFeedback.getUserWorkoutFeedback() != null) {
                        endUserWorkoutService.endUserWorkout(offlineFeedback.getUserWorkoutFeedback())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("error", "saved");
                                        if (e != null) {
                                            Utils.onError(e, currentActivity);
                                        }
                                        // A failed entry stays in the list and in the file, and
                                        // the workout is loaded anyway.
                                        loadWorkoutFromServer(myWorkoutCallback);
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        workoutFeedbackSent.setToken("true");
                                        // An entry without level feedback sends no level request,
                                        // so its end-workout request alone completes it.
                                        if (workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent[0].getToken().equals("true") || (workoutFeedbackSent.getToken().equals("true") && (offlineFeedback.isPremium() || offlineFeedback.getUserWorkoutLevelFeedback() == null))) {
                                            feedbackListCount = feedbackListCount + 1;
                                            // List.remove(Object) removes by equals, so the entry
                                            // that just completed leaves the list that is saved
                                            // next.
                                            feedbacks.getOfflineFeedbackList().remove(offlineFeedback);
                                            // One load runs per completed entry: with three
                                            // entries that all succeed, the workout is fetched
                                            // three times.
                                            loadWorkoutFromServer(myWorkoutCallback);
                                            // The file is rewritten after each entry that is
                                            // through, so an entry that fails is all the next open
                                            // sends again.
                                            Utils.saveData(context, new Gson().toJson(feedbacks), "/offline/feedback", "offline_feedback");
                                            // Example: with 3 saved entries, the cache is
                                            // refreshed on the third completion. If any entry
                                            // fails, the count never reaches the total, and there
                                            // is no refresh.
                                            if (feedbackListCount == totalFeedback) {
                                                currentActivity.updateUserCache();
                                            }
                                        }
                                    }
                                });
                    }
                    if (offlineFeedback.getUserWorkoutLevelFeedback() != null && !offlineFeedback.isPremium()) {
                        userWorkoutLevelFeedbackService.updateUserWorkoutLevel(offlineFeedback.getUserWorkoutLevelFeedback())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("error", "saved");
                                        if (e != null) {
                                            Utils.onError(e, currentActivity);
                                        }
                                        loadWorkoutFromServer(myWorkoutCallback);
                                    }

                                    @Override
                                    public void onNext(Object o) {
                                        levelFeedbackSent[0].setToken("true");
                                        // This request runs only for non-premium entries with
                                        // level feedback, so both flags being set is the only
                                        // completion case it needs to check.
                                        if (workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent[0].getToken().equals("true")) {
                                            feedbackListCount = feedbackListCount + 1;
                                            feedbacks.getOfflineFeedbackList().remove(offlineFeedback);
                                            loadWorkoutFromServer(myWorkoutCallback);
                                            Utils.saveData(context, new Gson().toJson(feedbacks), "/offline/feedback", "offline_feedback");
                                            if (feedbackListCount == totalFeedback) {
                                                currentActivity.updateUserCache();
                                            }
                                        }
                                    }
                                });
                    }

                } catch (Exception e) {
                    // An exception while starting one entry's requests triggers a load, and the
                    // loop goes on to the next entry.
                    loadWorkoutFromServer(myWorkoutCallback);
                }
            }
        }
    }


    /**
     * Runs before the views are bound. Any host Activity that is not a HomeActivity makes the cast
     * throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    /**
     * Shows the workout image. The local file name is the last path segment of the URL. When that
     * file exists in the offline thumbnail directory, it is decoded and shown. Otherwise a
     * download to that directory starts through Utils, and Glide shows the remote image in the
     * meantime.
     */
    private void downloadThumbnail(String thumbnailUrl) {
        List<String> thumbnails = new ArrayList<>();
        // String.split drops trailing empty parts, so both "a/b/img.png" and "a/b/img.png/" end
        // with the segment "img.png".
        for (String part : thumbnailUrl.split("/")) {
            thumbnails.add(part);
        }
        String filePath = SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
        if (Utils.isFileExist(filePath, thumbnails.get(thumbnails.size() - 1))) {
            File file = new File(filePath, thumbnails.get(thumbnails.size() - 1));
            // decodeFile returns null for a file it cannot decode, and setImageBitmap(null) then
            // leaves the view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            exercise_recommended_img.setImageBitmap(bitmap);
        } else {
            Log.e("Thumbnail", thumbnailUrl);
            Utils.downloadWorkoutThumbnail(context, solderexUserService, thumbnailUrl, thumbnails.get(thumbnails.size() - 1));
            Glide.with(currentActivity)
                    .load(thumbnailUrl + "?cache=clear")
                    .bitmapTransform(new RoundedCornersTransformation(currentActivity, 5, 2))
                    .error(R.drawable.solderex_logo)
                    .into(exercise_recommended_img);
        }
    }

    /**
     * Receives a workout response to display; myWorkoutCallback is the implementation that
     * loadWorkoutFromServer is called with.
     */
    private interface MyWorkoutCallback {
        void loadWorkout(UserRecommendedWorkoutResponse userRecommendedWorkoutResponse);
    }

    /**
     * Turns a server or cached response into the screen. It orders and completes the video
     * elements, fills the summary, builds userWorkoutDetails for the start button, then reveals
     * the content. It may run twice per load, first with the cached copy and then with the fresh
     * one.
     */
    private MyWorkoutCallback myWorkoutCallback = new MyWorkoutCallback() {
        @Override
        public void loadWorkout(UserRecommendedWorkoutResponse userRecommendedWorkoutResponse) {
            MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse = userRecommendedWorkoutResponse;
            Map<String, WorkoutVideoV2> workoutVideoMap = new HashMap<>();
            Map<String, WorkoutVideoElement> workoutVideoV2Map = new HashMap<>();
            Map<String, VideoTypeElement> videoTypeMap = new HashMap<>();
            ArrayList<WorkoutVideoElement> seqVideoElements = new ArrayList<>();
            text_workout_description.setText(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutDescription());
            // This shorter category text is replaced further down by the full workout name.
            text_recommended_exercise_category.setText(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutName().split("-")[0]);

            for (WorkoutVideoV2 video : MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutVideos()) {
                workoutVideoMap.put(video.getVideoid(), video);
            }

            // Video elements are indexed by the oid of their _id, and so are the video types
            // below, so each can be found by reference.
            for (WorkoutVideoElement workoutVideoV2 : MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkoutVideos()) {
                workoutVideoV2Map.put(workoutVideoV2.get_id().get$oid(), workoutVideoV2);
            }

            for (VideoTypeElement videoType : MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getVideoTypes()) {
                videoTypeMap.put(videoType.get_id().get$oid(), videoType);
            }

            // Builds the elements in the order of the workout's video list. Each one is
            // deep-cloned, so a video id that appears twice, such as two rests, gives two separate
            // objects, each able to hold its own play time.
            for (WorkoutVideoV2 videoElement : MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutVideos()) {
                seqVideoElements.add((WorkoutVideoElement) Utils.deepClone(workoutVideoV2Map.get(videoElement.getVideoid())));
            }

            int total_workout_time = 0;
            // After this swap, index i in the element list and in the workout's video list refers
            // to the same video, which the loop below relies on.
            MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.setWorkoutVideos(seqVideoElements);
            for (int i = 0; i < MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutVideos().size(); i++) {
                WorkoutVideoV2 temp = MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutVideos().get(i);
                MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkoutVideos().get(i).setVideoplaytime(temp.getvideoPlayTime());
                // The type element is found by the element's own videotype id; an unknown id
                // leaves it null.
                MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkoutVideos().get(i).setVideoTypeElement(videoTypeMap.get(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkoutVideos().get(i).getVideotype()));
                // Play times add up in seconds; for example 600 + 30 + 600 = 1230 shows "20 min"
                // after the integer division.
                total_workout_time = total_workout_time + Integer.parseInt(temp.getvideoPlayTime());
            }
            progressBar_recommended_difficuty.setProgress(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutLevel() + 2);
            text_recommended_duration.setText(total_workout_time / 60 + " min");
            text_recommended_exercise_category.setText(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutName());
            downloadThumbnail(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutThumbnail());
            // Builds the details object the start button clones: the workout's fields in
            // WorkoutElement form, with its type and video lists converted to arrays, and the
            // ordered elements and video types alongside.
            MyWorkoutsV2Fragment.this.userWorkoutDetails = new UserWorkoutDetails(new WorkoutElement(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout()._id,
                    true,
                    false,
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutDescription(),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutType().toArray(new String[MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutType().size()]),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().workoutRatingByNoOfUsers,
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutVideos().toArray(new WorkoutVideoV2[MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutVideos().size()]),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutThumbnail(),
                    Double.valueOf(MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutRating()),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutLevel(),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getCreatedBy(),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutName(),
                    MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkout().getWorkoutSubscriptionType()), MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getWorkoutVideos(), MyWorkoutsV2Fragment.this.userRecommendedWorkoutResponse.getVideoTypes());
            int total_exercises = 0;
            for (WorkoutVideoElement element : MyWorkoutsV2Fragment.this.userWorkoutDetails.getWorkoutVideoElements()) {
                if (!element.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase("Rest"))
                    total_exercises = total_exercises + 1;
                text_reccomended_Exercise.setText(total_exercises + " Exercises");
            }
            // Setting the text again after the loop means an empty element list still shows "0
            // Exercises".
            text_reccomended_Exercise.setText(total_exercises + " Exercises");
            WorkoutVideoListV2RecylingAdapter videoListAdapter = new WorkoutVideoListV2RecylingAdapter(currentActivity, MyWorkoutsV2Fragment.this.userWorkoutDetails);
            listView_recommended_video.setLayoutManager(new LinearLayoutManager(currentActivity));
            listView_recommended_video.setAdapter(videoListAdapter);
            myworkoutlayout.setVisibility(View.VISIBLE);
            loading_screen.setVisibility(View.GONE);
        }
    };

    /**
     * Stops a pending fetch, so its callback cannot write to the views after they are destroyed.
     * The feedback upload subscriptions are not stored, so they are not stopped here.
     */
    @Override
    public void onDestroyView() {
        if (fetchUserRecommendedWorkoutSubscription != null && !fetchUserRecommendedWorkoutSubscription.isUnsubscribed()) {
            fetchUserRecommendedWorkoutSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
