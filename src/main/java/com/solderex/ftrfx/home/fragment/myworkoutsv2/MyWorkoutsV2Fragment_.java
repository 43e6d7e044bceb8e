/*
 * Extends the workouts fragment so its widgets and buttons are wired up at the right points in the
 * fragment lifecycle. During onCreate the fragment's own OnViewChangedNotifier is made current
 * just long enough for init_ to register this instance and fetch the application singleton.
 * onCreateView keeps any view the parent returns and otherwise inflates myworkoutlayout, and that
 * root backs findViewById. When onViewCreated fires, onViewChanged fills the widget fields,
 * including two RecyclerViews, a StickyScrollView and a loading screen, then hooks three buttons
 * and calls init(). onDestroyView nulls the same fields again.
 */
package com.solderex.ftrfx.home.fragment.myworkoutsv2;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyWorkoutsV2Fragment_ extends MyWorkoutsV2Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * A separate notifier per fragment means notifyViewChanged reaches only the listener
     * registered while this one was current.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is saved so it can be restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so solderexApplication is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations out of this fragment's
        // notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups made with no view in place return null rather than throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins when it returns one, and otherwise myworkoutlayout is inflated.
        // attachToRoot stays false because the framework attaches the returned root to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.myworkoutlayout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Every widget field bound in onViewChanged is cleared here, so none of them outlives its
        // view. A new onCreateView and onViewChanged cycle rebinds them.
        super.onDestroyView();
        contentView_ = null;
        myworkoutlayout = null;
        plan_info_page = null;
        listView = null;
        text_reccomended_Exercise = null;
        text_recommended_difficulty = null;
        text_myworkoutfragmnet_list_of_excecises = null;
        text_recommended_duration = null;
        progressBar_recommended_difficuty = null;
        listView_recommended_video = null;
        text_recommended_exercise_category = null;
        exercise_recommended_img = null;
        startWorkout = null;
        btn_my_workout_info_page_ok = null;
        text_workout_description = null;
        text_loading_screen_fitness_qoutes = null;
        text_my_workout_info_Que = null;
        text_myworkout_info_text1 = null;
        text_myworkout_info_text2 = null;
        text_loading_screen_fetching_workout = null;
        loading_screen = null;
        stickyScrollView = null;
    }

    /**
     * Registration must happen while this fragment's notifier is current, which onCreate
     * guarantees by calling this between the two replaceNotifier calls.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after super.onViewCreated, and hands this fragment to onViewChanged as the
        // source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Using the builder ensures the created object is this subclass, so the view binding and click
     * wiring take place.
     */
    public static MyWorkoutsV2Fragment_.FragmentBuilder_ builder() {
        return new MyWorkoutsV2Fragment_.FragmentBuilder_();
    }

    /**
     * A missing id leaves the matching field null, and a mismatched widget type throws
     * ClassCastException at the cast.
     */
    public void onViewChanged(HasViews hasViews) {
        myworkoutlayout = ((RelativeLayout) hasViews.findViewById(R.id.myworkoutlayout));
        plan_info_page = ((RelativeLayout) hasViews.findViewById(R.id.plan_info_page));
        listView = ((RecyclerView) hasViews.findViewById(R.id.recyclelistView_workout));
        text_reccomended_Exercise = ((TextView) hasViews.findViewById(R.id.text_reccomended_Exercise));
        text_recommended_difficulty = ((TextView) hasViews.findViewById(R.id.text_recommended_difficulty));
        text_myworkoutfragmnet_list_of_excecises = ((TextView) hasViews.findViewById(R.id.text_myworkoutfragmnet_list_of_excecises));
        text_recommended_duration = ((TextView) hasViews.findViewById(R.id.text_recommended_duration));
        progressBar_recommended_difficuty = ((ProgressBar) hasViews.findViewById(R.id.progressBar_recommended_difficuty));
        listView_recommended_video = ((RecyclerView) hasViews.findViewById(R.id.listView_recommended_video));
        text_recommended_exercise_category = ((TextView) hasViews.findViewById(R.id.text_recommended_exercise_category));
        exercise_recommended_img = ((ImageView) hasViews.findViewById(R.id.exercise_recommended_img));
        startWorkout = ((Button) hasViews.findViewById(R.id.btn_myworkoutfragment_start_button));
        btn_my_workout_info_page_ok = ((Button) hasViews.findViewById(R.id.btn_my_workout_info_page_ok));
        text_workout_description = ((TextView) hasViews.findViewById(R.id.text_workout_description));
        text_loading_screen_fitness_qoutes = ((TextView) hasViews.findViewById(R.id.text_loading_screen_fitness_qoutes));
        text_my_workout_info_Que = ((TextView) hasViews.findViewById(R.id.text_my_workout_info_Que));
        text_myworkout_info_text1 = ((TextView) hasViews.findViewById(R.id.text_myworkout_info_text1));
        text_myworkout_info_text2 = ((TextView) hasViews.findViewById(R.id.text_myworkout_info_text2));
        text_loading_screen_fetching_workout = ((TextView) hasViews.findViewById(R.id.text_loading_screen_fetching_workout));
        loading_screen = ((RelativeLayout) hasViews.findViewById(R.id.loading_screen));
        stickyScrollView = ((StickyScrollView) hasViews.findViewById(R.id.ScrollView));
        // The info button is only given a click handler and is not kept in a field, so
        // onDestroyView has nothing to clear for it.
        View view_btn_myworkoutfragment_info = hasViews.findViewById(R.id.btn_myworkoutfragment_info);
        // Each of the three handlers is attached only when its view was found, so a layout lacking
        // one button just skips that action.
        if (startWorkout!= null) {
            startWorkout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MyWorkoutsV2Fragment_.this.onClickStartWorkout();
                }

            }
            );
        }
        // Tapping the info button calls showInfo, and the OK button handled below calls hideInfo.
        if (view_btn_myworkoutfragment_info!= null) {
            view_btn_myworkoutfragment_info.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MyWorkoutsV2Fragment_.this.showInfo();
                }

            }
            );
        }
        if (btn_my_workout_info_page_ok!= null) {
            btn_my_workout_info_page_ok.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MyWorkoutsV2Fragment_.this.hideInfo();
                }

            }
            );
        }
        // init() comes last so it runs after all widgets are bound and all three click handlers
        // are attached.
        init();
    }

    /**
     * Typed on the parent class for callers, but build() always returns this subclass.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MyWorkoutsV2Fragment_.FragmentBuilder_, MyWorkoutsV2Fragment>
    {


        @Override
        public MyWorkoutsV2Fragment build() {
            MyWorkoutsV2Fragment_ fragment_ = new MyWorkoutsV2Fragment_();
            // Arguments gathered by the builder are attached before the fragment is returned, so
            // the fragment has them when it is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
