/*
 * Shows the user's workout collection in a RecyclerView, first from a locally cached document and
 * then from the server. On start, init either replays stored offline feedback or loads the list
 * directly, and the feedback path reloads the list after each request succeeds or fails.
 * loadWorkoutList feeds each response, cached or fresh, to allWorkoutCallback, which hides the
 * loading views and has setListviewAdapter merge the response into id-keyed maps and rebind the
 * adapter. startMyWorkoutFragment swaps in the detail fragment for one workout. onAttach must run
 * before init, since init and the callbacks rely on currentActivity.
 */
package com.solderex.ftrfx.home.fragment.allworkoutsV2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.MyWorkoutListV2RecylingAdapter;
import com.solderex.ftrfx.home.fragment.myworkoutsv2.MyWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.models.offlinefeedback.OfflineFeedback;
import com.solderex.ftrfx.home.models.offlinefeedback.OfflineFeedbacks;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutResponse;
import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.services.EndUserWorkoutService;
import com.solderex.ftrfx.home.services.MyWorkoutsService;
import com.solderex.ftrfx.home.services.UserWorkoutLevelFeedbackService;
import com.solderex.ftrfx.home.utils.Logger;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SignInToken;
import com.google.gson.Gson;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.allworkouts_layout)
public class AllWorkoutsV2Fragment extends Fragment {

    /**
     * Application instance injected by the annotation; init passes its context to the offline
     * feedback replay.
     */
    @App
    SolderexApplication solderexApplication;
    @ViewById(R.id.recyclelistView_workout)
    RecyclerView listView;

    @ViewById(R.id.layoutLoadingView)
    LinearLayout layoutLoadingView;
    /**
     * A VideoView; allWorkoutCallback stops its playback and hides it once a response is shown.
     */
    @ViewById(R.id.imageViewLoadingIcon)
    VideoView imageViewLoadingIcon;
    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Full-screen splash with a random quote, shown by showQuotesSplash and hidden by the
     * callback, by the request's completion or by its error.
     */
    @ViewById(R.id.loading_screen)
    RelativeLayout loading_screen;
    @ViewById(R.id.text_loading_screen_fetching_workout)
    TextView text_loading_screen_fetching_workout;
    @ViewById(R.id.text_loading_screen_fitness_qoutes)
    TextView text_loading_screen_fitness_qoutes;

    /**
     * Holds the latest server request started by loadWorkoutList; each call overwrites it, and
     * onDestroyView cancels the one held here.
     */
    Subscription subscriptionMyWorkoutService;
    /**
     * Container for the list; loadWorkoutList hides it before a load, and setListviewAdapter or
     * the error path shows it again.
     */
    @ViewById(R.id.workout_list_layout)
    LinearLayout workout_list_layout;

    private ProgressDialog progressDialog;
    /**
     * Host activity set in onAttach; used for resources, the title, the fragment manager and error
     * display.
     */
    private HomeActivity currentActivity;
    /**
     * Set in init, falling back to the application context when getContext returns null.
     */
    private Context context;

    private View view;

    private List<Object> userworkoutList;
    /**
     * Id-keyed lookups filled by setListviewAdapter. They are fields and are never cleared, so
     * each load overwrites matching ids and keeps entries from earlier loads.
     */
    private HashMap<String, UserWorkoutElement> hashmap_user_workout = new HashMap<>();
    private HashMap<String, UserWorkoutElement> hashmap_user_purchased_workout = new HashMap<>();
    private HashMap<String, VideoTypeElement> hashmap_video_types = new HashMap<>();
    private HashMap<String, WorkoutVideoElement> hashmap_workout_videos = new HashMap<>();
    /**
     * Keyed by each workout's $oid; the purchased and user-workout loops look workouts up here by
     * workout id, so those ids must match an entry.
     */
    private HashMap<String, WorkoutElement> hashmap_workouts = new HashMap<>();
    private MyWorkoutListV2RecylingAdapter adapter;
    private MyWorkoutsService myWorkoutsService;
    private EndUserWorkoutService endUserWorkoutService;
    private UserWorkoutLevelFeedbackService userWorkoutLevelFeedbackService;

    /**
     * Builds the three Retrofit service proxies once per instance; loadWorkoutList and the
     * Context-only sendOfflineFeedback use these fields, while the three-argument overload takes
     * its services as parameters.
     */
    public AllWorkoutsV2Fragment() {
        // SolderexApplication.retrofit must already be set when the fragment is constructed.
        myWorkoutsService = SolderexApplication.retrofit.create(MyWorkoutsService.class);
        endUserWorkoutService = SolderexApplication.retrofit.create(EndUserWorkoutService.class);
        userWorkoutLevelFeedbackService = SolderexApplication.retrofit.create(UserWorkoutLevelFeedbackService.class);
    }

    /**
     * Single sink for both the cached and the fresh response. Each view is null-checked so a view
     * field that is still null is skipped, and then setListviewAdapter rebuilds the list from the
     * response.
     */
    private AllWorkoutCallback allWorkoutCallback = new AllWorkoutCallback() {
        @Override
        public void loadWorkout(UserWorkoutResponse userWorkoutResponse) {
            // Ends the pull-to-refresh spinner that a swipe started.
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            if (imageViewLoadingIcon != null) {
                imageViewLoadingIcon.stopPlayback();
                imageViewLoadingIcon.setVisibility(View.GONE);
            }
            if (layoutLoadingView != null)
                layoutLoadingView.setVisibility(View.GONE);
            if (loading_screen != null)
                loading_screen.setVisibility(View.GONE);
            setListviewAdapter(userWorkoutResponse);
        }
    };

    /**
     * Picks a random quote: Math.random() * (length - 2) is truncated by intValue, so with 10
     * quotes the index runs from 0 to 7. The quote is wrapped in double quotes with a space on
     * each side.
     */
    private void showQuotesSplash() {
        loading_screen.setVisibility(View.VISIBLE);
        int qoutesLength = currentActivity.getResources().getStringArray(R.array.fitnessQuotes).length;
        String[] FitnessQoutes = currentActivity.getResources().getStringArray(R.array.fitnessQuotes);
        text_loading_screen_fitness_qoutes.setText("\"" + " " + FitnessQoutes[new Double(Math.random() * (qoutesLength - 2)).intValue()] + " " + "\"");
    }

    /**
     * Receives a parsed UserWorkoutResponse; loadWorkoutList calls it with the cached copy and
     * again with each server reply.
     */
    public interface AllWorkoutCallback {
        void loadWorkout(UserWorkoutResponse userWorkoutResponse);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.allworkouts_layout, container, false);

        return null;
    }


    /**
     * Runs after the annotated views are bound. Needs currentActivity from onAttach, since the
     * fallback context, title, fonts and splash all use it. If the offline feedback file exists,
     * the stored feedback is sent first and that path triggers loadWorkoutList; otherwise the list
     * loads at once.
     */
    @AfterViews
    void init() {
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        currentActivity.setFragmentTitle("My Collection");
        progressDialog = new ProgressDialog(currentActivity);
        // Both splash texts get the serif font named in resources, in italic.
        TextView[] textViews = {text_loading_screen_fetching_workout, text_loading_screen_fitness_qoutes};
        Utils.changeCustomFont(currentActivity, textViews, context.getString(R.string.serif), Typeface.ITALIC);
        showQuotesSplash();
        String fileName = "offline_feedback";
        // Same directory and file name that both sendOfflineFeedback overloads read and write.
        String fullPath = context.getFilesDir() + "/offline/feedback";
        File filePath = new File(fullPath, fileName);
        if (filePath.exists()) {
            sendOfflineFeedback(solderexApplication.getApplicationContext());
        } else
            loadWorkoutList(allWorkoutCallback);

        // A pull to refresh repeats the full cache-then-network load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWorkoutList(allWorkoutCallback);
            }
        });

    }


    /**
     * Hides the list, shows any cached response through the callback, then asks the server for a
     * fresh one. Every exception is caught by the outer catch and dropped; one thrown before the
     * subscribe call, including from the cached callback, ends the method without a server
     * request.
     */
    private void loadWorkoutList(AllWorkoutCallback allWorkoutCallback) {
        try {
            workout_list_layout.setVisibility(View.INVISIBLE);
            userworkoutList = Collections.emptyList();
            // Show the cached copy first, then refresh from the server
            Object document = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"),
                    Utils.readPreferenceData(getActivity(), OfflineFetchService.OfflineFetchServiceEnum.ALL_USER_WORKOUTS.name(), null));
            // The id is whatever onNext last saved under ALL_USER_WORKOUTS; before any save, the
            // default null is passed.
            if (document != null && allWorkoutCallback != null) {
                UserWorkoutResponse userWorkoutResponse = Utils.objectMapper.convertValue(document, UserWorkoutResponse.class);
                allWorkoutCallback.loadWorkout(userWorkoutResponse);
            }
            // Runs the request on a new thread and delivers results on the main thread, so the
            // callbacks may touch views. The Subscription is kept so onDestroyView can cancel it.
            subscriptionMyWorkoutService = myWorkoutsService.getUserWorkoutsV2()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserWorkoutResponse>() {
                        @Override
                        public void onCompleted() {
                            // Catching NullPointerException covers a view field that is null when
                            // the reply arrives.
                            try {
                                loading_screen.setVisibility(View.GONE);
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                swipeRefreshLayout.setRefreshing(false);
                                // The loading screen goes as after a reply, so the list can be
                                // pulled to try again.
                                loading_screen.setVisibility(View.GONE);
                                // Shown again even with no data, since loadWorkoutList hid it
                                // before the request.
                                workout_list_layout.setVisibility(View.VISIBLE);
                                // currentActivity.view anchors the snackbar; the message and
                                // status strings come from resources.
                                Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(UserWorkoutResponse userWorkoutResponse) {
                            // A null reply leaves both the list and the cache as they are.
                            if (userWorkoutResponse != null) {
                                try {
                                    // Shows the reply first, so the list updates even if saving
                                    // the cache fails.
                                    allWorkoutCallback.loadWorkout(userWorkoutResponse);
                                    // Converts the reply to a Map for storage and passes the id
                                    // saved earlier, null on the first save; the id returned by
                                    // createCBDocument is stored back so the next load reads this
                                    // copy.
                                    Map<String, Object> props = Utils.objectMapper.convertValue(userWorkoutResponse, Map.class);
                                    String docId = Utils.readPreferenceData(getActivity(), OfflineFetchService.OfflineFetchServiceEnum.ALL_USER_WORKOUTS.name(), null);
                                    Utils.savePreferenceData(getActivity(), OfflineFetchService.OfflineFetchServiceEnum.ALL_USER_WORKOUTS.name(),
                                            Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"), docId, props));
                                } catch (NullPointerException e) {
                                    // Also catches a NullPointerException from setListviewAdapter,
                                    // which declares it, when an array is missing or an id has no
                                    // matching workout.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the container with the detail fragment for one workout and adds the change to the
     * back stack, so Back returns here. On API 21 and up the tapped image is a shared element: its
     * transition name goes to the new fragment as TRANS_NAME, and it is mapped to the name
     * workout_image. Below API 21, custom open and close animations are used instead.
     */
    public void startMyWorkoutFragment(UserWorkoutDetails userWorkoutDetails, ImageView exerciseImage) {
        FragmentManager fm = currentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MyWorkoutsV2Fragment_ workoutVideoFragment = new MyWorkoutsV2Fragment_();
        Bundle bundle = new Bundle();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setSharedElementReturnTransition(TransitionInflater.from(currentActivity).inflateTransition(R.transition.change_image_trans));
            this.setExitTransition(TransitionInflater.from(currentActivity).inflateTransition(android.R.transition.fade));
            workoutVideoFragment.setSharedElementEnterTransition(TransitionInflater.from(currentActivity).inflateTransition(R.transition.change_image_trans));
            workoutVideoFragment.setEnterTransition(new Fade());
            workoutVideoFragment.setExitTransition(new Fade());
            workoutVideoFragment.setSharedElementReturnTransition(TransitionInflater.from(currentActivity).inflateTransition(R.transition.change_image_trans));
            String imageTransitionName = exerciseImage.getTransitionName();
            bundle.putString("TRANS_NAME", imageTransitionName);
            ft.addSharedElement(exerciseImage, "workout_image");
        } else {
            ft.setCustomAnimations(R.anim.activity_open, R.anim.activity_close, R.anim.activity_open, R.anim.activity_close);
        }
        // The details travel as a Parcelable under the key userWorkout.
        bundle.putParcelable("userWorkout", userWorkoutDetails);
        workoutVideoFragment.setArguments(bundle);
        ft.replace(R.id.container, workoutVideoFragment);
        // Back stack entry name is the workout name plus the target class name, so a workout named
        // Core gives "Core:" followed by the class name; getWorkoutElement must not be null.
        ft.addToBackStack(userWorkoutDetails.getWorkoutElement().getWorkoutname() + ":" + MyWorkoutsV2Fragment_.class.getName());
        ft.commit();
    }

    /**
     * Builds id maps from the response and hands them to a new adapter. A missing array, or a
     * purchased or user workout id absent from workouts, throws NullPointerException.
     */
    private void setListviewAdapter(UserWorkoutResponse userWorkoutsResponse) throws NullPointerException {
        WorkoutElement[] workoutElements = userWorkoutsResponse.getWorkouts();
        for (WorkoutElement workoutElement : workoutElements) {
            hashmap_workouts.put(workoutElement.get_id().get$oid(), workoutElement);
        }
        UserWorkoutElement[] userPurchasedWorkoutElements = userWorkoutsResponse.getUserPurchasedWorkouts();
        // Purchased workouts are flagged purchased, and they are flagged recommended only when
        // their $oid equals the response's recommended id.
        for (UserWorkoutElement userWorkoutElement : userPurchasedWorkoutElements) {
            hashmap_user_purchased_workout.put(userWorkoutElement.getWorkoutid(), userWorkoutElement);
            WorkoutElement workout = hashmap_workouts.get(userWorkoutElement.getWorkoutid());
            if (workout.get_id().get$oid().equals(userWorkoutsResponse.getRecommendedWorkout()))
                workout.setRecommended(true);
            else
                workout.setRecommended(false);
            workout.setPurchased(true);
            hashmap_workouts.put(userWorkoutElement.getWorkoutid(), workout);
        }
        UserWorkoutElement[] userWorkoutElements = userWorkoutsResponse.getUserWorkouts();
        // This loop runs after the purchased one, so a workout listed in both ends with purchased
        // false and its recommended flag taken from isselected.
        for (UserWorkoutElement userWorkoutElement : userWorkoutElements) {
            hashmap_user_workout.put(userWorkoutElement.getWorkoutid(), userWorkoutElement);
            WorkoutElement workout = hashmap_workouts.get(userWorkoutElement.getWorkoutid());
            workout.setRecommended(userWorkoutElement.getIsselected());
            workout.setPurchased(false);
            hashmap_workouts.put(userWorkoutElement.getWorkoutid(), workout);
        }
        // Video and video type maps are keyed by each element's own $oid.
        WorkoutVideoElement[] workoutVideos = userWorkoutsResponse.getWorkoutVideos();
        for (WorkoutVideoElement workoutVideo : workoutVideos) {
            hashmap_workout_videos.put(workoutVideo.get_id().get$oid(), workoutVideo);
        }
        VideoTypeElement[] videoTypes = userWorkoutsResponse.getVideoTypes();
        for (VideoTypeElement videoTypeElement : videoTypes) {
            hashmap_video_types.put(videoTypeElement.get_id().get$oid(), videoTypeElement);
        }
        // A new adapter is made on each call, replacing the one bound before.
        adapter = new MyWorkoutListV2RecylingAdapter(currentActivity,this, hashmap_user_workout, hashmap_video_types, hashmap_workout_videos, hashmap_workouts);
        listView.setLayoutManager(new LinearLayoutManager(currentActivity));
        listView.setAdapter(adapter);


        // Shown here because loadWorkoutList hid the list before loading.
        workout_list_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends one stored OfflineFeedback object using the services passed in, while the Context-only
     * overload handles the list format. The file is deleted after the end-workout request succeeds
     * for a premium item, or after both requests succeed. An error reloads the workout list and
     * shows the error, leaving the file for the next start.
     */
    void sendOfflineFeedback(EndUserWorkoutService endUserWorkoutService, UserWorkoutLevelFeedbackService userWorkoutLevelFeedbackService, Context context) {
        // Each flag flips to "true" once its request succeeds; the stored feedback is dropped when both are done
        final SignInToken workoutFeedbackSent = new SignInToken("false");
        final SignInToken levelFeedbackSent = new SignInToken("false");
        OfflineFeedback offlineFeedback;
        // Reads a single feedback object from the same file that init checks.
        String json = Utils.readTxtFile(context, "offline_feedback", context.getFilesDir() + "/offline/feedback");
        try {
            // A null result or a parse error throws inside the try, and the catch below loads the
            // list instead.
            offlineFeedback = new Gson().fromJson(json, OfflineFeedback.class);
            if (offlineFeedback.getUserWorkoutFeedback() != null) {
                endUserWorkoutService.endUserWorkout(offlineFeedback.getUserWorkoutFeedback()).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadWorkoutList(allWorkoutCallback);
                        if (e != null)
                            Utils.onError(e, currentActivity);
                    }

                    @Override
                    public void onNext(Object o) {
                        workoutFeedbackSent.setToken("true");
                        // Premium items need only this request, because the level request below is
                        // skipped for them.
                        if ((workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent.getToken().equals("true")) || (workoutFeedbackSent.getToken().equals("true") && offlineFeedback.isPremium())) {
                            String fileName = "offline_feedback";
                            String fullPath = context.getFilesDir() + "/offline/feedback";
                            File filePath = new File(fullPath, fileName);
                            filePath.delete();
                            Logger.e("file deleted");
                            loadWorkoutList(allWorkoutCallback);
                            // After deletion, calls updateUserCache on the home activity when it
                            // is the application's current activity.
                            if (SolderexApplication.currentActivity instanceof HomeActivity){
                                HomeActivity homeActivity=(HomeActivity)SolderexApplication.currentActivity;
                                homeActivity.updateUserCache();
                            }
                        }
                    }
                });
            }

            // Level feedback is sent only for non-premium items.
            if (offlineFeedback.getUserWorkoutLevelFeedback() != null && offlineFeedback.isPremium() == false) {
                userWorkoutLevelFeedbackService.updateUserWorkoutLevel(offlineFeedback.getUserWorkoutLevelFeedback()).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadWorkoutList(allWorkoutCallback);
                        if (e != null)
                            Utils.onError(e, currentActivity);
                    }

                    @Override
                    public void onNext(Object o) {
                        levelFeedbackSent.setToken("true");
                        // Whichever success arrives second deletes the file; a non-premium item
                        // without workout feedback keeps its first flag false, so its file stays.
                        if (workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent.getToken().equals("true")) {
                            String fileName = "offline_feedback";
                            String fullPath = context.getFilesDir() + "/offline/feedback";
                            File filePath = new File(fullPath, fileName);
                            filePath.delete();
                            Logger.e("file deleted");
                            loadWorkoutList(allWorkoutCallback);
                            if (SolderexApplication.currentActivity instanceof HomeActivity){
                                HomeActivity homeActivity=(HomeActivity)SolderexApplication.currentActivity;
                                homeActivity.updateUserCache();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Parse or setup failures fall back to loading the list.
            loadWorkoutList(allWorkoutCallback);
        }

    }

    /**
     * Replays every stored OfflineFeedbacks item through the field services, removing each
     * finished item and saving the rest back to the file. The loop only starts requests; it runs
     * on the main thread from init, and results are delivered on the main thread afterwards, so no
     * removal happens while the loop is iterating.
     */
    private void sendOfflineFeedback(Context context) {
        // The stored list is rewritten as each item whose required requests have all succeeded
        // is taken out.
        String json = Utils.readTxtFile(context, "offline_feedback", context.getFilesDir() + "/offline/feedback");
        if (json != null) {
            final OfflineFeedbacks feedbacks = new Gson().fromJson(json, OfflineFeedbacks.class);
            // Example: with 3 stored items that all succeed, the list ends empty and an empty list
            // is saved. On the next start the file still exists, holds 0 items, and the workout
            // list loads directly.
            final int totalFeedback = feedbacks.getOfflineFeedbackList().size();
            if (totalFeedback == 0) {
                loadWorkoutList(allWorkoutCallback);
            } else {
                // Each item gets its own pair of flags, so items succeed and are removed
                // independently of each other.
                for (final OfflineFeedback offlineFeedback : feedbacks.getOfflineFeedbackList()) {
                    final SignInToken workoutFeedbackSent = new SignInToken("false");
                    final SignInToken levelFeedbackSent = new SignInToken("false");
                    try {
                        if (offlineFeedback.getUserWorkoutFeedback() != null) {
                            endUserWorkoutService.endUserWorkout(offlineFeedback.getUserWorkoutFeedback()).subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                    // The failed item stays in the list and in the saved file for
                                    // the next start.
                                    Log.e("error", "saved");
                                    if (e != null)
                                        Utils.onError(e, currentActivity);
                                    // Every error and every completed item reloads the list, so
                                    // several reloads can run during one replay.
                                    loadWorkoutList(allWorkoutCallback);
                                }

                                @Override
                                public void onNext(Object o) {
                                    workoutFeedbackSent.setToken("true");
                                    // Premium items and items without level feedback only need
                                    // the end-workout request, because the level request is sent
                                    // only for non-premium items that have one. Otherwise whichever
                                    // of the two success callbacks runs second completes the item.
                                    if ((workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent.getToken().equals("true")) || (workoutFeedbackSent.getToken().equals("true") && (offlineFeedback.isPremium() || offlineFeedback.getUserWorkoutLevelFeedback() == null))) {
                                        feedbacks.getOfflineFeedbackList().remove(offlineFeedback);
                                        loadWorkoutList(allWorkoutCallback);
                                        // The file is rewritten after each item that is through, so
                                        // an item that fails is all the next start sends again.
                                        Utils.saveData(context, new Gson().toJson(feedbacks), "/offline/feedback", "offline_feedback");
                                    }
                                }
                            });
                        }

                        if (offlineFeedback.getUserWorkoutLevelFeedback() != null && offlineFeedback.isPremium() == false) {
                            userWorkoutLevelFeedbackService.updateUserWorkoutLevel(offlineFeedback.getUserWorkoutLevelFeedback()).subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("error", "saved");
                                    if (e != null)
                                        Utils.onError(e, currentActivity);
                                    loadWorkoutList(allWorkoutCallback);
                                }

                                @Override
                                public void onNext(Object o) {
                                    levelFeedbackSent.setToken("true");
                                    // No premium check is needed here, because this request is
                                    // sent only for non-premium items. If an item has no workout
                                    // feedback, its first flag stays "false", so this branch
                                    // never takes it out.
                                    if (workoutFeedbackSent.getToken().equals("true") && levelFeedbackSent.getToken().equals("true")) {
                                        // Removes and saves the same way the end-workout path
                                        // does.
                                        feedbacks.getOfflineFeedbackList().remove(offlineFeedback);

                                        loadWorkoutList(allWorkoutCallback);
                                        Utils.saveData(context, new Gson().toJson(feedbacks), "/offline/feedback", "offline_feedback");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // A throw while starting this item's requests reloads the list, and the
                        // loop moves on to the next item.
                        loadWorkoutList(allWorkoutCallback);
                    }
                }
            }
        }
    }

    /**
     * Stores the host as HomeActivity, so any Activity host must be a HomeActivity; this must run
     * before init uses currentActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            currentActivity=(com.solderex.ftrfx.home.activity.HomeActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the latest list request so its callbacks are not delivered after the views are
        // destroyed.
        if (subscriptionMyWorkoutService != null && !subscriptionMyWorkoutService.isUnsubscribed()) {
            subscriptionMyWorkoutService.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
