/*
 * Shows the premium workouts list, first from a locally cached document and then from the server.
 * init sets the title, shows a progress dialog and calls load_market_place_workoutList with the
 * loader built in the constructor; each call to that loader copies the workouts into a new list
 * and sets a new adapter on the RecyclerView. The cached document is found through the id stored
 * in preferences under "PREMIUM_WORKOUTS" in the "premium_workouts_db" database, and each server
 * reply is written back there with the resulting id saved again. The progress dialog is hidden on
 * completion or error, and onDestroyView drops a pending request.
 */
package com.solderex.ftrfx.home.fragment.marketplace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.MarketPlacePageHelper;
import com.solderex.ftrfx.home.adapters.MarketPlaceWorkoutListRecylingAdapter;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2s;
import com.solderex.ftrfx.home.services.MarketPlaceWorkoutsService;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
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

@EFragment(R.layout.marketplace_page_layout)
public class MarketPlaceAllWorkoutsPageFragment extends MarketPlacePageHelper {
    private MarketPlaceWorkoutListRecylingAdapter adapter;
    private ProgressDialog progressDialog;
    private MarketPlaceWorkoutsService marketPlaceWorkoutsService;
    private HomeActivity currentActivity;
    private Context context;
    private IPremiumWorkoutsLoader loadMarketPlaceData;
    private Subscription getMarketPlaceWorkoutsSubscription;

    @ViewById(R.id.market_place_fragment_recyclelistView_workout)
    RecyclerView listView;
    @App
    SolderexApplication solderexApplication;

    private View view;

    public MarketPlaceAllWorkoutsPageFragment() {
        // The service proxy is created during construction, so SolderexApplication.retrofit must
        // already be set up.
        marketPlaceWorkoutsService = SolderexApplication.retrofit.create(MarketPlaceWorkoutsService.class);

        // Within one init this loader can run twice, once with cached workouts and once with the
        // server's, and each run replaces the adapter completely.
        loadMarketPlaceData = new IPremiumWorkoutsLoader() {
            @Override
            public void loadMarketPlaceData(List<WorkoutV2> workouts) {
                try {
                    // Copying gives the adapter its own list, separate from the list the caller
                    // passed in.
                    ArrayList<WorkoutV2> marketPlaceAllWorkoutsPageWorkoutList = new ArrayList<>();
                    marketPlaceAllWorkoutsPageWorkoutList.addAll(workouts);

                    adapter = new MarketPlaceWorkoutListRecylingAdapter(currentActivity, MarketPlaceAllWorkoutsPageFragment.this, marketPlaceAllWorkoutsPageWorkoutList);
                    listView.setLayoutManager(new LinearLayoutManager(currentActivity));
                    listView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.marketplace_page_layout, container, false);
        return null;
    }

    @AfterViews
    void init() {
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        currentActivity.setFragmentTitle("Premium Workouts");

        // The dialog is created before loading starts because both onCompleted and onError hide
        // this same instance.
        progressDialog = new ProgressDialog(currentActivity);
        Utils.generateProgressBar(currentActivity, "Please wait", "", progressDialog);

        load_market_place_workoutList(loadMarketPlaceData);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    /**
    * premiumWorkoutsLoader - the interface implemented by view fragment
    * <p>
    *     This function will try to check with the database for workouts and populate the same for any recyclerview
    *     along with that it will use the same loader interface to reload the data when updated
    */
    private void load_market_place_workoutList(final IPremiumWorkoutsLoader premiumWorkoutsLoader) {
        // The document id comes from preferences; when no document comes back, the cache step is
        // skipped and the screen waits for the server.
        Object document = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "premium_workouts_db"),
                Utils.readPreferenceData(getActivity(), "PREMIUM_WORKOUTS", null));

        if(document != null && premiumWorkoutsLoader != null) {
            // convertValue maps the stored document properties back into WorkoutV2s, whose list
            // feeds the loader.
            WorkoutV2s workouts = Utils.objectMapper.convertValue(document, WorkoutV2s.class);
            premiumWorkoutsLoader.loadMarketPlaceData(workouts.getWorkouts());
        }

        // The request is always sent, even after cached data has been shown, so the list is
        // refreshed whenever the page opens.
        getMarketPlaceWorkoutsSubscription = marketPlaceWorkoutsService.getMarketPlaceWorkouts()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WorkoutV2>>() {
                    @Override
                    public void onCompleted() {
                        Utils.hideProgressBar(context, progressDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a snackbar appears on the activity's view and the dialog is
                        // hidden; a cached list already shown stays on screen.
                        Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                        Utils.hideProgressBar(context, progressDialog);
                    }

                    @Override
                    public void onNext(List<WorkoutV2> workouts) {
                        if(premiumWorkoutsLoader != null)
                            premiumWorkoutsLoader.loadMarketPlaceData(workouts);

                            // Only the loader call depends on the null check; the caching below
                            // runs for every reply.
                            WorkoutV2s premiumWorkoutsV2 = new WorkoutV2s(workouts);
                            // The workouts are turned into a property map because that is the form
                            // the document store takes.
                            Map<String, Object> props = (Map<String, Object>) Utils.objectMapper.convertValue(premiumWorkoutsV2,Map.class);

                            // The previous id is passed back in, so the fresh workouts are stored
                            // under the same document id when one was saved before.
                            String docID = Utils.readPreferenceData(getActivity(), "PREMIUM_WORKOUTS", null);

                            // Whatever createCBDocument returns is saved under "PREMIUM_WORKOUTS",
                            // and the next cache read uses it as the document id.
                            Utils.savePreferenceData(getActivity(), "PREMIUM_WORKOUTS", Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "premium_workouts_db"), docID, props));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Ends the pending request so its answer does not reach a page that is gone.
        if (getMarketPlaceWorkoutsSubscription != null && !getMarketPlaceWorkoutsSubscription.isUnsubscribed()) {
            getMarketPlaceWorkoutsSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Private, so only this fragment can supply a loader; its single method receives the workouts
     * to display.
     */
    private interface IPremiumWorkoutsLoader {
        public void loadMarketPlaceData(List<WorkoutV2> workouts);
    }

}
