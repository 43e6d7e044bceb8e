package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the completed plans' views, then calls Init.
 */
public final class CompleteChallengeFragment_
    extends CompleteChallengeFragment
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
            contentView_ = inflater.inflate(R.layout.inacive_complete_challenge_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        recyclerView_inactive_complete_challenge_fragment = null;
        relativeLayout_challenge_fragment_start_challenge = null;
        text_challenge_fragment_start_challenge_ur_not = null;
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
        recyclerView_inactive_complete_challenge_fragment = ((RecyclerView) hasViews.findViewById(R.id.recyclerView_inactive_complete_challenge_fragment));
        relativeLayout_challenge_fragment_start_challenge = ((RelativeLayout) hasViews.findViewById(R.id.relativeLayout_challenge_fragment_start_challenge));
        text_challenge_fragment_start_challenge_ur_not = ((TextView) hasViews.findViewById(R.id.text_challenge_fragment_start_challenge_ur_not));
        // Called last so Init sees every view already bound.
        Init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CompleteChallengeFragment>
    {


        @Override
        public CompleteChallengeFragment build() {
            CompleteChallengeFragment_ fragment_ = new CompleteChallengeFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
