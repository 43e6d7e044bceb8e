/*
 * Shows the user's completed challenges as a list. After views are bound, Init sets the title and
 * progress dialog and calls fetchUserPlans, which first loads a locally stored plans document (its
 * id kept in the USER_PLAN preference) and then requests fresh data from UserWorkoutPlansService.
 * Both paths pass the response to userPlanCallback, which indexes documents by id, links each
 * completed challenge to its progress documents, plan and workouts, and stores a reversed deep
 * copy in completeChallengesList; the list then shows either the empty-state layout or an adapter.
 * A successful network response is also written back to the local document, and
 * showProgressDetails opens a detail fragment for one challenge.
 */
package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.CompleteChallengeFragmentListRecylingAdapter;
import com.solderex.ftrfx.home.models.workout.Workout;
import com.solderex.ftrfx.home.models.workoutplans.Algo;
import com.solderex.ftrfx.home.models.workoutplans.CompleteChallenge;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.models.workoutplans.PlanWorkoutList;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutGroup;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutPlansResponse;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The layout id here is the same one onCreateView inflates by hand.
 */
@EFragment(R.layout.inacive_complete_challenge_fragment)
public class CompleteChallengeFragment extends Fragment {

    @ViewById(R.id.recyclerView_inactive_complete_challenge_fragment)
    RecyclerView recyclerView_inactive_complete_challenge_fragment;
    @ViewById(R.id.relativeLayout_challenge_fragment_start_challenge)
    RelativeLayout relativeLayout_challenge_fragment_start_challenge;
    @ViewById(R.id.text_challenge_fragment_start_challenge_ur_not)
    TextView text_challenge_fragment_start_challenge_ur_not;

    /**
     * Set in Init from getContext(), or the activity's application context when that is null.
     */
    private Context context;
    /**
     * Set only in onAttach; Init, the subscriber and showProgressDetails all dereference it.
     */
    private HomeActivity currentActivity;
    private CompleteChallengeFragmentListRecylingAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Replaced, not appended to, on each callback run; fetchUserPlans reads its size to choose
     * between the empty-state layout and the adapter.
     */
    private ArrayList<CompleteChallenge> completeChallengesList = new ArrayList<>();
    private View view;
    private UserWorkoutPlansService userWorkoutPlansService = SolderexApplication.retrofit.create(UserWorkoutPlansService.class);
    private Subscription getUserWorkoutPlansSubscription;

    /**
     * The three maps are keyed by each document's _id.get$oid() and are never cleared, so a
     * network run overwrites same-id entries from the cached run and keeps the rest.
     */
    private HashMap<String, ProgressDocument> progressDocumentHashMap = new HashMap<>();
    private HashMap<String, PlanDocument> planDocumentHashMap = new HashMap<>();
    private HashMap<String, Workout> workoutDocumentHashMap = new HashMap<>();


    private interface UserPlanCallback {
        void loadUserPlans(WorkoutPlansResponse workoutPlansResponse);

    }

    /**
     * Index maps are filled before the challenge loop so every lookup inside it sees all documents
     * of this response plus earlier ones.
     */
    private UserPlanCallback userPlanCallback = new UserPlanCallback() {
        @Override
        public void loadUserPlans(WorkoutPlansResponse workoutPlansResponse) {
            for (Workout workout : workoutPlansResponse.getWorkoutDocuments())
                workoutDocumentHashMap.put(workout.get_id().get$oid(), workout);
            for (PlanDocument planDocument : workoutPlansResponse.getPlanDocuments())
                planDocumentHashMap.put(planDocument.get_id().get$oid(), planDocument);
            for (ProgressDocument progressDocument : workoutPlansResponse.getProgressDocuments())
                progressDocumentHashMap.put(progressDocument.get_id().get$oid(), progressDocument);
            ArrayList<CompleteChallenge> completeChallenges = new ArrayList<>();
            for (CompleteChallenge completeChallenge : workoutPlansResponse.getCompleteChallenges()) {
                int progressDocumentIndexforComplteChallenge = 0;
                // One slot per progress id in order; an id with no entry in the map leaves null in
                // its slot, and a repeated id yields a repeated document.
                ProgressDocument[] progressDocumentsforCompleteChallenge = new ProgressDocument[completeChallenge.getProgressIds().length];
                for (String progressId : completeChallenge.getProgressIds())
                    progressDocumentsforCompleteChallenge[progressDocumentIndexforComplteChallenge++] = progressDocumentHashMap.get(progressId);
                completeChallenge.setProgressDocuments(progressDocumentsforCompleteChallenge);
                // Plan is matched by challenge id, so a challenge whose id has no plan document
                // gets null and skips the workout list below.
                completeChallenge.setPlanDocument(planDocumentHashMap.get(completeChallenge.getChallengeId()));

                int workoutGroupIndex = 0;
                List<PlanWorkoutList> planWorkoutLists = new ArrayList<>();
                // Only ORDERED plans get a workout list; workoutGroupIndex is the 1-based position
                // of the algo, e.g. algos A with two groups and B with one give entries (w1,1),
                // (w2,1), (w3,2).
                if (completeChallenge.getPlanDocument() != null && completeChallenge.getPlanDocument().getOrdered().equals("ORDERED")) {
                    for (Algo algo : completeChallenge.getPlanDocument().getAlgo()) {
                        ++workoutGroupIndex;
                        for (WorkoutGroup workoutGroup : algo.getWorkoutGroup()) {
                            planWorkoutLists.add(new PlanWorkoutList(workoutDocumentHashMap.get(workoutGroup.getWorkoutId()), workoutGroupIndex));
                        }
                        // The same list object is set after each algo, so it ends up holding every
                        // entry; a plan with no algos never gets one set.
                        completeChallenge.setPlanWorkoutList(planWorkoutLists);
                    }
                }
                completeChallenges.add(completeChallenge);
            }
            // Reverses response order, e.g. [c1, c2, c3] becomes [c3, c2, c1].
            Collections.reverse(completeChallenges);
            // The deep copy is what the list shows, separate from the objects held in the
            // response.
            completeChallengesList = (ArrayList<CompleteChallenge>) Utils.deepClone(completeChallenges);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.inacive_complete_challenge_fragment, container, false);
        // Returns null; the view inflated above is kept only in the view field.
        return null;
    }

    @AfterViews
    void Init() {
        // Relies on onAttach having set currentActivity, since it is used when getContext() is
        // null.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        progressDialog = new ProgressDialog(currentActivity);
        currentActivity.setFragmentTitle("Completed Plan");
        Utils.generateProgressBar(currentActivity, "Please wait", "", progressDialog);
        View[] views = new View[]{text_challenge_fragment_start_challenge_ur_not};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));
        // Runs last because both fetch paths hide the progress dialog created above.
        fetchUserPlans(userPlanCallback);
    }


    /**
     * The clone goes into the bundle so the detail fragment gets its own copy; replacing
     * R.id.container with back-stack entry null lets Back return to this list.
     */
    public void showProgressDetails(CompleteChallenge completeChallenge) {
        CompleteChallenge completeChallengeclone = (CompleteChallenge) Utils.deepClone(completeChallenge);
        ProgressDetailFragment_ progressDetailFragment = new ProgressDetailFragment_();
        Bundle bundle = new Bundle();
        bundle.putParcelable("COMPLETE_CHALLENGE", completeChallengeclone);
        progressDetailFragment.setArguments(bundle);
        FragmentManager fm = currentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.activity_open, R.anim.activity_close);
        ft.replace(R.id.container, progressDetailFragment);
        ft.addToBackStack(null);
        ft.commit();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Only an Activity context is kept, and the cast throws ClassCastException if that
            // activity is not a HomeActivity.
            currentActivity = (HomeActivity) context;
        }
    }

    void fetchUserPlans(final UserPlanCallback userPlanCallback) {
        // The USER_PLAN preference holds the id of the local document; with no stored id the
        // default passed is null.
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"), Utils.readPreferenceData(getActivity(), "USER_PLAN", null));
        if (doc != null) {
            if (userPlanCallback != null) {
                // The stored document is mapped to WorkoutPlansResponse so the list can appear
                // before the network call returns.
                WorkoutPlansResponse workoutPlansResponse = Utils.objectMapper.convertValue(doc, WorkoutPlansResponse.class);
                userPlanCallback.loadUserPlans(workoutPlansResponse);
                // Zero challenges shows the empty-state layout; otherwise a new adapter is built
                // over completeChallengesList with this fragment passed in.
                if (completeChallengesList.size() == 0)
                    relativeLayout_challenge_fragment_start_challenge.setVisibility(View.VISIBLE);
                else {
                    adapter = new CompleteChallengeFragmentListRecylingAdapter(context, this, completeChallengesList);
                    recyclerView_inactive_complete_challenge_fragment.setLayoutManager(new LinearLayoutManager(currentActivity));
                    recyclerView_inactive_complete_challenge_fragment.setAdapter(adapter);
                }
                Utils.hideProgressBar(currentActivity, progressDialog);
            }
        }
        // Issued whether or not a cached document was found; work runs on a new thread and results
        // arrive on the main thread, where the views are changed.
        getUserWorkoutPlansSubscription = userWorkoutPlansService.getUserWorkoutPlans()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WorkoutPlansResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A NullPointerException, for example when currentActivity or context is
                        // unset, is printed instead of propagated.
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
                            if (userPlanCallback != null)
                                userPlanCallback.loadUserPlans(workoutPlansResponse);
                            // The fresh response is stored as a map into the document named by the
                            // stored id, and the id returned by createCBDocument is saved back as
                            // USER_PLAN for the next fetch.
                            Map<String, Object> props = Utils.objectMapper.convertValue(workoutPlansResponse, Map.class);
                            String docID = Utils.readPreferenceData(getActivity(), "USER_PLAN", null);
                            Utils.savePreferenceData(getActivity(), "USER_PLAN", Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "userWorkoutsInfo"), docID, props));

                            // Same list-or-empty-state choice as the cached path, now over the
                            // list rebuilt from the network response.
                            if (completeChallengesList.size() == 0)
                                relativeLayout_challenge_fragment_start_challenge.setVisibility(View.VISIBLE);
                            else {
                                adapter = new CompleteChallengeFragmentListRecylingAdapter(context, CompleteChallengeFragment.this, completeChallengesList);
                                recyclerView_inactive_complete_challenge_fragment.setLayoutManager(new LinearLayoutManager(currentActivity));
                                recyclerView_inactive_complete_challenge_fragment.setAdapter(adapter);
                            }
                            Utils.hideProgressBar(currentActivity, progressDialog);
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                            // The dialog is still hidden on this path, so a failure while updating
                            // does not leave it showing.
                            Utils.hideProgressBar(currentActivity, progressDialog);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before the view is destroyed stops onNext from touching views that no
        // longer exist.
        if (getUserWorkoutPlansSubscription != null && !getUserWorkoutPlansSubscription.isUnsubscribed())
            getUserWorkoutPlansSubscription.unsubscribe();
        super.onDestroyView();
    }
}
