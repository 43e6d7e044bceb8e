/*
 * Subclass of ActiveChallengeFragment that binds the base class's view fields and click handlers
 * once its view exists. In onCreate it makes its own notifier current, and init_ registers this
 * fragment as a listener on it and sets solderexApplication. onCreateView falls back to inflating
 * challenge_fragment, and onViewCreated fires the notifier, which calls onViewChanged to look up
 * every view, attach three click listeners and then run the base init(). onDestroyView drops every
 * view reference so a recreated view is bound fresh.
 */
package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActiveChallengeFragment_
    extends ActiveChallengeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance: it collects the listener registered in init_ and is fired from
     * onViewCreated each time a view hierarchy is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; findViewById reads from it, and it is null before onCreateView
     * and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ the static current notifier is what makes the registration
        // in init_ land in this instance; the returned previous notifier is kept so it can be put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so solderexApplication is already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back means registrations made after this onCreate go to
        // whichever notifier was current before, not into this fragment's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * HasViews lookup used by onViewChanged; with no content view it returns null, so each bound
     * field simply stays null instead of throwing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may build its own view; only when it returns null is challenge_fragment
        // inflated, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.challenge_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView so the fragment holds no views of the destroyed
        // hierarchy; the next onViewCreated repopulates all of them through onViewChanged.
        contentView_ = null;
        begin_challenge_layout = null;
        active_challenge_layout = null;
        cardview_begin_challenge_screen = null;
        nestedScrollView = null;
        img_active_challenge_frag_plan_image = null;
        text_active_challenge_frag_plan_name = null;
        text_active_challenge_frag_total_no_workout = null;
        text_active_challenge_frag_start_date = null;
        text_active_challenge_frag_completed_workout = null;
        text_active_challenge_frag_duration = null;
        text_active_challenge_frag_days_left = null;
        text_active_challenge_frag_calories_burnt = null;
        text_challenge_fragment_start_challenge_ur_not = null;
        text_challenge_fragment_congratulations = null;
        button_challenge_fragment_start_challenge = null;
        button_begin_challenge_screen_next = null;
        btn_challenge_fragment_infomation = null;
        recyclerView = null;
        text_begin_challenge_screen_title_text = null;
        text_begin_challenge_screen_sessions_text = null;
        text_begin_challenge_screen_sessions_value = null;
        text_begin_challenge_screen_duration_text = null;
        text_begin_challenge_screen_requirement_text = null;
        text_begin_challenge_screen_requirement_details = null;
        text_begin_challenge_screen_hiw_text = null;
        text_begin_challenge_screen_hiw_datails = null;
        text_begin_challenge_screen_achieve_text = null;
        text_begin_challenge_screen_achieve_details = null;
    }

    private void init_(Bundle savedInstanceState) {
        // At this point the current notifier is onViewChangedNotifier_, because onCreate swapped
        // it in just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the base class's own onViewCreated sees unbound
        // fields; notifyViewChanged calls onViewChanged(this) on the listener registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Builder entry point; arguments put on the builder become the new fragment's arguments in
     * build().
     */
    public static ActiveChallengeFragment_ .FragmentBuilder_ builder() {
        return new ActiveChallengeFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up in the current content view; a missing id leaves the field null,
        // and a view of another type makes the cast throw ClassCastException.
        begin_challenge_layout = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_challenge_fragment_start_challenge));
        active_challenge_layout = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_challenge_fragment_active_challenge));
        cardview_begin_challenge_screen = ((CardView) hasViews.findViewById(R.id.cardview_begin_challenge_screen));
        nestedScrollView = ((NestedScrollView) hasViews.findViewById(R.id.nested_scrollview));
        img_active_challenge_frag_plan_image = ((ImageView) hasViews.findViewById(R.id.img_active_challenge_frag_plan_image));
        text_active_challenge_frag_plan_name = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_plan_name));
        text_active_challenge_frag_total_no_workout = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_total_no_workout));
        text_active_challenge_frag_start_date = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_start_date));
        text_active_challenge_frag_completed_workout = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_completed_workout));
        text_active_challenge_frag_duration = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_duration));
        text_active_challenge_frag_days_left = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_days_left));
        text_active_challenge_frag_calories_burnt = ((TextView) hasViews.findViewById(R.id.text_active_challenge_frag_calories_burnt));
        text_challenge_fragment_start_challenge_ur_not = ((TextView) hasViews.findViewById(R.id.text_challenge_fragment_start_challenge_ur_not));
        text_challenge_fragment_congratulations = ((TextView) hasViews.findViewById(R.id.text_challenge_fragment_congratulations));
        button_challenge_fragment_start_challenge = ((Button) hasViews.findViewById(R.id.button_challenge_fragment_start_challenge));
        button_begin_challenge_screen_next = ((Button) hasViews.findViewById(R.id.button_begin_challenge_screen_next));
        btn_challenge_fragment_infomation = ((Button) hasViews.findViewById(R.id.btn_challenge_fragment_infomation));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.recyclerView_challenge_fragment));
        text_begin_challenge_screen_title_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_title_text));
        text_begin_challenge_screen_sessions_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_sessions_text));
        text_begin_challenge_screen_sessions_value = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_sessions_value));
        text_begin_challenge_screen_duration_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_duration_text));
        text_begin_challenge_screen_requirement_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_requirement_text));
        text_begin_challenge_screen_requirement_details = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_requirement_details));
        text_begin_challenge_screen_hiw_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_hiw_text));
        text_begin_challenge_screen_hiw_datails = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_hiw_datails));
        text_begin_challenge_screen_achieve_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_achieve_text));
        text_begin_challenge_screen_achieve_details = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_achieve_details));
        {
            // Each listener block looks its button up again and skips it when absent, so a layout
            // without that id gets no handler rather than a crash.
            View view = hasViews.findViewById(R.id.btn_challenge_fragment_infomation);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Qualified with ActiveChallengeFragment_.this because inside the
                        // anonymous listener plain this would be the listener.
                        ActiveChallengeFragment_ .this.showChallengeInfo();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_challenge_fragment_start_challenge);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActiveChallengeFragment_ .this.startBeginnersChallenge();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_begin_challenge_screen_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ActiveChallengeFragment_ .this.onbegin_challenge_screen_next();
                    }
                });
            }
        }
        // Called last so the base init() runs with every field and click handler already in place.
        init();
    }

    /**
     * Typed to return ActiveChallengeFragment while always constructing this subclass, so the view
     * binding above still takes effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ActiveChallengeFragment>
    {


        @Override
        public ActiveChallengeFragment build() {
            ActiveChallengeFragment_ fragment_ = new ActiveChallengeFragment_();
            // args is the Bundle gathered by FragmentBuilder; setting it before the fragment is
            // added lets getArguments() return it.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
