package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds a completed plan's progress views, then calls Init. The completed plans list
 * opens this class with the plan in the arguments ("COMPLETE_CHALLENGE").
 */
public final class ProgressDetailFragment_
    extends ProgressDetailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.progress_detail_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        img_active_challenge_frag_plan_image = null;
        text_active_challenge_frag_days_left = null;
        text_active_challenge_frag_calories_burnt = null;
        text_active_challenge_frag_total_no_workout = null;
        text_active_challenge_frag_start_date = null;
        text_active_challenge_frag_plan_name = null;
        text_active_challenge_frag_completed_workout = null;
        text_active_challenge_frag_duration = null;
        recyclerView = null;
        nestedScrollView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs Init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        img_active_challenge_frag_plan_image = ((ImageView) hasViews.findViewById(R.id.img_active_challenge_frag_plan_image));
        text_active_challenge_frag_days_left = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_days_left));
        text_active_challenge_frag_calories_burnt = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_calories_burnt));
        text_active_challenge_frag_total_no_workout = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_total_no_workout));
        text_active_challenge_frag_start_date = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_start_date));
        text_active_challenge_frag_plan_name = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_plan_name));
        text_active_challenge_frag_completed_workout = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_completed_workout));
        text_active_challenge_frag_duration = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_duration));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView_challenge_fragment));
        nestedScrollView = ((NestedScrollView) hasViews.findViewById(R.id.nested_scrollview));
        // Called last so Init sees every view already bound.
        Init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProgressDetailFragment>
    {


        @Override
        public ProgressDetailFragment build() {
            ProgressDetailFragment_ fragment_ = new ProgressDetailFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
