/*
 * Subclass that connects GoalSummaryScreenFragment's annotations to the fragment lifecycle.
 * onCreate registers this instance with its own view-change notifier, and onCreateView inflates
 * the layout when the parent returns none. onViewCreated then fires that notifier, whose callback
 * looks up each @ViewById field, hooks up the @Click handler and finally calls the @AfterViews
 * init. onDestroyView drops the view references, and the nested builder creates instances carrying
 * an arguments bundle.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoalSummaryScreenFragment_
    extends GoalSummaryScreenFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach this fragment to onViewChangedNotifier_
        // rather than to the notifier that was current. The previous notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before the view exists and again after onDestroyView, so lookups made at those
        // times find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent returns null, so the layout is inflated here. Passing attachToRoot false
        // leaves adding it to the container to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.goal_summary_screen_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the view and every bound field lets the old view hierarchy be released while
        // the fragment instance itself may stay alive.
        super.onDestroyView();
        contentView_ = null;
        text_goal_summary_screen_fragment_current_bmi_value = null;
        text_goal_summary_screen_fragment_current_weight_text = null;
        text_goal_summary_screen_fragment_current_weight_value = null;
        text_goal_summary_screen_fragment_estimated_time_text = null;
        text_goal_summary_screen_fragment_exr_atleast_text = null;
        text_goal_summary_screen_fragment_follow_diet_text = null;
        text_goal_summary_screen_fragment_target_bmi_value = null;
        text_goal_summary_screen_fragment_target_weight_text = null;
        text_goal_summary_screen_fragment_target_weight_value = null;
        text_goal_summary_screen_fragment_u_needto_text = null;
        text_goal_summary_screen_fragment_wh_u_need_text = null;
        text_goal_summary_screen_fragment_target_text = null;
        button_goal_summary_fragment_next = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once contentView_ is set, which binds the fields through
        // findViewById above and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id, so an id missing from the layout leaves that field null.
        text_goal_summary_screen_fragment_current_bmi_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_current_bmi_value));
        text_goal_summary_screen_fragment_current_weight_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_current_weight_text));
        text_goal_summary_screen_fragment_current_weight_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_current_weight_value));
        text_goal_summary_screen_fragment_estimated_time_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_estimated_time_text));
        text_goal_summary_screen_fragment_exr_atleast_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_exr_atleast_text));
        text_goal_summary_screen_fragment_follow_diet_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_follow_diet_text));
        text_goal_summary_screen_fragment_target_bmi_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_bmi_value));
        text_goal_summary_screen_fragment_target_weight_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_weight_text));
        text_goal_summary_screen_fragment_target_weight_value = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_weight_value));
        text_goal_summary_screen_fragment_u_needto_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_u_needto_text));
        text_goal_summary_screen_fragment_wh_u_need_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_wh_u_need_text));
        text_goal_summary_screen_fragment_target_text = ((TextView) hasViews.findViewById(R.id.text_goal_summary_screen_fragment_target_text));
        button_goal_summary_fragment_next = ((Button) hasViews.findViewById(R.id.button_goal_summary_fragment_next));
        // Routes the button's clicks to onNextClick, the handler annotated with @Click in the
        // parent.
        if (button_goal_summary_fragment_next!= null) {
            button_goal_summary_fragment_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GoalSummaryScreenFragment_.this.onNextClick();
                }

            }
            );
        }
        // init runs last so every view field it touches is already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GoalSummaryScreenFragment>
    {


        @Override
        public GoalSummaryScreenFragment build() {
            // build returns this subclass so the view wiring above applies, and hands it the
            // builder's arguments, from which onCreateView reads "WIZARD".
            GoalSummaryScreenFragment_ fragment_ = new GoalSummaryScreenFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
