/*
 * Subclass that supplies the view wiring and click binding that the parent's annotations describe.
 * onCreate registers this instance with its own view-change notifier, and onCreateView inflates
 * the layout because the parent returns null. onViewCreated then fires onViewChanged, which looks
 * up every bound view, attaches the unlock click handler and finally calls init. onDestroyView
 * drops all view references, and the nested builder creates instances carrying an arguments
 * Bundle.
 */
package com.solderex.ftrfx.home.fragment.premiumplans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WorkoutPlanDetailFragment_
    extends WorkoutPlanDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier this fragment registers with; it fires from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only while init_ runs, so registerOnViewChangedListener
        // lands on this instance's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public android.view.View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // The parent returns null, so the layout is inflated here without attaching it to the
        // container; the fragment machinery adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.workout_plan_detail_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first, so its pending request is unsubscribed before the view fields are
        // cleared.
        super.onDestroyView();
        contentView_ = null;
        text_workout_plan_detail_name = null;
        text_workout_plan_detail_price = null;
        text_workout_plan_detail_hiw = null;
        text_workout_plan_detail_no_of_exercises = null;
        text_workout_detail_plan_duration = null;
        text_workout_plan_detail_plan_for = null;
        text_workout_plan_detail_desciption = null;
        img_workout_plan_details_exercise = null;
        btn_workout_plan_detail_unlock_button = null;
        text_workout_plan_detail_achieve = null;
        text_workout_plan_detail_goal = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the application field before any view callback reads it.
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so the lookups there go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_workout_plan_detail_name = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_name));
        text_workout_plan_detail_price = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_price));
        text_workout_plan_detail_hiw = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_hiw));
        text_workout_plan_detail_no_of_exercises = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_no_of_exercises));
        text_workout_detail_plan_duration = ((TextView) hasViews.findViewById(R.id.text_workout_detail_plan_duration));
        text_workout_plan_detail_plan_for = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_plan_for));
        text_workout_plan_detail_desciption = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_desciption));
        img_workout_plan_details_exercise = ((ImageView) hasViews.findViewById(R.id.img_workout_plan_details_exercise));
        btn_workout_plan_detail_unlock_button = ((Button) hasViews.findViewById(R.id.btn_workout_plan_detail_unlock_button));
        text_workout_plan_detail_achieve = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_achieve));
        text_workout_plan_detail_goal = ((TextView) hasViews.findViewById(R.id.text_workout_plan_detail_goal));
        if (btn_workout_plan_detail_unlock_button != null) {
            btn_workout_plan_detail_unlock_button.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    WorkoutPlanDetailFragment_.this.unlockWorkoutPlan();
                }

            }
            );
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<WorkoutPlanDetailFragment_ .FragmentBuilder_ , WorkoutPlanDetailFragment>
    {


        @Override
        public WorkoutPlanDetailFragment build() {
            WorkoutPlanDetailFragment_ fragment_ = new WorkoutPlanDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
