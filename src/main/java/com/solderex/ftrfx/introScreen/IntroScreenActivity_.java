/*
 * Wires IntroScreenActivity through the AndroidAnnotations view-change protocol. onCreate
 * registers this activity with its own notifier and then sets the layout. Every setContentView
 * overload calls the superclass and then notifies, which runs onViewChanged to look up the pager,
 * indicator and buttons, attach the click listeners and finally call init. The fields stay null
 * until a layout is set, and setting another layout looks them up and calls init again.
 */
package com.solderex.ftrfx.introScreen;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.solderex.ftrfx.R;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the pager, its indicator and the two buttons with their clicks, then calls
 * init. The splash screen opens this class.
 */
public final class IntroScreenActivity_
    extends IntroScreenActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Kept per instance, so notifications from this activity reach only listeners registered while
     * it was the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs while onViewChangedNotifier_ is current, so the registration lands on it and
        // not on the previous notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored, yet its notification still
        // reaches onViewChanged, because the overrides notify onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_intro_screen2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the superclass has installed the layout, since findViewById needs
        // the views in place.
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
    public void onViewChanged(HasViews hasViews) {
        // The casts assume these ids hold these view types, and an id missing from the layout
        // leaves its field null instead of failing.
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.view_pager));
        btn_intro_screen_signup = ((Button) hasViews.findViewById(R.id.btn_intro_screen_signup));
        btn_intro_screen_login = ((Button) hasViews.findViewById(R.id.btn_intro_screen_login));
        circular_indicator = ((CirclePageIndicator) hasViews.findViewById(R.id.circular_indicator));
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.btn_intro_screen_login);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Delegates to the handler defined in IntroScreenActivity.
                        IntroScreenActivity_.this.loadLoginPage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_intro_screen_signup);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        IntroScreenActivity_.this.loadSignUpPage();
                    }

                }
                );
            }
        }
        // Called last so init sees every view already bound.
        init();
    }

}
