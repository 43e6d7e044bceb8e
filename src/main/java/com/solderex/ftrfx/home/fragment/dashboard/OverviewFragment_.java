/*
 * Makes OverviewFragment usable by supplying the application object, inflating the layout, binding
 * every view field and then calling init. During onCreate it registers itself as a view-changed
 * listener. onViewCreated fires the notifier, which calls onViewChanged to look up each id in the
 * content view and start init. onDestroyView lets the parent cancel its requests first, then drops
 * the content view and all view references, and builder() creates instances with arguments.
 */
package com.solderex.ftrfx.home.fragment.dashboard;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OverviewFragment_
    extends OverviewFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onViewCreated fires it, so onViewChanged runs for this fragment
     * alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The inflated layout. It is null before onCreateView and after onDestroyView, and
     * findViewById depends on that.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ runs, so the listener registration
        // lands on it. The previous notifier is then restored so other instances being set up are
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups before the layout exists or after it is released return null, and onViewChanged
        // would then bind null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so the layout is inflated here; a non-null view from the parent
        // would be used instead.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.overview_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent runs first, while the view fields are still set, to cancel both requests and
        // hide the dialog. Only then are the references cleared, so the destroyed views are no
        // longer held.
        super.onDestroyView();
        contentView_ = null;
        imageViewLoadingIcon = null;
        user_profile_photo = null;
        caloreis = null;
        total_time = null;
        workout_session = null;
        overview_fragment_bmi_data = null;
        overview_fragment_bmi_title = null;
        overview_fragment_height_data = null;
        overview_fragment_height_title = null;
        overview_fragment_weight_data = null;
        overview_fragment_weight_title = null;
        overview_fragment_total_calories_title = null;
        overview_fragment_total_workout_session_title = null;
        overview_fragment_total_time_title = null;
        overview_fragment_total_workout_session_layout = null;
        overview_fragment_workout_time_layout = null;
        overview_fragment_calories_layout = null;
        text_goal_summary_screen_fragment_current_bmi_value = null;
        text_goal_summary_screen_fragment_current_weight_text = null;
        text_goal_summary_screen_fragment_current_weight_value = null;
        text_goal_summary_screen_fragment_exr_atleast_text = null;
        text_goal_summary_screen_fragment_target_bmi_value = null;
        text_goal_summary_screen_fragment_target_weight_text = null;
        text_goal_summary_screen_fragment_target_weight_value = null;
        text_goal_summary_screen_fragment_u_needto_text = null;
        text_goal_summary_screen_fragment_target_text = null;
        text_overview_progress_summary = null;
        swipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the @App field before super.onCreate and before any view exists, so init can use
        // it later.
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, by which time contentView_ is set and
        // findViewById works.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OverviewFragment_.FragmentBuilder_ builder() {
        return new OverviewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById on contentView_. An id missing from the layout
        // leaves its field null, and a view of another type makes the cast throw.
        imageViewLoadingIcon = ((ImageView) hasViews.findViewById(R.id.imageViewLoadingIcon));
        user_profile_photo = ((ImageView) hasViews.findViewById(R.id.user_profile_photo));
        caloreis = ((TextView) hasViews.findViewById(R.id.text_overview_calories));
        total_time = ((TextView) hasViews.findViewById(R.id.text_overview_total_time));
        workout_session = ((TextView) hasViews.findViewById(R.id.text_overview_workout_session));
        overview_fragment_bmi_data = ((TextView) hasViews.findViewById(R.id.overview_fragment_bmi_data));
        overview_fragment_bmi_title = ((TextView) hasViews.findViewById(R.id.overview_fragment_bmi_title));
        overview_fragment_height_data = ((TextView) hasViews.findViewById(R.id.overview_fragment_height_data));
        overview_fragment_height_title = ((TextView) hasViews.findViewById(R.id.overview_fragment_height_title));
        overview_fragment_weight_data = ((TextView) hasViews.findViewById(R.id.overview_fragment_weight_data));
        overview_fragment_weight_title = ((TextView) hasViews.findViewById(R.id.overview_fragment_weight_title));
        overview_fragment_total_calories_title = ((TextView) hasViews.findViewById(R.id.overview_fragment_total_calories_title));
        overview_fragment_total_workout_session_title = ((TextView) hasViews.findViewById(R.id.overview_fragment_total_workout_session_title));
        overview_fragment_total_time_title = ((TextView) hasViews.findViewById(R.id.overview_fragment_total_time_title));
        overview_fragment_total_workout_session_layout = ((LinearLayout) hasViews.findViewById(R.id.overview_fragment_total_workout_session_layout));
        overview_fragment_workout_time_layout = ((LinearLayout) hasViews.findViewById(R.id.overview_fragment_workout_time_layout));
        overview_fragment_calories_layout = ((LinearLayout) hasViews.findViewById(R.id.overview_fragment_calories_layout));
        text_goal_summary_screen_fragment_current_bmi_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_current_bmi_value));
        text_goal_summary_screen_fragment_current_weight_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_current_weight_text));
        text_goal_summary_screen_fragment_current_weight_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_current_weight_value));
        text_goal_summary_screen_fragment_exr_atleast_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_exr_atleast_text));
        text_goal_summary_screen_fragment_target_bmi_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_bmi_value));
        text_goal_summary_screen_fragment_target_weight_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_weight_text));
        text_goal_summary_screen_fragment_target_weight_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_weight_value));
        text_goal_summary_screen_fragment_u_needto_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_u_needto_text));
        text_goal_summary_screen_fragment_target_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_text));
        text_overview_progress_summary = ((TextView) hasViews.findViewById(R.id.text_overview_progress_summary));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        // Called last because init reads the fields bound above; every new view hierarchy binds
        // again and reruns init.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OverviewFragment_.FragmentBuilder_, OverviewFragment>
    {


        /**
         * Returns a new OverviewFragment_ carrying the arguments collected by the builder, typed
         * as the parent so callers treat it as any OverviewFragment.
         */
        @Override
        public OverviewFragment build() {
            OverviewFragment_ fragment_ = new OverviewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
