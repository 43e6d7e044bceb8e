package com.solderex.ftrfx.registerOrLogin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the final registration step's fields and its register click, then calls
 * init. Its source names the click's id by number, kept here as the same number.
 */
public final class UserRegistrationFinalStepFragment_
    extends UserRegistrationFinalStepFragment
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
            contentView_ = inflater.inflate(R.layout.fragment_user_registration_final_2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        registration_final_first_name = null;
        registration_final_last_name = null;
        registration_final_email = null;
        registration_final_password = null;
        registration_final_register_button = null;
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
        registration_final_first_name = ((EditText) hasViews.findViewById(R.id.registration_final_first_name));
        registration_final_last_name = ((EditText) hasViews.findViewById(R.id.registration_final_last_name));
        registration_final_email = ((EditText) hasViews.findViewById(R.id.registration_final_email));
        registration_final_password = ((EditText) hasViews.findViewById(R.id.registration_final_password));
        registration_final_register_button = ((Button) hasViews.findViewById(R.id.registration_final_register_button));
        // A listener is attached only where the layout has the view. The number is the source's
        // own id, which public.xml gives to registration_final_register_button.
        {
            View view = hasViews.findViewById(2131689984);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        UserRegistrationFinalStepFragment_.this.onRegistration();
                    }

                }
                );
            }
        }
        // Called last so init sees every view already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserRegistrationFinalStepFragment>
    {


        @Override
        public UserRegistrationFinalStepFragment build() {
            UserRegistrationFinalStepFragment_ fragment_ = new UserRegistrationFinalStepFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
