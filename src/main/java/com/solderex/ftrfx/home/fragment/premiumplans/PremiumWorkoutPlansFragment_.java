/*
 * Subclasses PremiumWorkoutPlansFragment to inflate its layout, bind its view fields and click
 * handlers, and start it through the AndroidAnnotations HasViews and OnViewChangedListener
 * contract. onCreate registers this instance with its own notifier and fills solderexApplication.
 * Because the parent's onCreateView returns null, onCreateView here inflates
 * premium_workout_plans_fragment_layout. onViewCreated fires the notifier, and onViewChanged binds
 * each field, wires the two info-page buttons and then calls Init, which loads the plans.
 * onDestroyView lets the parent cancel its request first and then clears each bound field.
 */
package com.solderex.ftrfx.home.fragment.premiumplans;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PremiumWorkoutPlansFragment_
        extends PremiumWorkoutPlansFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView; findViewById searches only inside it and returns null once
     * onDestroyView clears it.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only during init_ and the parent's onCreate, so the listener
        // registered in init_ attaches here; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The parent returns null, so this inflation always runs; attachToRoot is false
            // because the fragment manager adds the view to container.
            contentView_ = inflater.inflate(R.layout.premium_workout_plans_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView unsubscribes its pending request while the fields are still
        // set; only then are the content view and all eleven bound fields cleared.
        super.onDestroyView();
        contentView_ = null;
        swipeRefreshLayout = null;
        loading_screen = null;
        plan_info_page = null;
        recyclerView_inactive_complete_challenge_fragment = null;
        text_loading_screen_fitness_qoutes = null;
        text_loading_screen_fetching_workout = null;
        btn_plan_info_page_ok = null;
        text_workout_plan_info_Que = null;
        text_workout_plan_info_ans1 = null;
        text_workout_plan_info_ans2 = null;
        text_workout_plan_info_ans3 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the parent's application field with the shared application instance before the
        // parent's onCreate runs.
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated and leads to onViewChanged binding the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the inflated layout leaves its field null.
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
        loading_screen = (RelativeLayout) hasViews.findViewById(R.id.loading_screen);
        plan_info_page = (CardView) hasViews.findViewById(R.id.plan_info_page);
        recyclerView_inactive_complete_challenge_fragment = (RecyclerView) hasViews.findViewById(R.id.recyclerView_inactive_complete_challenge_fragment);
        text_loading_screen_fitness_qoutes = (TextView) hasViews.findViewById(R.id.text_loading_screen_fitness_qoutes);
        text_loading_screen_fetching_workout = (TextView) hasViews.findViewById(R.id.text_loading_screen_fetching_workout);
        btn_plan_info_page_ok = (Button) hasViews.findViewById(R.id.btn_plan_info_page_ok);
        text_workout_plan_info_Que = (TextView) hasViews.findViewById(R.id.text_workout_plan_info_Que);
        text_workout_plan_info_ans1 = (TextView) hasViews.findViewById(R.id.text_workout_plan_info_ans1);
        text_workout_plan_info_ans2 = (TextView) hasViews.findViewById(R.id.text_workout_plan_info_ans2);
        text_workout_plan_info_ans3 = (TextView) hasViews.findViewById(R.id.text_workout_plan_info_ans3);
        // The info button is kept only as a local because nothing but its click is used.
        View view_btn_premium_plan_infomation = hasViews.findViewById(R.id.btn_premium_plan_infomation);
        // Listeners are attached only to views that were found, so a missing button does not
        // throw.
        if (btn_plan_info_page_ok != null) {
            btn_plan_info_page_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PremiumWorkoutPlansFragment_.this.hideInfoPage();
                }
            });
        }
        if (view_btn_premium_plan_infomation != null) {
            view_btn_premium_plan_infomation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PremiumWorkoutPlansFragment_.this.showInfoPage();
                }
            });
        }

        // Init runs last so its font, title and loading calls see every bound field.
        Init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PremiumWorkoutPlansFragment> {

        @Override
        public PremiumWorkoutPlansFragment build() {
            PremiumWorkoutPlansFragment_ fragment_ = new PremiumWorkoutPlansFragment_();
            // args becomes the fragment's arguments, which the parent's onCreateView reads for
            // WORKOUTLIST.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
