/*
 * Shows a list of inactive challenges in a RecyclerView. The list arrives in the fragment
 * arguments under "WORKOUTLIST" during onCreateView. After the views are bound, Init picks a
 * context and asks UserWorkoutPlansService for all plans, and the adapter is attached only when
 * that request answers on the main thread. The subscription is kept so onDestroyView can cancel
 * it, and onAttach records the HomeActivity used for error handling and the layout manager.
 */
package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.InactiveChallengeFragmentListRecylingAdapter;
import com.solderex.ftrfx.home.models.workoutplans.AllWorkoutPlanResponse;
import com.solderex.ftrfx.home.models.workoutplans.InactiveChallenge;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.inacive_complete_challenge_fragment)
public class InactiveChallengeFragment extends Fragment {


    @App
    SolderexApplication solderexApplication;

    private Context context;
    private HomeActivity currentActivity;
    private InactiveChallengeFragmentListRecylingAdapter adapter;

    @ViewById(R.id.recyclerView_inactive_complete_challenge_fragment)
    RecyclerView recyclerView_inactive_complete_challenge_fragment;


    private List<InactiveChallenge> inactiveChallengesList= new ArrayList<>();

    /**
     * Built when the fragment object is constructed, so SolderexApplication.retrofit must already
     * be set by then.
     */
    private UserWorkoutPlansService userWorkoutPlansService = SolderexApplication.retrofit.create(UserWorkoutPlansService.class);
    private Subscription getAllPlansSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read here rather than in Init so the list is in place before @AfterViews
        // runs; with no arguments the empty list from the field initializer stays.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            inactiveChallengesList = bundle.getParcelableArrayList("WORKOUTLIST");      }
        // Returning null leaves view creation to the class AndroidAnnotations generates, which
        // inflates the layout named in @EFragment.
        return null;
    }

    @AfterViews
            void Init(){
       // Falls back to the application context of the host recorded in onAttach when the fragment
       // reports no context.
       context = getContext() !=null ? getContext() : currentActivity.getApplicationContext();
        getAllWorkoutPlans();
    }

    void getAllWorkoutPlans(){

        // The request runs on a new thread and its results are delivered on the main thread,
        // because onNext and onError touch views and the activity.
        getAllPlansSubscription = userWorkoutPlansService.getAllPlans()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllWorkoutPlanResponse>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go to the shared helper along with the host activity, and no
                        // adapter is attached in that case.
                        Utils.onError(e, currentActivity);
                    }

                    @Override
                    public void onNext(AllWorkoutPlanResponse allWorkoutPlanResponse) {
                        setListviewAdapter(allWorkoutPlanResponse.getPlans());

                    }
                });
    }

    private void setListviewAdapter(List<PlanDocument> planDocument) {
        // Rows come from the list read out of the arguments, and the adapter is also given this
        // fragment.
        adapter = new InactiveChallengeFragmentListRecylingAdapter(context, this, inactiveChallengesList);
        recyclerView_inactive_complete_challenge_fragment.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView_inactive_complete_challenge_fragment.setAdapter(adapter);

    }

    @Override
    public void onDestroyView() {
        // Ends the pending request so its answer does not reach views that are gone.
        if (getAllPlansSubscription != null && !getAllPlansSubscription.isUnsubscribed()) {
            getAllPlansSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            currentActivity =(HomeActivity) context;
        }
    }
}
