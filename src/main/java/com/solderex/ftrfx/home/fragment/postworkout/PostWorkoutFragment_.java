/*
 * Subclasses PostWorkoutFragment to supply its layout, look up its view fields and wire its
 * buttons through the AndroidAnnotations HasViews and OnViewChangedListener contract. In onCreate
 * this instance registers itself with its own notifier. onCreateView inflates
 * fragment_post_workout only if the parent returns no view. onViewCreated then fires the notifier,
 * which calls onViewChanged to bind each field, attach click listeners and finally run init().
 * onDestroyView clears the content view and every field bound in onViewChanged, and the nested
 * builder creates this subclass with any arguments set on it.
 */
package com.solderex.ftrfx.home.fragment.postworkout;

import android.os.Bundle;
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

public final class PostWorkoutFragment_
        extends PostWorkoutFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root of this fragment's view hierarchy, set in onCreateView and cleared in onDestroyView;
     * findViewById searches only below it.
     */
    private View contentView_;

    /**
     * Per-instance notifier; onViewCreated uses it to call back the listeners registered while it
     * was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call in init_ attaches to it; the previous notifier is restored at the end so later
        // registrations elsewhere do not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so solderexApplication is already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while there is no content view, that is before onCreateView or after
        // onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The parent may build its own view; only when it returns null is fragment_post_workout
        // inflated, with attachToRoot false because the fragment manager adds the view to
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_post_workout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent's onDestroyView runs while the fields are still set; afterwards every field
        // bound in onViewChanged is cleared so no destroyed view is held.
        super.onDestroyView();
        contentView_ = null;
        layout_for_post_workout_workout_group = null;
        textViewCongratulation = null;
        textViewCongratulation_workout_group = null;
        textViewCompleted = null;
        textview_post_workout_fragment_you_have_burnt_workout_grp = null;
        textview_post_workout_fragment_you_have_y_circuits_workout_grp = null;
        textViewMoreTime = null;
        buttonNextWorkout = null;
        buttonNextWorkout_workout_grp = null;
        buttonShare = null;
        textViewTryThe = null;
        textview_post_workout_fragment_you_have_burnt = null;
        buttonFinish = null;
        buttonShareWg = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the parent's application field with the shared application instance.
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, so lookups happen once the view exists; this is
        // what leads to onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById on the content view; an id absent from the
        // inflated layout leaves its field null.
        layout_for_post_workout_workout_group = (RelativeLayout) hasViews.findViewById(R.id.layout_for_post_workout_workout_group);
        textViewCongratulation = (TextView) hasViews.findViewById(R.id.textViewCongratulation);
        textViewCongratulation_workout_group = (TextView) hasViews.findViewById(R.id.textViewCongratulation_workout_group);
        textViewCompleted = (TextView) hasViews.findViewById(R.id.textViewCompleted);
        textview_post_workout_fragment_you_have_burnt_workout_grp = (TextView) hasViews.findViewById(R.id.textview_post_workout_fragment_you_have_burnt_workout_grp);
        textview_post_workout_fragment_you_have_y_circuits_workout_grp = (TextView) hasViews.findViewById(R.id.textview_post_workout_fragment_you_have_y_circuits_workout_grp);
        textViewMoreTime = (TextView) hasViews.findViewById(R.id.textViewMoreTime);
        buttonNextWorkout = (Button) hasViews.findViewById(R.id.buttonNextWorkout);
        buttonNextWorkout_workout_grp = (Button) hasViews.findViewById(R.id.buttonNextWorkout_workout_grp);
        buttonShare = (Button) hasViews.findViewById(R.id.buttonShare);
        textViewTryThe = (TextView) hasViews.findViewById(R.id.textViewTryThe);
        textview_post_workout_fragment_you_have_burnt = (TextView) hasViews.findViewById(R.id.textview_post_workout_fragment_you_have_burnt);
        buttonFinish = (Button) hasViews.findViewById(R.id.buttonFinish);
        // The buttonShareWg field is bound to the btn_post_workout_fragment_share id, not to an id
        // of its own name.
        buttonShareWg = (Button) hasViews.findViewById(R.id.btn_post_workout_fragment_share);
        // Listeners are attached only to buttons that were found, so a layout lacking one of them
        // does not throw.
        if (buttonNextWorkout_workout_grp != null) {
            buttonNextWorkout_workout_grp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PostWorkoutFragment_.this.nextWorkout();
                }
            });
        }

        if (buttonFinish != null) {
            buttonFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostWorkoutFragment_.this.finish();
                }
            });
        }
        // This button is held only in a local variable because nothing but its click is needed; it
        // calls finishCircuit rather than finish.
        View view_buttonFinish_workout_grp = hasViews.findViewById(R.id.buttonFinish_workout_grp);
        if (view_buttonFinish_workout_grp != null) {
            view_buttonFinish_workout_grp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostWorkoutFragment_.this.finishCircuit();
                }
            });
        }
        if (buttonShare != null) {
            buttonShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PostWorkoutFragment_.this.socialShare();
                }
            });
        }
        if (buttonShareWg != null) {
            buttonShareWg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PostWorkoutFragment_.this.onShareClick();
                }
            });
        }
        // init runs last, after every field and click listener is set, so it can use all of them.
        init();
    }

    /**
     * Builder returned by builder(); build always produces this subclass, typed as
     * PostWorkoutFragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PostWorkoutFragment> {

        @Override
        public PostWorkoutFragment build() {
            PostWorkoutFragment_ fragment_ = new PostWorkoutFragment_();
            // args holds whatever the builder collected and becomes the fragment's arguments
            // bundle.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
