/*
 * Fetches the marketplace workout list over the network and shows it as one page inside a tabbed
 * pager. Once the views are bound, init passes a progress dialog to Utils.generateProgressBar and
 * starts the request, and pull-to-refresh starts the same request again. The result is handled on
 * the main thread: the list is copied into an ArrayList, set as the arguments of a fresh page
 * fragment, and a new adapter is installed so the pager and tab strip show that page. The latest
 * subscription is kept in a field so that onDestroyView can cancel a request still in flight.
 */
package com.solderex.ftrfx.home.fragment.marketplace;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.services.MarketPlaceWorkoutsService;
import com.solderex.ftrfx.home.services.MyWorkoutsService;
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

@EFragment(R.layout.market_place_layout)
public class MarketPlaceFragment extends Fragment {

    @App
    SolderexApplication solderexApplication;
    @ViewById(R.id.market_place_fragment_linear_layout)
    LinearLayout market_place_fragment_linear_layout;
    @ViewById(R.id.market_place_fragment_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.market_place_fragmnet_viewPager)
    ViewPager pager;
    @ViewById(R.id.market_place_fragmnet_viewpagertab)
    TabLayout smartTabLayout;

    private HomeActivity currentActivity;
    private Context context;
    private ProgressDialog progressDialog;
    private MarketPlaceAllWorkoutsPageFragment marketPlaceAllWorkoutsPageFragment;
    private MarketPlaceWorkoutsService marketPlaceWorkoutsService;
    private MyWorkoutsService myWorkoutsService;
    private Subscription getMarketPlaceWorkoutsSubscription;
    private SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * Both service proxies come from the shared Retrofit instance when the fragment is
     * constructed, before any context or view exists.
     */
    public MarketPlaceFragment() {
        marketPlaceWorkoutsService = SolderexApplication.retrofit.create(MarketPlaceWorkoutsService.class);
        myWorkoutsService = SolderexApplication.retrofit.create(MyWorkoutsService.class);
    }


    @AfterViews
    void init(){
        // currentActivity is set in onAttach, which runs before the views are bound, so the
        // fallback to its application context can be reached here.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        // The dialog is built on the host activity rather than on the context chosen above.
        progressDialog = new ProgressDialog(currentActivity);
        // The adapter is only created in populatePagesWithWorkoutList, so the pager has no adapter
        // and shows no page until the first result arrives.
        marketPlaceAllWorkoutsPageFragment = new MarketPlaceAllWorkoutsPageFragment_();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_market_place_workoutList();
            }
        });

        // onNext makes the pager visible again, but onError leaves it hidden, so a failed first
        // load keeps the pager hidden.
        pager.setVisibility(View.GONE);
        Utils.generateProgressBar(context,"Please wait","Fetching ... ...",progressDialog);
        load_market_place_workoutList();
    }

    private void load_market_place_workoutList(){
        // The request runs on a new thread and its callbacks run on the main thread, because they
        // touch views. The field holds only the most recent subscription.
        getMarketPlaceWorkoutsSubscription = marketPlaceWorkoutsService.getMarketPlaceWorkouts()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WorkoutV2>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A NullPointerException from any of these calls is printed and swallowed,
                        // so the error callback never rethrows it.
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.onError(e, currentActivity);
                            Utils.hideProgressBar(context, progressDialog);
                        }catch(NullPointerException ne){
                            ne.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(List<WorkoutV2> workoutV2s) {
                        // Same guard as in onError, and it also covers any NullPointerException
                        // that populatePagesWithWorkoutList declares.
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                            Utils.hideProgressBar(context, progressDialog);
                            pager.setVisibility(View.VISIBLE);
                            // putParcelableArrayList takes an ArrayList of Parcelable items, so
                            // the List from the service is copied into one first.
                            ArrayList<WorkoutV2> marketPlaceAllWorkoutsPageWorkoutList = new ArrayList<>();
                            marketPlaceAllWorkoutsPageWorkoutList.addAll(workoutV2s);
                            populatePagesWithWorkoutList(marketPlaceAllWorkoutsPageWorkoutList);
                        }catch (NullPointerException ne){
                            ne.printStackTrace();
                        }
                    }
                });
    }

    private void populatePagesWithWorkoutList(ArrayList<WorkoutV2> marketPlaceAllWorkoutsPageWorkoutList) throws NullPointerException {
        // Each list gets a new page: arguments can't be set on the one already shown, as after a
        // pull to refresh.
        marketPlaceAllWorkoutsPageFragment = new MarketPlaceAllWorkoutsPageFragment_();
        Bundle bundleFormarketPlaceUpperBodyPage = new Bundle();
        // The whole list travels to the page under the key WORKOUTLIST.
        bundleFormarketPlaceUpperBodyPage.putParcelableArrayList("WORKOUTLIST",marketPlaceAllWorkoutsPageWorkoutList);
        marketPlaceAllWorkoutsPageFragment.setArguments(bundleFormarketPlaceUpperBodyPage);

        // A new adapter built on the child fragment manager makes the pager ask for its page
        // again, so the fresh fragment above is shown. setupWithViewPager then rebuilds the tabs
        // from the adapter's titles.
        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionsPagerAdapter);
        smartTabLayout.setupWithViewPager(pager);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Activity host is cast to HomeActivity. A context that is not an Activity leaves
        // currentActivity null.
        if(context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the callbacks from reaching views that are being torn down.
        if(getMarketPlaceWorkoutsSubscription != null && !getMarketPlaceWorkoutsSubscription.isUnsubscribed()) getMarketPlaceWorkoutsSubscription.unsubscribe();
        super.onDestroyView();
    }



    /**
     * getItem returns whatever page fragment the outer field holds when it is called, so every
     * position maps to that one page.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter{

        public SectionsPagerAdapter(FragmentManager fm){
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return marketPlaceAllWorkoutsPageFragment;
        }

        @Override
        public int getCount() {
            // With a count of 1, only position 0 is ever requested.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position with no matching case gets this empty title. Position 0, the only one in
            // use, is titled "Upper Body".
            String title="";

            switch (position){
                case 0:
                    title = "Upper Body";
                    break;
                case 1:
                    title = "Lower Body";
                    break;
                case 2:
                    title = "Core";
                    break;
                case 3:
                    title = "Cardio";
                    break;
                case 4:
                    title = "Stretching";
                    break;
            }
            return title;
        }
    }

}
