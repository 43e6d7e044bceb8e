package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the goal step's views and next click, then calls init. The wizard pager
 * instantiates this class.
 */
public final class RegistrationPrimaryFitnessGoals_
    extends RegistrationPrimaryFitnessGoals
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
            contentView_ = inflater.inflate(R.layout.fragment_registration_primary_fitness_goals_2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        registration_gathering_fitness_goals_radio_group = null;
        radioButtonWeightLoss = null;
        radioButtonGeneralFitness = null;
        radioButtonMuscleGain = null;
        buttonNext = null;
        textViewFitnessGoal = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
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
        registration_gathering_fitness_goals_radio_group = ((RadioGroup) hasViews.findViewById(R.id.registration_gathering_fitness_goals_radio_group));
        radioButtonWeightLoss = ((RadioButton) hasViews.findViewById(R.id.radioButtonWeightLoss));
        radioButtonGeneralFitness = ((RadioButton) hasViews.findViewById(R.id.radioButtonGeneralFitness));
        radioButtonMuscleGain = ((RadioButton) hasViews.findViewById(R.id.radioButtonMuscleGain));
        buttonNext = ((Button) hasViews.findViewById(R.id.buttonNext));
        textViewFitnessGoal = ((TextView) hasViews.findViewById(R.id.textViewFitnessGoal));
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.buttonNext);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RegistrationPrimaryFitnessGoals_.this.next_btn_clicked(view);
                    }

                }
                );
            }
        }
        // Called last so init sees every view already bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegistrationPrimaryFitnessGoals>
    {


        @Override
        public RegistrationPrimaryFitnessGoals build() {
            RegistrationPrimaryFitnessGoals_ fragment_ = new RegistrationPrimaryFitnessGoals_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
