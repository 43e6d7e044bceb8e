/*
 * Shows the premium workout plans in a list, first from a local copy and then from the server.
 * onAttach keeps the HomeActivity host, and Init, run once views are bound, sets fonts and the
 * title and calls loadAllWorkoutPlans, which is also the pull-to-refresh action.
 * loadAllWorkoutPlans hands any document cached under the PREMIUM_PLANS preference straight to the
 * loader, then requests getAllPlans through RxJava; a response goes to the same loader and is
 * written back to premium_plans_db. The loader marks the active plan on each plan, hides the
 * loading indicators and rebuilds the list adapter, and startWorkoutPlanDetailfragment opens a
 * detail screen for one plan.
 */
package com.solderex.ftrfx.home.fragment.premiumplans;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.AllWorkoutPlansFragmentListRecylingAdapter;
import com.solderex.ftrfx.home.models.workoutplans.AllWorkoutPlanResponse;
import com.solderex.ftrfx.home.models.workoutplans.InactiveChallenge;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.premium_workout_plans_fragment_layout)
public class PremiumWorkoutPlansFragment extends Fragment {

    @App
    SolderexApplication solderexApplication;
    /**
     * Set only in onAttach; used for resources, fonts, the title, snackbars and fragment
     * transactions, so those calls need the fragment to be attached.
     */
    private HomeActivity currentActivity;
    private ProgressDialog progressDialog;
    private Context context;
    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.loading_screen)
    RelativeLayout loading_screen;
    @ViewById(R.id.plan_info_page)
    CardView plan_info_page;
    @ViewById(R.id.recyclerView_inactive_complete_challenge_fragment)
    RecyclerView recyclerView_inactive_complete_challenge_fragment;
    @ViewById(R.id.text_workout_plan_info_Que)
    TextView text_workout_plan_info_Que;
    @ViewById(R.id.text_workout_plan_info_ans1)
    TextView text_workout_plan_info_ans1;
    @ViewById(R.id.text_workout_plan_info_ans2)
    TextView text_workout_plan_info_ans2;
    @ViewById(R.id.text_workout_plan_info_ans3)
    TextView text_workout_plan_info_ans3;
    @ViewById(R.id.text_loading_screen_fetching_workout)
    TextView text_loading_screen_fetching_workout;
    @ViewById(R.id.text_loading_screen_fitness_qoutes)
    TextView text_loading_screen_fitness_qoutes;
    @ViewById(R.id.btn_plan_info_page_ok)
    Button btn_plan_info_page_ok;
    /**
     * Replaced by the WORKOUTLIST argument in onCreateView when arguments are present.
     */
    private List<InactiveChallenge> inactiveChallengesList = new ArrayList<>();
    private View view;
    private AllWorkoutPlansFragmentListRecylingAdapter adapter;
    /**
     * Created when the fragment is constructed, so SolderexApplication.retrofit must already be
     * set by then.
     */
    private UserWorkoutPlansService userWorkoutPlansService = SolderexApplication.retrofit.create(UserWorkoutPlansService.class);
    /**
     * Single callback used for both the cached and the network result; built in the constructor so
     * it exists before Init runs.
     */
    private IPremiumPlansLoader premiumPlansLoader;
    /**
     * Current getAllPlans request, kept so a new load or onDestroyView can cancel it.
     */
    private Subscription getAllPlansSubscription;

    public PremiumWorkoutPlansFragment() {

        premiumPlansLoader = new IPremiumPlansLoader() {

            @Override

            public void loadPremiumPlans(AllWorkoutPlanResponse allWorkoutPlanResponse) {

                // Order here: clear the progress dialog, copy the active plan onto every plan,
                // stop the refresh spinner, hide the loading screen, then show the plans. Because
                // it touches views, it must run on the main thread after the views are bound.
                Utils.hideProgressBar(currentActivity, progressDialog);
                setActivePlans(allWorkoutPlanResponse);
                swipeRefreshLayout.setRefreshing(false);
                loading_screen.setVisibility(View.GONE);
                setListviewAdapter(allWorkoutPlanResponse.getPlans());
            }
        };

    }

    @Click(R.id.btn_plan_info_page_ok)
    void hideInfoPage() {

        plan_info_page.setVisibility(View.GONE);

    }


    @Click(R.id.btn_premium_plan_infomation)
    void showInfoPage() {

        plan_info_page.setVisibility(View.VISIBLE);

    }

    private void showQuotesSplash() {
        loading_screen.setVisibility(View.VISIBLE);
        // The quote index is Math.random() times (length - 2), truncated: with 10 quotes the
        // product lies in [0, 8), giving 0 to 7, so the last two entries are never chosen.
        int qoutesLength = currentActivity.getResources().getStringArray(R.array.fitnessQuotes).length;
        String[] fitnessQoutes = currentActivity.getResources().getStringArray(R.array.fitnessQuotes);
        text_loading_screen_fitness_qoutes.setText("\" " + fitnessQoutes[new Double(Math.random()
                * (qoutesLength - 2)).intValue()] + " \"");
        text_loading_screen_fetching_workout.setText("Fetching your plans");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returning null makes the subclass's onCreateView inflate the layout that is displayed;
        // the view inflated here stays only in the view field.
        view = inflater.inflate(R.layout.premium_workout_plans_fragment_layout, container, false);
        Bundle bundle = getArguments();
        // Without arguments the list keeps its empty default.
        if (bundle != null)
            inactiveChallengesList = bundle.getParcelableArrayList("WORKOUTLIST");
        return null;
    }

    @AfterViews
    void Init() {
        // Falls back to the activity's application context when getContext() returns null, which
        // needs currentActivity to have been set by onAttach.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        progressDialog = new ProgressDialog(currentActivity);
        currentActivity.setFragmentTitle("Premium Plans");
        View[] views = {btn_plan_info_page_ok, text_workout_plan_info_Que, text_workout_plan_info_ans1, text_workout_plan_info_ans2, text_workout_plan_info_ans3};
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));
        View[] textviews_italic = {text_loading_screen_fetching_workout, text_loading_screen_fitness_qoutes};
        Utils.changeCustomFont(currentActivity, textviews_italic, context.getString(R.string.font_style), Typeface.ITALIC);
        // The first load starts before the refresh listener is set, and each pull repeats the same
        // load with the same loader.
        loadAllWorkoutPlans(premiumPlansLoader);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadAllWorkoutPlans(premiumPlansLoader);
            }
        });
    }

    void loadAllWorkoutPlans(IPremiumPlansLoader premiumPlansLoader) {
        // Reads the document ID saved under PREMIUM_PLANS (null if none was stored) and looks it
        // up in premium_plans_db; a found document is converted to a response and shown at once,
        // before the network answer arrives.
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "premium_plans_db"), Utils.readPreferenceData(getActivity(), "PREMIUM_PLANS", null));
        if (doc != null && premiumPlansLoader != null) {
            AllWorkoutPlanResponse allWorkoutPlanResponse = Utils.objectMapper.convertValue(doc, AllWorkoutPlanResponse.class);
            premiumPlansLoader.loadPremiumPlans(allWorkoutPlanResponse);
        }

        // The request runs on a new thread and its result is delivered on the main thread, so the
        // loader can touch views. The subscription is kept so onDestroyView can cancel it, and a
        // request still pending from an earlier pull gives way to this one.
        if (getAllPlansSubscription != null) {
            getAllPlansSubscription.unsubscribe();
        }
        getAllPlansSubscription = userWorkoutPlansService.getAllPlans()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AllWorkoutPlanResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Stops the progress dialog and the spinner and shows an error snackbar; a
                    // NullPointerException from a missing activity, context or view is caught and
                    // printed rather than crashing.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            Utils.hideProgressBar(currentActivity, progressDialog);
                            Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(final AllWorkoutPlanResponse allWorkoutPlanResponse) {
                        try {
                            if (premiumPlansLoader != null) {
                                premiumPlansLoader.loadPremiumPlans(allWorkoutPlanResponse);
                            }
                            // The response is stored as a map in premium_plans_db, reusing the
                            // saved document ID (null on the first load); whatever
                            // createCBDocument returns is saved under PREMIUM_PLANS, the key the
                            // cached lookup reads as the document ID.
                            Map<String, Object> props = Utils.objectMapper.convertValue(allWorkoutPlanResponse, Map.class);
                            String docID = Utils.readPreferenceData(getActivity(), "PREMIUM_PLANS", null);
                            Utils.savePreferenceData(getActivity(), "PREMIUM_PLANS",
                                    Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "premium_plans_db"), docID, props));

                        } catch (NullPointerException ne) {
                            ne.printStackTrace();
                        }

                    }
                });


    }

    private void setListviewAdapter(List<PlanDocument> planDocument) throws NullPointerException {
        // A new adapter and layout manager are made on every load; the adapter receives this
        // fragment along with the plans.
        adapter = new AllWorkoutPlansFragmentListRecylingAdapter(context, this, planDocument);
        recyclerView_inactive_complete_challenge_fragment.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView_inactive_complete_challenge_fragment.setAdapter(adapter);
    }

    public void startWorkoutPlanDetailfragment(PlanDocument planDocument) {
        WorkoutPlanDetailFragment_ workoutPlanDetailFragment = new WorkoutPlanDetailFragment_();
        Bundle bundle = new Bundle();
        // The chosen plan travels as a parcelable argument under the planDocument key.
        bundle.putParcelable("planDocument", planDocument);
        workoutPlanDetailFragment.setArguments(bundle);

        FragmentManager fm = currentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.activity_open, R.anim.activity_close);
        // Replaces whatever is in the activity's container and adds the change to the back stack,
        // so Back returns to this list.
        ft.replace(R.id.container, workoutPlanDetailFragment);
        ft.addToBackStack(null);
        ft.commit();

    }

    public void setActivePlans(AllWorkoutPlanResponse allWorkoutPlanResponse) {
        // Gives every plan the response's active-plan value; an empty plan list changes nothing.
        for (PlanDocument planDocument : allWorkoutPlanResponse.getPlans()) {
            planDocument.setActivePlan(allWorkoutPlanResponse.getActivePlan());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Any Activity host is cast to HomeActivity, so hosting this fragment in another
            // activity throws ClassCastException; a context that is not an Activity leaves
            // currentActivity unset.
            currentActivity = (HomeActivity) context; // activity context
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending request before the view fields are cleared, so no callback reaches
        // views that are gone.
        if (getAllPlansSubscription != null && !getAllPlansSubscription.isUnsubscribed()) {
            getAllPlansSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Callback that receives a plans response, whether cached or downloaded.
     */
    private interface IPremiumPlansLoader {
        void loadPremiumPlans(AllWorkoutPlanResponse allWorkoutPlanResponse);
    }


}
