/*
 * Displays the user's current workout plan, or their most recently completed one, with summary
 * figures and a card list of its workouts, and offers a button to start a beginner's challenge.
 * After the views are bound, init calls fetchUserPlans. That method first replays a plans document
 * cached in a local database and then asks the server. Each load goes through userPlanCallback,
 * which indexes workouts, plans and progress records by id and stores a deep-cloned
 * ActiveChallenge; initAdapter then fills the views from that clone. When no challenge id results,
 * initAdapter refreshes the user's info, and showChallenge either loads the active challenge the
 * same cache-then-network way or shows the start panel. Every network subscription is kept in a
 * field so onDestroyView can cancel it.
 */
package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.IFragmentHelper;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.ActiveChallengeFragmentListCardRecylingAdapter;
import com.solderex.ftrfx.home.models.challenge.UserChallengeResponse;
import com.solderex.ftrfx.home.models.workout.Workout;
import com.solderex.ftrfx.home.models.workoutplans.ActiveChallenge;
import com.solderex.ftrfx.home.models.workoutplans.Algo;
import com.solderex.ftrfx.home.models.workoutplans.CompleteChallenge;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.models.workoutplans.PlanWorkoutList;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutGroup;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutPlansResponse;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows the user's current workout plan and its progress.
 */
@EFragment(R.layout.challenge_fragment)
public class ActiveChallengeFragment extends Fragment {
    /**
     * Passed unchanged to the home activity by startMyWorkoutFragment; no method shown here
     * assigns it.
     */
    UserWorkoutDetails userWorkoutDetails;
    /**
     * Set in onAttach when the fragment is attached to an activity; it supplies the progress
     * dialog's owner, the toolbar title, the Glide request scope and the snackbar's view.
     */
    private HomeActivity currentActivity;
    /**
     * Holds the workout cards for the shown plan; setListviewAdapter installs a fresh adapter and
     * layout manager on every render.
     */
    @ViewById(R.id.recyclerView_challenge_fragment)
    RecyclerView recyclerView;
    /**
     * Shown by showChallenge only when the stored user has no challenge id; both rendering paths
     * set it to GONE.
     */
    @ViewById(R.id.relativeLayout_challenge_fragment_start_challenge)
    RelativeLayout begin_challenge_layout;
    /**
     * Hidden in init until plan data arrives; initAdapter sets it to INVISIBLE and
     * setListviewAdapter makes it VISIBLE again.
     */
    @ViewById(R.id.relativeLayout_challenge_fragment_active_challenge)
    RelativeLayout active_challenge_layout;
    @ViewById(R.id.text_challenge_fragment_start_challenge_ur_not)
    TextView text_challenge_fragment_start_challenge_ur_not;
    @ViewById(R.id.button_challenge_fragment_start_challenge)
    Button button_challenge_fragment_start_challenge;
    @ViewById(R.id.btn_challenge_fragment_infomation)
    Button btn_challenge_fragment_infomation;
    /**
     * Detail card for the plan; shown after a beginner's challenge starts or when the info button
     * is tapped, and hidden by its own next button.
     */
    @ViewById(R.id.cardview_begin_challenge_screen)
    CardView cardview_begin_challenge_screen;
    @ViewById(R.id.button_begin_challenge_screen_next)
    Button button_begin_challenge_screen_next;
    @ViewById(R.id.text_begin_challenge_screen_title_text)
    TextView text_begin_challenge_screen_title_text;
    @ViewById(R.id.text_begin_challenge_screen_sessions_text)
    TextView text_begin_challenge_screen_sessions_text;
    @ViewById(R.id.text_begin_challenge_screen_sessions_value)
    TextView text_begin_challenge_screen_sessions_value;
    @ViewById(R.id.text_begin_challenge_screen_duration_text)
    TextView text_begin_challenge_screen_duration_text;
    @ViewById(R.id.text_begin_challenge_screen_requirement_text)
    TextView text_begin_challenge_screen_requirement_text;
    @ViewById(R.id.text_begin_challenge_screen_requirement_details)
    TextView text_begin_challenge_screen_requirement_details;
    @ViewById(R.id.text_begin_challenge_screen_hiw_text)
    TextView text_begin_challenge_screen_hiw_text;
    @ViewById(R.id.text_begin_challenge_screen_hiw_datails)
    TextView text_begin_challenge_screen_hiw_datails;
    @ViewById(R.id.text_begin_challenge_screen_achieve_text)
    TextView text_begin_challenge_screen_achieve_text;
    @ViewById(R.id.text_begin_challenge_screen_achieve_details)
    TextView text_begin_challenge_screen_achieve_details;
    @ViewById(R.id.text_active_challenge_frag_plan_name)
    TextView text_active_challenge_frag_plan_name;
    @ViewById(R.id.text_active_challenge_frag_total_no_workout)
    TextView text_active_challenge_frag_total_no_workout;
    @ViewById(R.id.text_active_challenge_frag_start_date)
    TextView text_active_challenge_frag_start_date;
    @ViewById(R.id.text_active_challenge_frag_duration)
    TextView text_active_challenge_frag_duration;
    @ViewById(R.id.text_active_challenge_frag_days_left)
    TextView text_active_challenge_frag_days_left;
    @ViewById(R.id.text_active_challenge_frag_completed_workout)
    TextView text_active_challenge_frag_completed_workout;
    @ViewById(R.id.text_active_challenge_frag_calories_burnt)
    TextView text_active_challenge_frag_calories_burnt;
    /**
     * Made visible by loadActiveChallenge only when the completed count equals the plan's workout
     * count; no shown code hides it again.
     */
    @ViewById(R.id.text_challenge_fragment_congratulations)
    TextView text_challenge_fragment_congratulations;
    @ViewById(R.id.img_active_challenge_frag_plan_image)
    ImageView img_active_challenge_frag_plan_image;
    @ViewById(R.id.nested_scrollview)
    NestedScrollView nestedScrollView;
    /**
     * Assigned in init, falling back to the activity's application context when getContext()
     * returns null; used for fonts, strings, the dialog helpers and the adapter.
     */
    private Context context;
    @App
    SolderexApplication solderexApplication;
    /**
     * Each Subscription field holds one in-flight request so that onDestroyView can cancel it.
     */
    private Subscription startBeginChallengeSubscription;
    /**
     * Used for starting the beginner's challenge and for fetching the active challenge;
     * userWorkoutPlansService below is a separate instance of the same interface, used for the
     * plans request.
     */
    private UserWorkoutPlansService userChallengeService = solderexApplication.retrofit.create(UserWorkoutPlansService.class);
    private SolderexUser solderexUser = new SolderexUser();
    private Subscription getUserInfosubscription, getUserWorkoutPlansSubscription, getActiveChallengeSubscription;
    /**
     * Created in init and shared by every request; the Utils helpers show and hide this same
     * instance.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true once a beginner's challenge has started, so the next render opens the detail
     * card; showChallenge resets it to false before loading an existing challenge.
     */
    private boolean isFromBeginnerschallengeScreen = false;
    private UserPlanCallback userPlanCallback;
    /**
     * Built in the constructor; getActiveChallenge and the null-callback branch of fetchUserPlans
     * use it to render a challenge response.
     */
    GetActiveChallengeCallback getActiveChallengeCallback;
    private UserWorkoutPlansService userWorkoutPlansService = solderexApplication.retrofit.create(UserWorkoutPlansService.class);
    /**
     * The three maps are keyed by each document's $oid string and filled by loadUserPlans; they
     * are never cleared, so entries from the cached load remain when the server response arrives,
     * and equal ids are overwritten.
     */
    private HashMap<String, ProgressDocument> progressDocumentHashMap = new HashMap<>();
    private HashMap<String, PlanDocument> planDocumentHashMap = new HashMap<>();
    private HashMap<String, Workout> workoutDocumentHashMap = new HashMap<>();
    /**
     * Receives the layout inflated in onCreateView.
     */
    private View view;
    /**
     * Deep clone written by loadUserPlans; initAdapter and calculateCompletedSets read it, and the
     * loadActiveChallenge path does not change it.
     */
    private ActiveChallenge activeChallenge;
    /**
     * Passed to Utils.downloadWorkoutThumbnail when a plan thumbnail has no local copy.
     */
    private SolderexUserService solderexUserService = solderexApplication.retrofit.create(SolderexUserService.class);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.challenge_fragment, container, false);
        return null;
    }

    /**
     * Builds both callbacks; they write straight to the bound views, so they may only run after
     * init has executed.
     */
    public ActiveChallengeFragment() {
        this.getActiveChallengeCallback = new GetActiveChallengeCallback() {
            @Override
            public void loadActiveChallenge(UserChallengeResponse activeChallengeResp) {
                // The last path segment of the thumbnail URL becomes the local file name;
                // "a/b/c.jpg" splits into ["a", "b", "c.jpg"], giving "c.jpg".
                List<String> thumbnails = new ArrayList<String>();
                String[] thubmbnail_array = activeChallengeResp.getChallengeId().getPlanThumbnail().split("/");
                for (String segment : thubmbnail_array) {
                    thumbnails.add(segment);
                }

                // A thumbnail with a local copy is decoded from disk; otherwise a download is
                // started for later use and the image is loaded over the network with rounded
                // corners, falling back to the logo on error.
                String filePath = solderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
                if (Utils.isFileExist(filePath, thumbnails.get(thumbnails.size() - 1))) {
                    File f = new File(filePath, thumbnails.get(thumbnails.size() - 1));
                    Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    img_active_challenge_frag_plan_image.setImageBitmap(b);
                } else {
                    Utils.downloadWorkoutThumbnail(getContext(), solderexUserService, activeChallengeResp.getChallengeId().getPlanThumbnail(), thumbnails.get(thumbnails.size() - 1));
                    // The "?cache=clear" query is appended to the thumbnail URL before Glide loads
                    // it.
                    Glide.with(currentActivity).load(activeChallengeResp.getChallengeId().getPlanThumbnail() + "?cache=clear")
                            .bitmapTransform(new com.solderex.ftrfx.core.RoundedCornersTransformation(currentActivity, 5, 2))
                            .error(R.drawable.solderex_logo).into(img_active_challenge_frag_plan_image);
                }


                PlanDocument planDocument = activeChallengeResp.getChallengeId();
                text_begin_challenge_screen_title_text.setText(planDocument.getName());
                // Stays 0 on this path because the response is used without per-workout progress
                // documents; initAdapter is the path that sums real calories.
                int caloriesBurnt = 0;
                // Remaining days are the plan's workout count minus the completed progress ids,
                // for example 12 - 5 = 7.
                int daysLeft = planDocument.getNumberOfWorkouts() - activeChallengeResp.getProgressIds().size();
                int total_workout = planDocument.getNumberOfWorkouts();
                text_active_challenge_frag_days_left.setText("Days Left: " + daysLeft);
                text_active_challenge_frag_total_no_workout.setText("Total Workouts: " + total_workout);

                text_active_challenge_frag_plan_name.setText(activeChallengeResp.getChallengeId().getName());
                text_active_challenge_frag_completed_workout.setText("Workouts Comp: " + activeChallengeResp.getProgressIds().size());
                text_active_challenge_frag_start_date.setText("Start Date: " + DateFormat.format("dd MMM yyyy", new Date(activeChallengeResp.getDateAccepted())).toString());
                text_active_challenge_frag_calories_burnt.setText("Calories Burnt: " + caloriesBurnt);
                // Converts the plan duration in days to whole weeks with Math.round: 10 days gives
                // 1.43, so 1 week, and 11 days gives 1.57, so 2 weeks; 0 and 1 both use the
                // singular label.
                int total_time = new Double(Math.round(activeChallengeResp.getChallengeId().getDuration() / 7.0)).intValue();
                if (total_time <= 1) {
                    text_active_challenge_frag_duration.setText("Duration : " + total_time + " week");
                } else {
                    text_active_challenge_frag_duration.setText("Duration : " + total_time + " weeks");
                }

                active_challenge_layout.setVisibility(View.VISIBLE);

                if (activeChallengeResp.getChallengeId().getNumberOfWorkouts() == activeChallengeResp.getProgressIds().size()) {
                    text_challenge_fragment_congratulations.setVisibility(View.VISIBLE);
                }

                begin_challenge_layout.setVisibility(View.GONE);
                // After the user has just started a beginner's challenge, the plan's detail card
                // opens on top of the stats.
                if (isFromBeginnerschallengeScreen) {
                    cardview_begin_challenge_screen.setVisibility(View.VISIBLE);
                }
                active_challenge_layout.setVisibility(View.VISIBLE);

                Utils.hideProgressBar(context, progressDialog);
                // This local ActiveChallenge carries only the plan document for the adapter and
                // shadows the field of the same name, which stays as it was.
                ActiveChallenge activeChallenge = new ActiveChallenge();
                activeChallenge.setPlanDocument(activeChallengeResp.getChallengeId());
                setListviewAdapter(activeChallenge);

            }
        };

        // Turns a plans response into a linked ActiveChallenge but draws nothing; each caller runs
        // initAdapter afterwards to render the stored clone.
        this.userPlanCallback = new UserPlanCallback() {
            @Override
            public void loadUserPlans(WorkoutPlansResponse workoutPlansResponse) {
                // Builds id lookups so that the string ids inside challenges and plans can be
                // resolved to full documents below.
                for (Workout workout : workoutPlansResponse.getWorkoutDocuments()) {
                    workoutDocumentHashMap.put(workout.get_id().get$oid(), workout);
                }
                for (PlanDocument planDocument : workoutPlansResponse.getPlanDocuments()) {
                    planDocumentHashMap.put(planDocument.get_id().get$oid(), planDocument);
                }
                for (ProgressDocument progressDocument : workoutPlansResponse.getProgressDocuments()) {
                    progressDocumentHashMap.put(progressDocument.get_id().get$oid(), progressDocument);
                }

                ProgressDocument[] progressDocuments = null;
                ActiveChallenge activeChallenge = workoutPlansResponse.getActiveChallenge();
                // Resolves the active challenge's progress ids to documents in their original
                // order; when the matching workout is known, the number of its videos is recorded
                // as the number of exercises.
                String[] progressIds = activeChallenge.getProgressIds();
                progressDocuments = new ProgressDocument[progressIds.length];
                int progressDoc_index = 0;
                for (String progressId : progressIds) {
                    progressDocuments[progressDoc_index] = progressDocumentHashMap.get(progressId);
                    if (workoutDocumentHashMap.get(progressDocuments[progressDoc_index].getWorkoutId()) != null) {
                        progressDocuments[progressDoc_index].setNo_of_execises(workoutDocumentHashMap.get(progressDocuments[progressDoc_index].getWorkoutId()).getWorkoutVideos().length);
                    }
                    progressDoc_index++;
                }
                activeChallenge.setProgressDocument(progressDocuments);
                // The plan is looked up by challenge id and is null when the response holds no
                // plan with that id.
                activeChallenge.setPlanDocument(planDocumentHashMap.get(activeChallenge.getChallengeId()));

                List<CompleteChallenge> completeChallengeList = new ArrayList<CompleteChallenge>();
                CompleteChallenge[] completeChallenges = workoutPlansResponse.getCompleteChallenges();
                // Each completed challenge gets the same resolution: progress ids to documents and
                // its challenge id to a plan.
                for (CompleteChallenge completeChallenge : completeChallenges) {
                    String[] ListofProgressIds = completeChallenge.getProgressIds();
                    ProgressDocument[] completProgressDocArray = new ProgressDocument[ListofProgressIds.length];
                    int cu_progressIndex = 0;
                    for (String progressId : ListofProgressIds) {
                        completProgressDocArray[cu_progressIndex++] = progressDocumentHashMap.get(progressId);
                    }
                    completeChallenge.setProgressDocuments(completProgressDocArray);
                    completeChallenge.setPlanDocument(planDocumentHashMap.get(completeChallenge.getChallengeId()));
                    completeChallengeList.add(completeChallenge);
                }
                // Reversing puts the response's last completed challenge at index 0, which the
                // fallback below takes as the most recent one.
                Collections.reverse(completeChallengeList);
                // Without an active challenge, show the most recently completed one
                if (activeChallenge.getChallengeId().equals("") && completeChallengeList.size() > 0) {
                    // Every field that later rendering reads is copied over, so the fallback
                    // passes initAdapter's checks in the same way a real active challenge would.
                    activeChallenge.setChallengeId(completeChallengeList.get(0).getChallengeId());
                    activeChallenge.setProgressDocument(completeChallengeList.get(0).getProgressDocuments());
                    activeChallenge.setPlanDocument(planDocumentHashMap.get(completeChallengeList.get(0).getChallengeId()));
                    activeChallenge.setDateAccepted(completeChallengeList.get(0).getDateAccepted());
                    activeChallenge.setLastStatusUpdate(completeChallengeList.get(0).getLastStatusUpdate());
                    activeChallenge.setProgressIds(completeChallengeList.get(0).getProgressIds());
                }
                // For ORDERED plans each algo entry is a numbered set, and each of its workout
                // groups becomes a list entry tagged with the 1-based set number; algos of 2 and 3
                // groups give five entries numbered 1, 1, 2, 2, 2.
                int workoutGroupIndex = 0;
                List<PlanWorkoutList> planWorkoutLists = new ArrayList<>();
                if (activeChallenge.getPlanDocument() != null && activeChallenge.getPlanDocument().getOrdered().equals("ORDERED")) {
                    for (Algo algo : activeChallenge.getPlanDocument().getAlgo()) {
                        workoutGroupIndex++;
                        for (WorkoutGroup workoutGroup : algo.getWorkoutGroup()) {
                            planWorkoutLists.add(new PlanWorkoutList(workoutDocumentHashMap.get(workoutGroup.getWorkoutId()), workoutGroupIndex));
                        }
                        // The same list object is set on every pass, so after the loop it holds
                        // the entries of all sets.
                        activeChallenge.setPlanWorkoutList(planWorkoutLists);
                    }
                }

                // A deep copy is stored so that later renders and calculateCompletedSets work on a
                // snapshot that no longer shares objects with the response or the lookup maps.
                ActiveChallengeFragment.this.activeChallenge = (ActiveChallenge)Utils.deepClone(activeChallenge);
            }
        };
    }

    /**
     * Shows the dialog and asks the server to start the beginner's challenge; on success the flag
     * is raised and plans are reloaded so that the new challenge renders with its detail card.
     */
    @Click(R.id.button_challenge_fragment_start_challenge)
    void startBeginnersChallenge() {
        // Passes context, which init sets first, so this handler depends on init having run.
        Utils.generateProgressBar(context, "Please wait", "Fetching details..", progressDialog);
        try {
            startBeginChallengeSubscription = userChallengeService.startBeginChallenge()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A NullPointerException from the error helpers, for example when the
                            // fragment is no longer attached and getActivity() returns null, is
                            // only printed.
                            try {
                                Utils.onError(e, getActivity());
                                Utils.hideProgressBar(context, progressDialog);
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            Utils.hideProgressBar(context, progressDialog);
                            isFromBeginnerschallengeScreen = true;
                            // Reloading through the callback ends in initAdapter, which reads the
                            // flag set just above.
                            fetchUserPlans(userPlanCallback);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the begin-challenge detail card as an information panel and relabels its button.
     */
    @Click(R.id.btn_challenge_fragment_infomation)
    void showChallengeInfo() {
        cardview_begin_challenge_screen.setVisibility(View.VISIBLE);
        button_begin_challenge_screen_next.setText("COOL");
    }

    @Click(R.id.button_begin_challenge_screen_next)
    void onbegin_challenge_screen_next() {
        // INVISIBLE keeps the card's space in the layout, whereas the other code paths use GONE or
        // VISIBLE.
        cardview_begin_challenge_screen.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs after the annotated views are bound; currentActivity must already be set by onAttach,
     * since it is used for the dialog and the title.
     */
    @AfterViews
    void init() {
        // Context is resolved first because the font change below and every later dialog call
        // depend on it.
        context = (getContext() != null) ? getContext() : currentActivity.getApplicationContext();
        active_challenge_layout.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(currentActivity);
        currentActivity.setFragmentTitle("Current Plan");

        // Every view in this array gets the app's custom font, taken from the font_style string
        // resource.
        View[] views_list = {text_active_challenge_frag_plan_name, text_active_challenge_frag_total_no_workout, text_active_challenge_frag_start_date,
                text_active_challenge_frag_duration, text_active_challenge_frag_days_left, text_active_challenge_frag_completed_workout,
                text_active_challenge_frag_calories_burnt, text_challenge_fragment_start_challenge_ur_not, button_challenge_fragment_start_challenge,
                button_begin_challenge_screen_next,
                text_begin_challenge_screen_title_text, text_begin_challenge_screen_sessions_text,
                text_begin_challenge_screen_sessions_value, text_begin_challenge_screen_duration_text, text_begin_challenge_screen_requirement_text,
                text_begin_challenge_screen_requirement_details, text_begin_challenge_screen_hiw_text, text_begin_challenge_screen_hiw_datails,
                text_begin_challenge_screen_achieve_text, text_begin_challenge_screen_achieve_details};
        Utils.changeCustomFont(context, views_list, context.getString(R.string.font_style));

        // The dialog stays up until a render or an error path hides it.
        Utils.generateProgressBar(currentActivity, "Please wait", "", progressDialog);

        fetchUserPlans(userPlanCallback);

    }

    /**
     * Reads the user that getUpadatedUserinfo saved under CURRENT_USER_INFO; a non-empty challenge
     * id leads to loading that challenge, an empty or null one shows the start panel, and a
     * missing stored user does nothing.
     */
    private void showChallenge() throws NullPointerException {
        solderexUser = (SolderexUser) Utils.readPreferenceData(solderexApplication.getApplicationContext(),
                "CURRENT_USER_INFO", null, SolderexUser.class);
        if (solderexUser != null) {
            String planid = solderexUser.getChallengeId();
            String userId = solderexUser.getUserID();
            if (planid != null && !planid.equals("")) {
                isFromBeginnerschallengeScreen = false;
                getActiveChallenge(userId, getActiveChallengeCallback);
            } else {
                begin_challenge_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The user arrives in onNext and is saved there; onCompleted follows, so showChallenge reads
     * the freshly saved copy back from preferences.
     */
    private void getUpadatedUserinfo() {
        getUserInfosubscription = ((IFragmentHelper) getActivity()).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SolderexUser>() {
                    @Override
                    public void onCompleted() {
                        // A NullPointerException from showChallenge, such as from views already
                        // released, is only printed.
                        try {
                            showChallenge();

                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Utils.onError(e, getActivity());
                            Utils.hideProgressBar(context, progressDialog);
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(SolderexUser solderexUser) {
                        try {
                            Utils.savePreferenceData(solderexApplication.getApplicationContext(),
                                    "CURRENT_USER_INFO", Utils.gson.toJson(solderexUser));
                            Utils.hideProgressBar(context, progressDialog);
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Cache-then-network: a locally stored response, found through the id saved under
     * ACTIVE_CHALLENGE, is rendered at once; the server response is then rendered again and
     * written back to the local database.
     */
    private void getActiveChallenge(String userId, GetActiveChallengeCallback getActiveChallengeCallback) {
        try {
            Object document = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "active_challenge_db"),
                    Utils.readPreferenceData(getActivity(), "ACTIVE_CHALLENGE", null));
            if (document != null && getActiveChallengeCallback != null) {
                UserChallengeResponse activeChallenge = Utils.objectMapper.convertValue(document, UserChallengeResponse.class);
                getActiveChallengeCallback.loadActiveChallenge(activeChallenge);
            }
            getActiveChallengeSubscription = userChallengeService.getActiveChallenge(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserChallengeResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Server errors are ignored, leaving any cached rendering on screen and
                        // the dialog state as it was.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserChallengeResponse activeChallengeResp) {
                            if (getActiveChallengeCallback != null)
                                getActiveChallengeCallback.loadActiveChallenge(activeChallengeResp);
                            // The response is flattened to a property map and stored under the
                            // previous document id; the id returned is saved back under
                            // ACTIVE_CHALLENGE for the next cached load.
                            Map<String, Object> properties = Utils.objectMapper.convertValue(activeChallengeResp, Map.class);
                            String docID = Utils.readPreferenceData(getActivity(), "ACTIVE_CHALLENGE", null);
                            Utils.savePreferenceData(getActivity(), "ACTIVE_CHALLENGE", Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "active_challenge_db"), docID, properties));
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new adapter on each call; nested scrolling is turned off so the list scrolls with
     * the outer NestedScrollView, which is also handed to the adapter.
     */
    private void setListviewAdapter(ActiveChallenge activeChallenge) {
        active_challenge_layout.setVisibility(View.VISIBLE);
        ActiveChallengeFragmentListCardRecylingAdapter challengeFragmentListRecylingAdapter = new ActiveChallengeFragmentListCardRecylingAdapter(context, this, activeChallenge, nestedScrollView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(challengeFragmentListRecylingAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * getActivity() must be a HomeActivity here; the cast fails for any other host.
     */
    public void startMyWorkoutFragment() {
        ((HomeActivity) getActivity()).startMyWorkoutFragment(userWorkoutDetails);

    }

    /**
     * With a callback, both the cached and the server plans are indexed and rendered through
     * initAdapter; without one, only the cached active-challenge document is rendered, and the
     * server response is saved but not shown.
     */
    void fetchUserPlans(UserPlanCallback userPlanCallback) {
        // Show cached plans first, then refresh them from the server
        Object document = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"),
                Utils.readPreferenceData(getActivity(), "USER_PLAN", null));
        if (document != null) {
            if (userPlanCallback != null) {
                WorkoutPlansResponse workoutPlans = Utils.objectMapper.convertValue(document, WorkoutPlansResponse.class);
                userPlanCallback.loadUserPlans(workoutPlans);
                initAdapter();
            } else {
                Object activeChallengeDocument = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "active_challenge_db"),
                        Utils.readPreferenceData(getActivity(), "ACTIVE_CHALLENGE", null));
                if (activeChallengeDocument != null && getActiveChallengeCallback != null) {
                    UserChallengeResponse activeChallenge = Utils.objectMapper.convertValue(activeChallengeDocument, UserChallengeResponse.class);
                    getActiveChallengeCallback.loadActiveChallenge(activeChallenge);
                }
            }
        }
        // Runs on a new thread and delivers to the main thread, where the views can be touched.
        getUserWorkoutPlansSubscription = userWorkoutPlansService.getUserWorkoutPlans()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WorkoutPlansResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is hidden and a generic error snackbar is shown on
                        // the activity's view.
                        try {
                            Utils.hideProgressBar(currentActivity, progressDialog);
                            Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(WorkoutPlansResponse workoutPlansResponse) {
                        try {
                            if (userPlanCallback != null) {
                                // Indexing runs before the save, so the views refresh even if
                                // storing the document fails later.
                                userPlanCallback.loadUserPlans(workoutPlansResponse);
                            }
                            Map<String, Object> properties = Utils.objectMapper.convertValue(workoutPlansResponse, Map.class);
                            String docID = Utils.readPreferenceData(currentActivity, "USER_PLAN", null);
                            // The plans document is stored under the previously saved USER_PLAN
                            // id, and the id returned replaces it, which links this response to
                            // the next cached load.
                            Utils.savePreferenceData(currentActivity, "USER_PLAN", Utils.createCBDocument(Utils.getCBDatabase(currentActivity, "userWorkoutsInfo"), docID, properties));
                            initAdapter();
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only an Activity context is kept, cast to HomeActivity; any other activity type throws a
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    /**
     * Renders from the activeChallenge field and only when it has progress documents and a
     * non-empty challenge id; otherwise the layouts stay hidden and just the dialog is dismissed.
     */
    public void initAdapter() throws NullPointerException {
        // Set to INVISIBLE first; setListviewAdapter makes it VISIBLE again only when there is
        // something to show.
        active_challenge_layout.setVisibility(View.INVISIBLE);
        begin_challenge_layout.setVisibility(View.GONE);
        if (isFromBeginnerschallengeScreen) {
            cardview_begin_challenge_screen.setVisibility(View.VISIBLE);
        }
        if (activeChallenge != null && activeChallenge.getProgressDocument() != null
                && !activeChallenge.getChallengeId().equals("")) {
            setListviewAdapter(activeChallenge);
            if (activeChallenge.getPlanDocument() != null) {
                // Thumbnail handling matches loadActiveChallenge: the last URL segment names a
                // local file, and when it is absent a download starts and the image loads over the
                // network.
                List<String> thumbnails = new ArrayList<String>();
                String[] thubmbnail_array = activeChallenge.getPlanDocument().getPlanThumbnail().split("/");
                for (String segment : thubmbnail_array) {
                    thumbnails.add(segment);
                }
                String filePath = solderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
                if (Utils.isFileExist(filePath, thumbnails.get(thumbnails.size() - 1))) {
                    File f = new File(filePath, thumbnails.get(thumbnails.size() - 1));
                    Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    img_active_challenge_frag_plan_image.setImageBitmap(b);
                } else {
                    Utils.downloadWorkoutThumbnail(getContext(), solderexUserService, activeChallenge.getPlanDocument().getPlanThumbnail(), thumbnails.get(thumbnails.size() - 1));
                    Glide.with(currentActivity).load(activeChallenge.getPlanDocument().getPlanThumbnail() + "?cache=clear")
                            .bitmapTransform(new com.solderex.ftrfx.core.RoundedCornersTransformation(currentActivity, 5, 2))
                            .error(R.drawable.solderex_logo).into(img_active_challenge_frag_plan_image);
                }

                PlanDocument planDocument = activeChallenge.getPlanDocument();
                text_begin_challenge_screen_title_text.setText(planDocument.getName());
                int caloriesBurnt = 0;
                // Each record's calories are cut to an int before summing, so 10.7 and 20.9 give
                // 10 + 20 = 30.
                for (ProgressDocument progressDocument : activeChallenge.getProgressDocument()) {
                    caloriesBurnt += (int) progressDocument.getCaloriesBurnt();
                }
                // Unordered plans count remaining workouts, for example 12 workouts with 5 records
                // give 7; ORDERED plans count remaining sets, using the last list entry's set
                // number as the total, so 4 sets with 1 complete give 3.
                if (!planDocument.getOrdered().equals("ORDERED")) {
                    int daysLeft = planDocument.getNumberOfWorkouts() - activeChallenge.getProgressDocument().length;
                    text_active_challenge_frag_days_left.setText("Days Left: " + daysLeft);
                } else {
                    // The set count is skipped when loadUserPlans built no list, which happens for
                    // plans that were not ORDERED at load time.
                    if (activeChallenge.getPlanWorkoutList() != null) {
                        int sessionSetsLeft = activeChallenge.getPlanWorkoutList().get(activeChallenge.getPlanWorkoutList().size() - 1).getDayNumber();
                        sessionSetsLeft = sessionSetsLeft - calculateCompletedSets();
                        text_active_challenge_frag_days_left.setText("Sets Left: " + sessionSetsLeft);
                    }
                }

                text_active_challenge_frag_total_no_workout.setText("Total Workouts: " + planDocument.getNumberOfWorkouts());

                text_active_challenge_frag_plan_name.setText(planDocument.getName());
                text_active_challenge_frag_completed_workout.setText("Workouts Comp: " + activeChallenge.getProgressDocument().length);
                text_active_challenge_frag_start_date.setText("Start Date: " + DateFormat.format("dd MMM yyyy", new Date(activeChallenge.getDateAccepted())).toString());
                text_active_challenge_frag_calories_burnt.setText("Calories Burnt: " + caloriesBurnt);
                int total_time = new Double(Math.round(planDocument.getDuration() / 7.0)).intValue();
                if (total_time <= 1) {
                    text_active_challenge_frag_duration.setText("Duration : " + total_time + " week");
                } else {
                    text_active_challenge_frag_duration.setText("Duration : " + total_time + " weeks");
                }

                // These detail texts belong to the begin-challenge card, so it shows this plan's
                // information when opened.
                text_begin_challenge_screen_requirement_details.setText(planDocument.getRequirements().getDescription());
                text_begin_challenge_screen_hiw_datails.setText(planDocument.getHowItWorks());
                text_begin_challenge_screen_achieve_details.setText(planDocument.getGoal());
            }
        }
        // An empty challenge id means there is neither an active nor a completed challenge;
        // refreshing the user info then leads to showChallenge, which may show the start panel.
        if (activeChallenge != null && activeChallenge.getChallengeId().equals("")) {
            getUpadatedUserinfo();
        }
        Utils.hideProgressBar(currentActivity, progressDialog);
    }

    // Counts the workout groups fully covered by the completed workouts, in plan order
    int calculateCompletedSets() {
        // Walks the sets in order and counts one step per completed progress id; a set counts once
        // its final group is reached. With sets of 2 and 3 groups and 4 ids, the first set
        // completes at step 2, the second stops at step 4 before its last group, so the result is
        // 1.
        int workoutCompltedInChallenge, currentWorkoutIndex, workoutGroupIndex, workoutGroupLength;
        int complete_sets = 0;
        // Returns 0 when the plan document is missing.
        if (activeChallenge.getPlanDocument() != null) {
            // Only the number of progress ids matters, not which workouts they refer to.
            workoutCompltedInChallenge = activeChallenge.getProgressIds().length;
            currentWorkoutIndex = 0;
            for (Algo algo : activeChallenge.getPlanDocument().getAlgo()) {
                workoutGroupLength = algo.getWorkoutGroup().length;
                workoutGroupIndex = -1;
                for (WorkoutGroup workoutGroup : algo.getWorkoutGroup()) {
                    // The break leaves only the inner loop; later sets still run, but each stops
                    // at once because the counter has already reached the limit.
                    if (currentWorkoutIndex == workoutCompltedInChallenge) {
                        break;
                    }
                    workoutGroupIndex++;
                    currentWorkoutIndex++;
                    if ((workoutGroupIndex + 1) == workoutGroupLength) {
                        complete_sets++;
                    }
                }
            }
        }
        return complete_sets;
    }

    /**
     * Cancels every pending request so that its callbacks cannot touch views after they are
     * destroyed; the null checks cover requests that never started.
     */
    @Override
    public void onDestroyView() {
        if (startBeginChallengeSubscription != null && !startBeginChallengeSubscription.isUnsubscribed()) {
            startBeginChallengeSubscription.unsubscribe(); // unsubscribe callback
        }
        if (getUserWorkoutPlansSubscription != null && !getUserWorkoutPlansSubscription.isUnsubscribed()) {
            getUserWorkoutPlansSubscription.unsubscribe(); // unsubscribe callback
        }
        if (getUserInfosubscription != null && !getUserInfosubscription.isUnsubscribed()) {
            getUserInfosubscription.unsubscribe(); // unsubscribe callback
        }
        if (getActiveChallengeSubscription != null && !getActiveChallengeSubscription.isUnsubscribed()) {
            getActiveChallengeSubscription.unsubscribe(); // unsubscribe callback
        }
        super.onDestroyView();
    }

    /**
     * Implemented by the constructor; fed with cached and server plan responses by fetchUserPlans.
     */
    private interface UserPlanCallback {
        void loadUserPlans(WorkoutPlansResponse workoutPlansResponse);
    }

    /**
     * Implemented by the constructor; fed with cached and server challenge responses by
     * getActiveChallenge and fetchUserPlans.
     */
    private interface GetActiveChallengeCallback {
        void loadActiveChallenge(UserChallengeResponse activeChallengeResponse);
    }
}
