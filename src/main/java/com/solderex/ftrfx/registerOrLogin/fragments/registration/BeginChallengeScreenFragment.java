/*
 * Shows the screen that introduces the challenge, and its next button leaves the registration flow
 * for the home screen. The subclass binds the view fields and calls init only after every field is
 * set. onAttach stores the host when it is a RegisterOrLoginActivity, and init uses that host as a
 * fallback context before applying the custom fonts. startChallenge opens HomeActivity and
 * finishes the current activity.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.begin_challenge_screen)
public class BeginChallengeScreenFragment extends Fragment {

    /**
     * Context used to load fonts and the font name string; assigned at the start of init.
     */
    Context context;
    /**
     * Host activity, set only when the attached context is a RegisterOrLoginActivity; under any
     * other host it stays null.
     */
    RegisterOrLoginActivity currentActivity;

    @ViewById(R.id.text_begin_challenge_screen_achieve_details)
    TextView text_begin_challenge_screen_achieve_details;

    @ViewById(R.id.text_begin_challenge_screen_achieve_text)
    TextView text_begin_challenge_screen_achieve_text;

    @ViewById(R.id.text_begin_challenge_screen_duration_text)
    TextView text_begin_challenge_screen_duration_text;

    @ViewById(R.id.text_begin_challenge_screen_duration_value)
    TextView text_begin_challenge_screen_duration_value;

    @ViewById(R.id.text_begin_challenge_screen_hiw_datails)
    TextView text_begin_challenge_screen_hiw_datails;

    @ViewById(R.id.text_begin_challenge_screen_hiw_text)
    TextView text_begin_challenge_screen_hiw_text;

    @ViewById(R.id.text_begin_challenge_screen_requirement_details)
    TextView text_begin_challenge_screen_requirement_details;

    @ViewById(R.id.text_begin_challenge_screen_requirement_text)
    TextView text_begin_challenge_screen_requirement_text;

    @ViewById(R.id.text_begin_challenge_screen_sessions_text)
    TextView text_begin_challenge_screen_sessions_text;

    @ViewById(R.id.text_begin_challenge_screen_sessions_value)
    TextView text_begin_challenge_screen_sessions_value;

    @ViewById(R.id.text_begin_challenge_screen_title_text)
    TextView text_begin_challenge_screen_title_text;

    @ViewById(R.id.text_begin_challenge_screen_week_text)
    TextView text_begin_challenge_screen_week_text;


    @AfterViews
    void init() {

        // The application-context fallback works only if onAttach stored a
        // RegisterOrLoginActivity, because currentActivity is null otherwise.
        context = (getContext() == null) ? currentActivity.getApplicationContext() : getContext();

        // These eight body-text views get the regular form of the font named by the font_style
        // string; the four headings are styled separately below.
        View[] textViews = {text_begin_challenge_screen_achieve_details, text_begin_challenge_screen_duration_text,
                text_begin_challenge_screen_duration_value, text_begin_challenge_screen_hiw_datails,
                text_begin_challenge_screen_requirement_details, text_begin_challenge_screen_sessions_text,
                text_begin_challenge_screen_sessions_value, text_begin_challenge_screen_week_text};

        Utils.changeCustomFont(context, textViews, context.getString(R.string.font_style));

        // Headings get the bold variant of the font
        View[] boldTextViews = {text_begin_challenge_screen_achieve_text, text_begin_challenge_screen_hiw_text,
                text_begin_challenge_screen_requirement_text, text_begin_challenge_screen_title_text};

        Utils.changeCustomFont(context, boldTextViews, context.getString(R.string.font_style), 1);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // The instanceof check keeps the cast from throwing when the fragment sits in a different
        // activity.
        if (context instanceof RegisterOrLoginActivity)
            currentActivity = (RegisterOrLoginActivity) context;
    }

    /**
     * Runs when the next button is tapped, through the listener the subclass attaches in
     * onViewChanged.
     */
    @Click(R.id.button_begin_challenge_screen_next)
    void startChallenge(){

        Intent intentToHomeActivity = new Intent(getActivity(), HomeActivity.class);
        // The extra's value is empty, so a receiver can only check whether this key is present.
        intentToHomeActivity.putExtra("IS_FROM_BEGIN_CHALLENGE_PAGE", "");
        // CLEAR_TOP removes the activities above an existing HomeActivity in its task instead of
        // stacking a second copy, and NEW_TASK starts it as a new task.
        intentToHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intentToHomeActivity);
        // Finishing the host activity removes the registration screens, so Back from the home
        // screen does not come back here.
        getActivity().finish();
    }
}
