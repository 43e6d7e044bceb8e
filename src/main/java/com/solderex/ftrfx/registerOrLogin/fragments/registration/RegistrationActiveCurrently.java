/*
 * Registration wizard page that stores the user's workout frequency in the shared Wizard and
 * advances the host's view pager when Next is pressed. The Wizard comes from the activity in the
 * constructor and the progress fragment in onAttach, so both are set before the views are bound.
 * The status flag reports through isFragmentEnabled whether any option has been picked on this
 * page.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.FragmentEnableListner;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * This class asks how active the user currently is.
 */
@EFragment(R.layout.fragment_registration_active_currently_2)
public class RegistrationActiveCurrently extends Fragment implements FragmentEnableListner {
    /**
     * Starts false and becomes true on the first radio check. Nothing in this class sets it back
     * to false.
     */
    boolean status = false;
    UserRegistrationProgressDetailsFragment userRegistrationProgressDetailsFragment;

    @ViewById(R.id.radioButtonRegularly)
    RadioButton radioButtonRegularly;

    @ViewById(R.id.radioButtonOccasionally)
    RadioButton radioButtonOccasionally;

    @ViewById(R.id.radioButtonAlmostNever)
    RadioButton radioButtonAlmostNever;

    @ViewById(R.id.textViewActive)
    TextView textViewActive;

    @ViewById(R.id.buttonNext)
    Button buttonNext;

    @ViewById(R.id.registration_gathering_active_currently_radio_group)
    RadioGroup registration_gathering_active_currently_radio_group;

    /**
     * Wizard state shared with the activity; this page writes only its workout frequency.
     */
    Wizard wizard;

    private RegisterOrLoginActivity currentActivity;
    private Context context;

    public RegistrationActiveCurrently() {
        wizard = RegisterOrLoginActivity.instance();
    }

    @AfterViews
    void init() {
        //Context when fragment is active
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        View[] views = {textViewActive, radioButtonRegularly, radioButtonOccasionally, radioButtonAlmostNever,
                buttonNext};
        // Uses the context chosen just above, which falls back to the attached activity's
        // application context when getContext() is null.
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
        // Clearing the frequency each time the views are built means Next will not advance until
        // an option is checked again, even if the wizard held an earlier answer.
        wizard.setWorkoutFrequency("");
        selectActiveCurrently();
    }

    /**
     * Stores the selected workout frequency ("2" regularly, "1" occasionally, "0" almost never)
     * and enables the fragment once an option is checked.
     */
    void selectActiveCurrently() {
        registration_gathering_active_currently_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButtonRegularly) {
                    wizard.setWorkoutFrequency("2");
                } else if (checkedId == R.id.radioButtonOccasionally) {
                    wizard.setWorkoutFrequency("1");
                } else if (checkedId == R.id.radioButtonAlmostNever) {
                    wizard.setWorkoutFrequency("0");
                }
                // Set for any checked id, including one that matches none of the three buttons.
                status = true;
            }
        });
    }

    @Click(R.id.buttonNext)
    void next_btn_clicked(View v) {
        // An empty frequency means nothing has been chosen since init. A toast is shown and the
        // pager stays on this page.
        if (wizard.getWorkoutFrequency().equals("")) {
            Toast.makeText(getActivity(), "Please click on any option", Toast.LENGTH_SHORT).show();
        } else {
            userRegistrationProgressDetailsFragment.incrementViewPagerFragment();
        }
        // Both analytics events are sent on every Next tap, whether or not the page advanced.
        Utils.amplitudeAnalytics("on_boarding_fourth_next_button_click", "on_boarding_fourth_next_button_click", "on_boarding_fourth_next_button_click");
        Utils.firebaseAnalytics("on_boarding_fourth_next_button_click", "on_boarding_fourth_next_button_click", "on_boarding_fourth_next_button_click");
    }

    @Override
    public boolean isFragmentEnabled() {
        return status;
    }

    public boolean status() {
        return true;
    }

    /**
     * Fetches the progress fragment from the host so that Next can call
     * incrementViewPagerFragment. The host is cast to RegisterOrLoginActivity, so this page
     * expects to be attached to that activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
