/*
 * Extends the music panel fragment to supply its layout, bind its views and route its player
 * button clicks. onCreate registers this fragment as a listener on its own notifier. onViewCreated
 * then fires that notifier, which calls onViewChanged. onViewChanged binds twelve views by id,
 * attaches click listeners for five buttons that forward to the superclass handlers, and finally
 * runs init. onDestroyView clears every bound field. The static builder creates instances of this
 * subclass, so the binding steps run.
 */
package com.solderex.ftrfx.home.fragment.workoutv2;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the music panel's views and player buttons, then calls init. The workout
 * player shows this class in its music panel.
 */
public final class MusicFragment_
    extends MusicFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of this fragment's layout, set in onCreateView and cleared in onDestroyView. It is the
     * only view tree that findViewById searches.
     */
    private View contentView_;
    /**
     * One notifier per instance. init_ adds this fragment to it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while this fragment's notifier is current, which is why init_
        // sits between the two replaceNotifier calls.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Serves as the lookup that HasViews requires, so onViewChanged searches this fragment's own
     * layout.
     */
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
        // A view from the superclass takes precedence; only a null result falls back to inflating
        // fragment_music. attachToRoot is false because the fragment manager adds the returned
        // view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_music, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        text_video_fragment_timeCurrent = null;
        text_video_fragment_timeTotal = null;
        button_video_fragment_audio_repeat = null;
        button_video_fragment_audio_shuffle = null;
        seekBar_video_fragment_audio_porgress = null;
        button_video_fragment_audio_previous = null;
        button_video_fragment_audio_play = null;
        button_video_fragment_audio_next = null;
        text_video_fragment_audio_Title = null;
        pager = null;
        smartTabLayout = null;
        listview_video_fragment_audio_list = null;
    }

    /**
     * Runs only from onCreate, once per creation of the fragment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers get an instance typed as MusicFragment whose runtime class is this subclass, so the
     * view binding and click routing take effect.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Reached through the notifier from onViewCreated on each view creation. When the view is
     * recreated, the fields and listeners are bound again to the new views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is missing from the layout leaves its field null. An id that names a view of
        // another type throws ClassCastException at this cast.
        text_video_fragment_timeCurrent = ((TextView) hasViews.findViewById(R.id.text_video_fragment_timeCurrent));
        text_video_fragment_timeTotal = ((TextView) hasViews.findViewById(R.id.text_video_fragment_timeTotal));
        button_video_fragment_audio_repeat = ((Button) hasViews.findViewById(R.id.button_video_fragment_audio_repeat));
        button_video_fragment_audio_shuffle = ((Button) hasViews.findViewById(R.id.button_video_fragment_audio_shuffle));
        seekBar_video_fragment_audio_porgress = ((SeekBar) hasViews.findViewById(R.id.seekBar_video_fragment_audio_porgress));
        button_video_fragment_audio_previous = ((Button) hasViews.findViewById(R.id.button_video_fragment_audio_previous));
        button_video_fragment_audio_play = ((Button) hasViews.findViewById(R.id.button_video_fragment_audio_play));
        button_video_fragment_audio_next = ((Button) hasViews.findViewById(R.id.button_video_fragment_audio_next));
        text_video_fragment_audio_Title = ((TextView) hasViews.findViewById(R.id.text_video_fragment_audio_Title));
        // These ids differ from the field names, so renaming an id in the layout means updating
        // this lookup as well.
        pager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        smartTabLayout = ((TabLayout) hasViews.findViewById(R.id.viewpagertab));
        listview_video_fragment_audio_list = ((RecyclerView) hasViews.findViewById(R.id.listview_video_fragment_audio_list));
        // A listener is attached only where the layout has the view.
        {
            // The shuffle button is looked up again instead of reusing the field. The lookup
            // returns the same view, so the listener lands on the bound button.
            View view = hasViews.findViewById(R.id.button_video_fragment_audio_shuffle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // MusicFragment_.this names the fragment, because inside the anonymous
                        // listener plain this is the listener. The click is forwarded with no
                        // arguments.
                        MusicFragment_.this.onShuffleButtonPressed();
                    }

                }
                );
            }
        }
        {
            // Each listener block targets a different view, so the order of the blocks does not
            // change behaviour.
            View view = hasViews.findViewById(R.id.button_video_fragment_audio_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Next forwards to onAudioNextButtonPressed.
                        MusicFragment_.this.onAudioNextButtonPressed();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_video_fragment_audio_repeat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Repeat forwards to onAudioRepeatButtonPressed.
                        MusicFragment_.this.onAudioRepeatButtonPressed();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_video_fragment_audio_play);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Play forwards to onAudioPlayButtonPressed.
                        MusicFragment_.this.onAudioPlayButtonPressed();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.button_video_fragment_audio_previous);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Previous forwards to onAudioPreviousButtonPressed.
                        MusicFragment_.this.onAudioPreviousButtonPressed();
                    }

                }
                );
            }
        }
        // Called last so init sees every view bound and every listener in place.
        init();
    }

    /**
     * Typed on the superclass, so callers never need to name this subclass, yet build still
     * creates it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MusicFragment>
    {


        @Override
        public MusicFragment build() {
            // Each build call creates a new fragment instance.
            MusicFragment_ fragment_ = new MusicFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
