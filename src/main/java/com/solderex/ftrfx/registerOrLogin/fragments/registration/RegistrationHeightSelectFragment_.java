/*
 * Subclass of the height fragment that looks up its views, attaches its click handlers and then
 * calls init once the view exists. onCreate puts this fragment's view-change notifier in place
 * around the superclass call, so init_ registers the fragment with it. onViewCreated then fires
 * onViewChanged, which resolves every view by id, wires the three buttons and calls init.
 * onDestroyView clears the view references, and builder creates instances carrying arguments.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.view.ScrollingValuePicker;

import me.angrybyte.numberpicker.view.ActualNumberPicker;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationHeightSelectFragment_
    extends RegistrationHeightSelectFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-fragment notifier that calls onViewChanged once the view has been created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView. It is null before creation and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only for this setup and the previous one is restored
        // afterwards, so the registration in init_ goes to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of failing when no view exists yet or it has been destroyed. The
        // null checks in onViewChanged depend on this.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass is asked first. Only if it returns no view is height_select_fragment
        // inflated, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.height_select_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Each bound view is cleared so it can be collected while the fragment lives on. Later
        // reads, such as in isFragmentEnabled, see null.
        text_registration_height_select_fragment_how_tall_are_u = null;
        text_registration_height_select_fragment_height_value = null;
        btn_registration_height_select_fragment_cm = null;
        btn_registration_height_select_fragment_feet = null;
        actual_picker_registration_height_select_fragment = null;
        btn_registration_height_select_fragment_continue = null;
        scrolling_value_picker_registration_height_select_fragment_ft = null;
        scrolling_value_picker_registration_height_select_fragment_cm = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to this fragment's
        // own.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so findViewById can resolve each id inside onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RegistrationHeightSelectFragment_.FragmentBuilder_ builder() {
        return new RegistrationHeightSelectFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is missing from the layout, and each cast assumes the
        // layout's view type.
        text_registration_height_select_fragment_how_tall_are_u = ((TextView) hasViews.findViewById(R.id.text_registration_height_select_fragment_how_tall_are_u));
        text_registration_height_select_fragment_height_value = ((TextView) hasViews.findViewById(R.id.text_registration_height_select_fragment_height_value));
        btn_registration_height_select_fragment_cm = ((TextView) hasViews.findViewById(R.id.btn_registration_height_select_fragment_cm));
        btn_registration_height_select_fragment_feet = ((TextView) hasViews.findViewById(R.id.btn_registration_height_select_fragment_feet));
        actual_picker_registration_height_select_fragment = ((ActualNumberPicker) hasViews.findViewById(R.id.actual_picker_registration_height_select_fragment));
        btn_registration_height_select_fragment_continue = ((Button) hasViews.findViewById(R.id.btn_registration_height_select_fragment_continue));
        scrolling_value_picker_registration_height_select_fragment_ft = ((ScrollingValuePicker) hasViews.findViewById(R.id.scrolling_value_picker_registration_height_select_fragment_ft));
        scrolling_value_picker_registration_height_select_fragment_cm = ((ScrollingValuePicker) hasViews.findViewById(R.id.scrolling_value_picker_registration_height_select_fragment_cm));
        {
            // Each click handler is attached only when its view is found.
            View view = hasViews.findViewById(R.id.btn_registration_height_select_fragment_continue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegistrationHeightSelectFragment_.this.onContinue();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_registration_height_select_fragment_cm);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegistrationHeightSelectFragment_.this.onScaleSelectedCm();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_registration_height_select_fragment_feet);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegistrationHeightSelectFragment_.this.onScaleSelectedFeet();
                    }

                }
                );
            }
        }
        // init runs last, after all fields are bound, because it reads them directly.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegistrationHeightSelectFragment_.FragmentBuilder_, RegistrationHeightSelectFragment>
    {


        @Override
        public RegistrationHeightSelectFragment build() {
            // Builds this subclass so the view binding above applies, and passes it the collected
            // arguments.
            RegistrationHeightSelectFragment_ fragment_ = new RegistrationHeightSelectFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
