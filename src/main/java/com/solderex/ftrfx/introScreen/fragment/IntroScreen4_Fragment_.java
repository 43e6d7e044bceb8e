package com.solderex.ftrfx.introScreen.fragment;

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

/**
 * Subclass that binds the title and subtitle views, then calls init. The intro pager
 * instantiates this class.
 */
public final class IntroScreen4_Fragment_
    extends IntroScreen4_Fragment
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
            // attachToRoot is false because the fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.welcome_screen4, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        text_welcome_screen4_title = null;
        text_welcome_screen4_sub_title = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        text_welcome_screen4_title = ((TextView) hasViews.findViewById(R.id.text_welcome_screen4_title));
        text_welcome_screen4_sub_title = ((TextView) hasViews.findViewById(R.id.text_welcome_screen4_sub_title));
        // Called last so init sees every view already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, IntroScreen4_Fragment>
    {


        @Override
        public IntroScreen4_Fragment build() {
            IntroScreen4_Fragment_ fragment_ = new IntroScreen4_Fragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
