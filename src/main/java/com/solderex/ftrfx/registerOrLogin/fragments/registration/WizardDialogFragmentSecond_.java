package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the last onboarding screen's views and its click, then calls init.
 */
public final class WizardDialogFragmentSecond_
    extends WizardDialogFragmentSecond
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
            contentView_ = inflater.inflate(R.layout.wizard_dailogue_screen2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        text_wizard_dialogue_screen2_awesome = null;
        text_wizard_dialogue_screen2_line1 = null;
        text_wizard_dialogue_screen2_line2 = null;
        text_wizard_dialogue_screen2_line3 = null;
        btn_wizard_dialogue2 = null;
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
        text_wizard_dialogue_screen2_awesome = ((TextView) hasViews.findViewById(R.id.text_wizard_dialogue_screen2_awesome));
        text_wizard_dialogue_screen2_line1 = ((TextView) hasViews.findViewById(R.id.text_wizard_dialogue_screen2_line1));
        text_wizard_dialogue_screen2_line2 = ((TextView) hasViews.findViewById(R.id.text_wizard_dialogue_screen2_line2));
        text_wizard_dialogue_screen2_line3 = ((TextView) hasViews.findViewById(R.id.text_wizard_dialogue_screen2_line3));
        btn_wizard_dialogue2 = ((Button) hasViews.findViewById(R.id.btn_wizard_dialogue2));
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.btn_wizard_dialogue2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        WizardDialogFragmentSecond_.this.onClickNext();
                    }

                }
                );
            }
        }
        // Called last so init sees every view already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WizardDialogFragmentSecond>
    {


        @Override
        public WizardDialogFragmentSecond build() {
            WizardDialogFragmentSecond_ fragment_ = new WizardDialogFragmentSecond_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
