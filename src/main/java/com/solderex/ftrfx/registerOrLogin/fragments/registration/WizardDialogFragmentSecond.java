/*
 * Shows the closing wizard screen with the custom font applied to its texts and button. Pressing
 * the button starts HomeActivity and then logs the ready event to both analytics services.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.wizard_dailogue_screen2)
public class WizardDialogFragmentSecond extends Fragment {

    private Context context;
    private RegisterOrLoginActivity currentActivity;

    @ViewById(R.id.text_wizard_dialogue_screen2_awesome)
    TextView text_wizard_dialogue_screen2_awesome;

    @ViewById(R.id.text_wizard_dialogue_screen2_line1)
    TextView text_wizard_dialogue_screen2_line1;

    @ViewById(R.id.text_wizard_dialogue_screen2_line2)
    TextView text_wizard_dialogue_screen2_line2;

    @ViewById(R.id.text_wizard_dialogue_screen2_line3)
    TextView text_wizard_dialogue_screen2_line3;

    @ViewById(R.id.btn_wizard_dialogue2)
    Button btn_wizard_dialogue2;


    @AfterViews
    void init() {
        // Falls back to the application context of the activity cached in onAttach when
        // getContext() returns null.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        View[] views = {text_wizard_dialogue_screen2_awesome, text_wizard_dialogue_screen2_line1, text_wizard_dialogue_screen2_line2,
                text_wizard_dialogue_screen2_line3, btn_wizard_dialogue2
        };
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));

    }

    @Click(R.id.btn_wizard_dialogue2)
    void onClickNext() {
        // open the home activity
        Intent intentToHomeActivity = new Intent(getActivity(), HomeActivity.class);
        // This method only starts HomeActivity; it does not finish the current activity.
        getActivity().startActivity(intentToHomeActivity);
        Utils.amplitudeAnalytics("on_boarding_ready_button_click", "on_boarding_ready_button_click", "on_boarding_ready_button_click");
        Utils.firebaseAnalytics("on_boarding_ready_button_click", "on_boarding_ready_button_click", "on_boarding_ready_button_click");
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);

        // Caches any Activity host cast to RegisterOrLoginActivity, for init's context fallback.
        if ( context instanceof Activity ) {

            currentActivity = (RegisterOrLoginActivity) context;
        }

    }

}
