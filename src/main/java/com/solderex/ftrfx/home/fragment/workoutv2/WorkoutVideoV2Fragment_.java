/*
 * Builds the workout player screen and connects it to WorkoutVideoV2Fragment's logic. The fragment
 * must pass through onCreate, onCreateView and onViewCreated in that order. onCreate registers
 * this fragment as the listener of its own notifier and sets solderexApplication. onCreateView
 * fills contentView_, which every later view lookup searches. onViewCreated fires onViewChanged,
 * which stores the views in the superclass's fields and turns each click into a call on a
 * superclass method. onDestroyView clears those fields again.
 */
package com.solderex.ftrfx.home.fragment.workoutv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.MutedVideoView;
import com.solderex.ftrfx.core.SolderexApplication_;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the application, binds the player's views and its buttons, then calls
 * initWorkout. The workout to play travels in the arguments ("userWorkout").
 */
public final class WorkoutVideoV2Fragment_
    extends WorkoutVideoV2Fragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of this fragment's view hierarchy. findViewById searches only inside it, so it must be
     * set in onCreateView before any view binding happens.
     */
    private View contentView_;
    /**
     * Belongs to this instance only. It is the notifier current while init_ registers the
     * listener, so only this fragment's notifyViewChanged reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so solderexApplication is already set when the superclass's
        // onCreate code runs.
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
        // A view returned by the superclass takes precedence; the default layout is inflated only
        // when the superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself; container only supplies layout parameters.
            contentView_ = inflater.inflate(R.layout.video_play_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        // These are the fields onViewChanged assigns. A view newly bound there should be cleared
        // here as well.
        workoutVideoView = null;
        button_video_next = null;
        workout_name_label = null;
        current_exercise_name = null;
        button_video_fragment_audio_play = null;
        imageViewMusicIcon = null;
        googleProgressBar = null;
        sliding_layout = null;
        text_loading_screen_fetching_workout = null;
        text_loading_screen_fitness_qoutes = null;
        circularProgressBar = null;
        progress_bar_text = null;
        video_play_btn = null;
        loading_screen = null;
        imageViewWhistle = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. onCreate has made that
        // onViewCreatedNotifier_, so the registration does not go to another component's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs initWorkout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Creating the fragment through build() gives it the builder's arguments. Creating it directly
     * with new leaves its arguments unset.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this fragment, because onViewCreated passes this. Each lookup therefore goes
        // through the findViewById override and searches contentView_. An id missing from the
        // layout leaves its field null, and a view of another type makes the cast throw
        // ClassCastException.
        workoutVideoView = ((MutedVideoView) hasViews.findViewById(R.id.videoView));
        // This button is also looked up again below to get a click listener. The field and the
        // listener refer to the same view.
        button_video_next = ((Button) hasViews.findViewById(R.id.button_video_next));
        workout_name_label = ((TextView) hasViews.findViewById(R.id.workout_name_label));
        current_exercise_name = ((TextView) hasViews.findViewById(R.id.current_exercise_name));
        button_video_fragment_audio_play = ((Button) hasViews.findViewById(R.id.button_video_fragment_audio_play));
        imageViewMusicIcon = ((ImageView) hasViews.findViewById(R.id.imageViewMusicIcon));
        googleProgressBar = ((GoogleProgressBar) hasViews.findViewById(R.id.google_progress_loading_screen));
        sliding_layout = ((SlidingUpPanelLayout) hasViews.findViewById(R.id.sliding_layout));
        text_loading_screen_fetching_workout = ((TextView) hasViews.findViewById(R.id.text_loading_screen_fetching_workout));
        text_loading_screen_fitness_qoutes = ((TextView) hasViews.findViewById(R.id.text_loading_screen_fitness_qoutes));
        circularProgressBar = ((ProgressBar) hasViews.findViewById(R.id.circularProgressBar));
        progress_bar_text = ((TextView) hasViews.findViewById(R.id.progress_bar_text));
        video_play_btn = ((Button) hasViews.findViewById(R.id.video_play_btn));
        loading_screen = ((RelativeLayout) hasViews.findViewById(R.id.loading_screen));
        imageViewWhistle = ((ImageView) hasViews.findViewById(R.id.imageViewWhistle));
        // A listener is attached only where the layout has the view.
        {
            // end_user_workout is not kept in a field; it only gets a listener. The same holds for
            // button_video_prev, video_play_btn_anchor, restart_workout and pannel_hider.
            View view = hasViews.findViewById(R.id.end_user_workout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Calls the outer fragment's method. The click arrives on the main thread,
                        // so the method runs there.
                        WorkoutVideoV2Fragment_.this.endUserWorkoutClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_video_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.onNextVideoClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_video_prev);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.onPrevVideoClicked();
                    }

                }
                );
            }
        }
        {
            // video_play_btn is both stored in a field above and given a listener here. Its clicks
            // call playVideo, while the separate anchor view below calls toggleVideoState.
            View view = hasViews.findViewById(R.id.video_play_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.playVideo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.video_play_btn_anchor);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.toggleVideoState();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.restart_workout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.restartWorkout();
                    }

                }
                );
            }
        }
        {
            // imageViewWhistle and imageViewMusicIcon are stored in fields above and also receive
            // listeners here.
            View view = hasViews.findViewById(R.id.imageViewWhistle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.toggleWhistleSound();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.imageViewMusicIcon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.showMusicPlayer();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.pannel_hider);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WorkoutVideoV2Fragment_.this.hidePannel();
                    }

                }
                );
            }
        }
        // Called last so initWorkout sees every view bound and every listener in place.
        initWorkout();
    }

    /**
     * The self-typed FragmentBuilder parameter makes the inherited argument setters return
     * FragmentBuilder_, so calls can be chained into build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WorkoutVideoV2Fragment>
    {


        @Override
        public WorkoutVideoV2Fragment build() {
            // Always builds the subclass, so the binding above runs, but returns it as the plain
            // WorkoutVideoV2Fragment type.
            WorkoutVideoV2Fragment_ fragment_ = new WorkoutVideoV2Fragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
