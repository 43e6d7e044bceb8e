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

/**
 * Subclass that binds the weight step's pickers and continue click, then calls init. The
 * wizard pager instantiates this class.
 */
public final class RegistrationWeightSelectFragment_
    extends RegistrationWeightSelectFragment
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
            contentView_ = inflater.inflate(R.layout.weight_select_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        actual_picker_registration_weight_select_fragment = null;
        btn_registration_weight_select_fragment_continue = null;
        text_registration_weight_select_fragment_how_much_do_u_weigh = null;
        text_registration_weight_select_fragment_kg = null;
        text_registration_weight_select_fragment_weight_value = null;
        scrolling_value_picker_registration_weight_select_fragment = null;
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
        actual_picker_registration_weight_select_fragment = ((ActualNumberPicker) hasViews.findViewById(R.id.actual_picker_registration_weight_select_fragment));
        btn_registration_weight_select_fragment_continue = ((Button) hasViews.findViewById(R.id.btn_registration_weight_select_fragment_continue));
        text_registration_weight_select_fragment_how_much_do_u_weigh = ((TextView) hasViews.findViewById(R.id.text_registration_weight_select_fragment_how_much_do_u_weigh));
        text_registration_weight_select_fragment_kg = ((TextView) hasViews.findViewById(R.id.text_registration_weight_select_fragment_kg));
        text_registration_weight_select_fragment_weight_value = ((TextView) hasViews.findViewById(R.id.text_registration_weight_select_fragment_weight_value));
        scrolling_value_picker_registration_weight_select_fragment = ((ScrollingValuePicker) hasViews.findViewById(R.id.scrolling_value_picker_registration_weight_select_fragment));
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.btn_registration_weight_select_fragment_continue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegistrationWeightSelectFragment_.this.onContinue();
                    }

                }
                );
            }
        }
        // Called last so init sees every view already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegistrationWeightSelectFragment>
    {


        @Override
        public RegistrationWeightSelectFragment build() {
            RegistrationWeightSelectFragment_ fragment_ = new RegistrationWeightSelectFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
