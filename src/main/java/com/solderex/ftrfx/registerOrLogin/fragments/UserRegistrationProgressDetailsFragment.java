/*
 * Hosts a multi-step registration flow: a NonSwipeableViewPager shows five sub-page fragments,
 * titled from the registrationDetails string array. Through UserRegistrationProgressInfo, callers
 * can read the shared UserRegistrationInfo bean, record per-page completion in a map keyed by
 * class name, and move one page forward or back. startUserRegistrationFinalStep serializes the
 * bean to JSON with Jackson and replaces the activity's container with the final-step fragment,
 * pushing the swap onto the back stack. The hosting activity must implement
 * OnUserRegistrationDetailGatheredListener.
 */
package com.solderex.ftrfx.registerOrLogin.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.NonSwipeableViewPager;
import com.solderex.ftrfx.registerOrLogin.adapters.UserRegistrationProgressInfo;
import com.solderex.ftrfx.registerOrLogin.entity.UserRegistrationInfo;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationActiveCurrently;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationActiveCurrently_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationBitAboutYourself;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationBitAboutYourself_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationHeightSelectFragment;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationHeightSelectFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationPrimaryFitnessGoals;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationPrimaryFitnessGoals_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationWeightSelectFragment;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationWeightSelectFragment_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_registration_health_details_2)
public class UserRegistrationProgressDetailsFragment extends Fragment implements UserRegistrationProgressInfo, Serializable {

    private RegistrationDetailsViewPagerAdapter registrationDetailsViewPagerAdapter;

    UserRegistrationProgressDetailsFragment userRegistrationProgressDetailsFragment;

    /**
     * Shared info object, handed out by getUserRegistrationInfo and serialized in
     * startUserRegistrationFinalStep.
     */
    @Bean
    UserRegistrationInfo userRegistrationInfo;

    @ViewById(R.id.registration_details_view_pager)
    NonSwipeableViewPager registration_details_view_pager;

    /**
     * Completion flags keyed by Class.toString(), which is "class " followed by the fully
     * qualified name. Callers must build keys in the same form, or lookups miss and read as false.
     */
    private Map<String, Boolean> registrationScreenProgress = new HashMap<>();

    private UserRegistrationProgressDetailsFragment.OnUserRegistrationDetailGatheredListener onUserRegistrationDetailGatheredListener;

    @AfterViews
    void init() {

        // Titles and pages are paired by index, so the string array needs exactly as many entries
        // as there are sub-pages (five). getCount uses the titles' size, so any extra title would
        // make getItem go out of range.
        registrationDetailsViewPagerAdapter = new RegistrationDetailsViewPagerAdapter(getChildFragmentManager(),
                Arrays.asList(getResources().getStringArray(R.array.registrationDetails)),
                getRegistrationInfoGatheringSubPages());
        registration_details_view_pager.setAdapter(registrationDetailsViewPagerAdapter);
        // With five pages, a limit of 4 reaches every other page from any position, so all five
        // page fragments stay attached.
        registration_details_view_pager.setOffscreenPageLimit(4);
        registration_details_view_pager.setCurrentItem(0);

        // Only the first page starts marked done. The other four start false until
        // updateRegistrationProgressInfo changes them.
        registrationScreenProgress.put(RegistrationBitAboutYourself.class.toString(), true);
        registrationScreenProgress.put(RegistrationHeightSelectFragment.class.toString(), false);
        registrationScreenProgress.put(RegistrationWeightSelectFragment.class.toString(), false);
        registrationScreenProgress.put(RegistrationActiveCurrently.class.toString(), false);
        registrationScreenProgress.put(RegistrationPrimaryFitnessGoals.class.toString(), false);
    }

    /**
     * List order is page order in the pager. The _ subclasses are created, as with
     * SignupPageFragment_, so that each page's views get bound.
     */
    private List<Object> getRegistrationInfoGatheringSubPages() {
        List<Object> subPagesList =  new ArrayList<>();

        subPagesList.add(new RegistrationBitAboutYourself_());
        subPagesList.add(new RegistrationHeightSelectFragment_());
        subPagesList.add(new RegistrationWeightSelectFragment_());
        subPagesList.add(new RegistrationActiveCurrently_());
        subPagesList.add(new RegistrationPrimaryFitnessGoals_());
        return subPagesList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener interface. Any other activity makes
            // attaching fail with a ClassCastException that carries the activity's name.
            onUserRegistrationDetailGatheredListener = (OnUserRegistrationDetailGatheredListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public UserRegistrationInfo getUserRegistrationInfo() {
        return userRegistrationInfo;
    }

    @Override
    public void updateRegistrationProgressInfo(String progressFragmentName, Boolean status) {
        registrationScreenProgress.put(progressFragmentName, status);
    }

    @Override
    public Boolean getRegistrationProgressInfo(String progressFragmentName) {
        // An unknown name gives false instead of null, so unboxing the result never throws.
        return registrationScreenProgress.get(progressFragmentName) != null ? registrationScreenProgress.get(progressFragmentName) : false;
    }

    @Override
    public void incrementViewPagerFragment() {
        int currentViewPagerItem = registration_details_view_pager.getCurrentItem();
        // Forward moves are clamped: with five pages, on index 4 the check 5 < 5 fails and nothing
        // changes.
        if (currentViewPagerItem+1 < registrationDetailsViewPagerAdapter.getCount()) registration_details_view_pager.setCurrentItem(currentViewPagerItem+1);
    }

    @Override
    public void decrementViewPagerFragment() {
        int currentViewPagerItem = registration_details_view_pager.getCurrentItem();
        // Backward moves are clamped the same way: on index 0 the check -1 >= 0 fails.
        if (currentViewPagerItem-1 >=0) registration_details_view_pager.setCurrentItem(currentViewPagerItem-1);
    }

    @Override
    public void startUserRegistrationFinalStep(UserRegistrationInfo userRegistrationInfo) throws JsonProcessingException {
        UserRegistrationFinalStepFragment_ userRegistrationFinalStepFragment_ = new UserRegistrationFinalStepFragment_();

        Bundle args = new Bundle();
        // Jackson writes the bean's properties as indented JSON. If a property cannot be
        // serialized, JsonProcessingException propagates before any fragment is swapped.
        ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
        String json = ow.writeValueAsString(userRegistrationInfo);
        // The JSON goes in as a String, which is Serializable, under the key that
        // UserRegistrationFinalStepFragment reads back in init.
        args.putSerializable("USER_REGISTRATION_INFO", json);
        userRegistrationFinalStepFragment_.setArguments(args);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragments registerOrLoginFragmentContainer holds, and
        // addToBackStack(null) lets Back undo the swap.
        transaction.replace(R.id.registerOrLoginFragmentContainer, userRegistrationFinalStepFragment_);
        transaction.addToBackStack(null);

        // commit schedules the transaction to run later, and it throws if it is called after the
        // activity has saved its state.
        transaction.commit();
    }

    public class RegistrationDetailsViewPagerAdapter extends FragmentPagerAdapter {
        List<Object> subPagesFragments;
        List<String> subPagesTitle;

        public RegistrationDetailsViewPagerAdapter(FragmentManager fm, List<String> subPagesTitle, List<Object> subPagesFragments) {
            super(fm);
            this.subPagesFragments = subPagesFragments;
            this.subPagesTitle = subPagesTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // The stored Object is cast to Fragment, and every entry added in
            // getRegistrationInfoGatheringSubPages is one. FragmentPagerAdapter asks for a
            // position only when no fragment exists for it yet.
            return (Fragment) subPagesFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subPagesTitle.get(position);
        }


        @Override
        public int getCount() {
            return subPagesTitle.size();
        }
    }

    /**
     * Callback that the host activity must implement, checked in onAttach.
     */
    public interface OnUserRegistrationDetailGatheredListener {
        void userRegistrationGathered(UserRegistrationInfo userRegistrationInfo);
    }
}
