/*
 * Collects the user's fitness goal, which is the last wizard step, and submits the whole Wizard to
 * the server before showing the goal summary screen. The constructor takes the Wizard from
 * RegisterOrLoginActivity.instance(). init resets its goal to "" and installs a radio listener
 * that writes a goal code and sets status, which isFragmentEnabled reports. The Next click checks
 * that a goal is chosen and a connection exists, then subscribes to the request off the main
 * thread. onNext persists WIZARD_STATUS and replaces the container with the summary fragment
 * carrying the Wizard, while onDestroyView drops any pending subscription.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.FragmentEnableListner;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment;
import com.solderex.ftrfx.registerOrLogin.models.Update;
import com.solderex.ftrfx.registerOrLogin.services.UserWizardService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_registration_primary_fitness_goals_2)
public class RegistrationPrimaryFitnessGoals extends Fragment implements FragmentEnableListner {
    @ViewById(R.id.registration_gathering_fitness_goals_radio_group)
    RadioGroup registration_gathering_fitness_goals_radio_group;
    @ViewById(R.id.radioButtonWeightLoss)
    RadioButton radioButtonWeightLoss;
    @ViewById(R.id.radioButtonGeneralFitness)
    RadioButton radioButtonGeneralFitness;
    @ViewById(R.id.radioButtonMuscleGain)
    RadioButton radioButtonMuscleGain;
    @ViewById(R.id.buttonNext)
    Button buttonNext;
    @ViewById(R.id.textViewFitnessGoal)
    TextView textViewFitnessGoal;
    @App
    SolderexApplication solderexApplication;
    /**
     * Built in the constructor from the static Retrofit instance, so it exists before any view is
     * bound.
     */
    private UserWizardService userWizardService;
    private Subscription wizardSubscription;
    /**
     * Obtained from RegisterOrLoginActivity.instance(), as the weight screen also does; the goal
     * set here and the weight set there land on what that call returns, and the whole object is
     * sent and then passed on.
     */
    Wizard wizard;
    Context context;
    RegisterOrLoginActivity currentActivity;
    UserRegistrationProgressDetailsFragment userRegistrationProgressDetailsFragment;
    private ProgressDialog progressDialog;
    private Bundle bundle;
    /**
     * Starts false and turns true on the first radio change; it is never set back to false here.
     */
    private boolean status;

    public RegistrationPrimaryFitnessGoals() {
        userWizardService = SolderexApplication.retrofit.create(UserWizardService.class);
        wizard = RegisterOrLoginActivity.instance();
        status = false;
    }

    @AfterViews
    void init() {
        // getContext() can be null when views are built, so this falls back to the application
        // context of the activity cached in onAttach.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        progressDialog = new ProgressDialog(context);
        View[] views = {textViewFitnessGoal, radioButtonWeightLoss, radioButtonGeneralFitness, radioButtonMuscleGain, buttonNext};
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
        // Clearing the goal each time the views are built means next_btn_clicked rejects the click
        // until the radio listener fires again.
        wizard.setFitnessGoal("");
        selectFitnessGoal();
    }

    @Click(R.id.buttonNext)
    void next_btn_clicked(View v) {
        // An empty goal means no radio change has happened since init.
        if (wizard.getFitnessGoal().equals("")) {
            Toast.makeText(getActivity(), "Please click on any option", Toast.LENGTH_SHORT).show();
        } else {
            if (Utils.internetConnectionCheck(getActivity())) {
                // Disabled so repeated taps don't start more requests; onError, onNext and the
                // catch block each re-enable it.
                buttonNext.setEnabled(false);
                Utils.generateProgressBar(context, context.getResources().getString(R.string.please_wait), context.getResources().getString(R.string.connecting_to_server), progressDialog);
                userWizardService.request(wizard);
                try {
                    // subscribeOn moves the network call to a new thread, and observeOn delivers
                    // the callbacks on the main thread, where they may touch buttons, dialogs and
                    // fragment transactions.
                    wizardSubscription = userWizardService.request(wizard).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Update>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            buttonNext.setEnabled(true);
                            Utils.hideProgressBar(context, progressDialog);
                            // The profile was not saved: the user is told, and can try again.
                            Utils.onError(e, getActivity());
                        }

                        @Override
                        public void onNext(Update update) {
                            // The Answers event is logged only when the static fabric field was
                            // set.
                            if (null != SolderexApplication.fabric) {
                                Answers.getInstance().logCustom(new CustomEvent("Profile Completed"));
                            }
                            buttonNext.setEnabled(true);
                            Utils.hideProgressBar(context, progressDialog);
                            bundle = new Bundle();
                            bundle.putString("RegistrationPrimaryFitnessGoals", "RegistrationPrimaryFitnessGoals");
                            Utils.firebaseAnalytics("my_workout_click", bundle);
                            // Persists that the wizard finished, after the server accepted the
                            // update.
                            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "WIZARD_STATUS", "TRUE");
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            // The trailing underscore is the AndroidAnnotations-generated
                            // subclass, which must be instantiated in place of the annotated
                            // class. It receives the Wizard under the "WIZARD" key.
                            GoalSummaryScreenFragment_ goalSummaryScreenFragment = new GoalSummaryScreenFragment_();
                            Bundle bundleforGoalSummaryragment = new Bundle();
                            bundleforGoalSummaryragment.putSerializable("WIZARD", wizard);
                            goalSummaryScreenFragment.setArguments(bundleforGoalSummaryragment);
                            fragmentTransaction.replace(R.id.registerOrLoginFragmentContainer, goalSummaryScreenFragment);
                            // Kept on the back stack, so Back from the summary returns to this
                            // screen.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                            Utils.amplitudeAnalytics("on_boarding_fifth_next_button_click", "on_boarding_fifth_next_button_click", "on_boarding_fifth_next_button_click");
                            Utils.firebaseAnalytics("on_boarding_fifth_next_button_click", "on_boarding_fifth_next_button_click", "on_boarding_fifth_next_button_click");
                        }
                    });
                } catch (Exception e) {
                    // An exception thrown while building the subscription leaves no callback to
                    // clean up, so the button and progress dialog are restored here.
                    buttonNext.setEnabled(true);
                    Utils.hideProgressBar(context, progressDialog);
                }
            } else {
                Toast.makeText(context, "Please Check Your internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A wizard still on its way moves no screen on once this one is left.
        if (wizardSubscription != null && !wizardSubscription.isUnsubscribed()) {
            wizardSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Maps the checked id to a goal code: weight loss to "2", general fitness to "0", muscle gain
     * to "1". Any other id leaves the goal unchanged but still sets status.
     */
    void selectFitnessGoal() {
        registration_gathering_fitness_goals_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioButtonWeightLoss) {
                    wizard.setFitnessGoal("2");
                } else if (checkedId == R.id.radioButtonGeneralFitness) {
                    wizard.setFitnessGoal("0");
                } else if (checkedId == R.id.radioButtonMuscleGain) {
                    wizard.setFitnessGoal("1");
                }
                status = true;
            }
        });
    }

    /**
     * Lets the host ask whether this page may be left; true once any radio change has fired.
     */
    @Override
    public boolean isFragmentEnabled() {
        return status;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Caches the host for init's context fallback and fetches the progress fragment from it.
        if (context instanceof Activity) {

            currentActivity = (RegisterOrLoginActivity) context;

            try {
                userRegistrationProgressDetailsFragment = currentActivity.getInstance();
            } catch (ClassCastException e) {
                throw new ClassCastException(currentActivity.toString() + " must implement UserRegistrationProgressInfo");
            }

        }

    }
}
