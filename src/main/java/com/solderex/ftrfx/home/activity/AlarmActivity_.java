package com.solderex.ftrfx.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.solderex.ftrfx.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the alarm layout and the start-workout click, then calls init. The alarm
 * receiver opens this class.
 */
public final class AlarmActivity_
    extends AlarmActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_alarm);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        // Activity's generic findViewById does not implement HasViews' plain one, so this class
        // declares it.
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.button_alarm_start_workout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        AlarmActivity_.this.startWorkout();
                    }

                }
                );
            }
        }
        // Runs once the layout is set; init starts the tone and the one-minute timeout.
        init();
    }

}
