/*
 * Shows the welcome screen with the custom font applied. Its button logs analytics, blanks five
 * stored preference keys and then opens the registration wizard. The wizard is the fragment
 * returned by RegisterOrLoginActivity.getInstance(), which replaces this screen and is added to
 * the back stack.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.wizard_dailogue_screen1)
public class WizardDialogFragmentFirst extends Fragment{

    private Context context;
    private RegisterOrLoginActivity currentActivity;

    @ViewById(R.id.text_wizard_dialogue_screen1_welcome_solderex)
    TextView text_wizard_dialogue_screen1_welcome_solderex;

    @ViewById(R.id.text_wizard_dialogue_screen1_line1)
    TextView text_wizard_dialogue_screen1_line1;

    @ViewById(R.id.btn_wizard_dialogue1)
    Button btn_wizard_dialogue1;

    @App
    SolderexApplication solderexApplication;

    @AfterViews
    void init() {
        // getContext() can be null here, so the application context of the activity cached in
        // onAttach is used instead.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        View[] views = {text_wizard_dialogue_screen1_welcome_solderex, text_wizard_dialogue_screen1_line1, btn_wizard_dialogue1
        };
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));

    }

    @Click(R.id.btn_wizard_dialogue1)
    void onClickNext() {

        Utils.amplitudeAnalytics("welcome_start_button_click", "welcome_start_button_click", "welcome_start_button_click");
        Utils.firebaseAnalytics("welcome_start_button_click", "welcome_start_button_click", "welcome_start_button_click");
        // Writing empty strings to these keys before the wizard starts keeps values stored for an
        // earlier user out of this registration.
        Utils.savePreferenceData(solderexApplication.getApplicationContext(), "COUCH", "");
        Utils.savePreferenceData(solderexApplication.getApplicationContext(), "SOLDEREX_USER", "");
        Utils.savePreferenceData(solderexApplication.getApplicationContext(), "SOLDEREX_USER_FITNESS_PROFILE","");
        Utils.savePreferenceData(solderexApplication.getApplicationContext(), "FEEDBACK_STATUS","");
        Utils.savePreferenceData(solderexApplication.getApplicationContext(), "FEEDBACK_LEVEL_STATUS","");
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The activity supplies the fragment that hosts the wizard pages, so the same object the
        // other screens reach through getInstance() is the one shown.
        fragmentTransaction.replace(R.id.registerOrLoginFragmentContainer, ((RegisterOrLoginActivity)getActivity()).getInstance());
        // Back from the wizard returns to this welcome screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);

        // Any Activity host is cast to RegisterOrLoginActivity; init uses it only when
        // getContext() returns null.
        if ( context instanceof Activity ) {

            currentActivity = (RegisterOrLoginActivity) context;
        }

    }
}
