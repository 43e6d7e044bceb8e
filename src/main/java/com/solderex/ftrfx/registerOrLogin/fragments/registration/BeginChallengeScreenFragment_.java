/*
 * Subclass that supplies the view plumbing for BeginChallengeScreenFragment. It inflates
 * begin_challenge_screen, binds the twelve TextView fields and the next button, and then calls
 * init. During onCreate it registers itself with its own OnViewChangedNotifier. onViewCreated then
 * makes that notifier call onViewChanged, which looks up views through this class's findViewById
 * on the stored content view. onDestroyView clears the root view and every bound field. Instances
 * come from builder(), so the binding subclass is used rather than the bare base class.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BeginChallengeScreenFragment_
        extends BeginChallengeScreenFragment
        implements HasViews, OnViewChangedListener {


    /**
     * Root view from onCreateView. findViewById searches it, and it is null before onCreateView
     * and after onDestroyView.
     */
    private View contentView_;

    /**
     * A notifier for this instance only; it holds this fragment as its listener after onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier as the current one means the registration in init_
        // goes into onViewChangedNotifier_. Restoring the previous notifier afterwards leaves any
        // outer notifier unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view has been created yet, so lookups made too early give null
        // rather than throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's onCreateView is used first. Fragment's default returns null, so the
        // layout is normally inflated below, with attachToRoot false so the fragment manager adds
        // the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.begin_challenge_screen, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root view and every bound field avoids holding views that no longer exist.
        // New ones are bound the next time a view is created.
        contentView_ = null;
        text_begin_challenge_screen_achieve_details = null;
        text_begin_challenge_screen_achieve_text = null;
        text_begin_challenge_screen_duration_text = null;
        text_begin_challenge_screen_duration_value = null;
        text_begin_challenge_screen_hiw_datails = null;
        text_begin_challenge_screen_hiw_text = null;
        text_begin_challenge_screen_requirement_details = null;
        text_begin_challenge_screen_requirement_text = null;
        text_begin_challenge_screen_sessions_text = null;
        text_begin_challenge_screen_sessions_value = null;
        text_begin_challenge_screen_title_text = null;
        text_begin_challenge_screen_week_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged each time a view is created, including when it is re-created after
        // onDestroyView, so fields and fonts are set again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout id belongs to a TextView. An id missing from the layout
        // leaves its field null.
        text_begin_challenge_screen_achieve_details = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_achieve_details));
        text_begin_challenge_screen_achieve_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_achieve_text));
        text_begin_challenge_screen_duration_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_duration_text));
        text_begin_challenge_screen_duration_value = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_duration_value));
        text_begin_challenge_screen_hiw_datails = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_hiw_datails));
        text_begin_challenge_screen_hiw_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_hiw_text));
        text_begin_challenge_screen_requirement_details = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_requirement_details));
        text_begin_challenge_screen_requirement_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_requirement_text));
        text_begin_challenge_screen_sessions_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_sessions_text));
        text_begin_challenge_screen_sessions_value = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_sessions_value));
        text_begin_challenge_screen_title_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_title_text));
        text_begin_challenge_screen_week_text = ((TextView) hasViews.findViewById(R.id.text_begin_challenge_screen_week_text));
        View view_button_begin_challenge_screen_next = hasViews.findViewById(R.id.button_begin_challenge_screen_next);
        // The click listener is attached only when the button exists in the layout; without the
        // button, startChallenge is never called.
        if (view_button_begin_challenge_screen_next != null) {
            view_button_begin_challenge_screen_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeginChallengeScreenFragment_.this.startChallenge();
                }
            });
        }
        // init runs last because it reads the fields bound just above.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BeginChallengeScreenFragment> {

        @Override
        public BeginChallengeScreenFragment build() {
            // Creates the binding subclass so that views are wired up, and passes on the arguments
            // collected by the builder.
            BeginChallengeScreenFragment_ fragment_ = new BeginChallengeScreenFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
