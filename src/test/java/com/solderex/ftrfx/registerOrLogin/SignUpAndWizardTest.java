/*
 * Runs email sign-up and the registration wizard against the test server that ServerTest provides.
 * signUp fills the sign-up form and clicks. After the first wizard dialog, the progress-details
 * fragment holds each step as a child fragment of its own pager. page finds a step among those
 * children and currentPage reads the pager's index. The happy path saves the wizard, shows the
 * goal summary, stores a mobile number once the server is back, and ends on home. Other tests
 * cover a taken email, leaving before the wizard is saved, and refused input.
 */
package com.solderex.ftrfx.registerOrLogin;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.BeginChallengeScreenFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.GoalSummaryScreenFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.MobileNumberFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationActiveCurrently_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationBitAboutYourself_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationHeightSelectFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationPrimaryFitnessGoals_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.RegistrationWeightSelectFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.WizardDialogFragmentFirst_;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.solderex.ftrfx.registerOrLogin.IntroAndLoginScreensTest.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up with email and the registration wizard, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndWizardTest extends ServerTest {

    /**
     * One end-to-end walk through sign-up, every wizard step, the goal summary, the mobile number
     * and the begin-challenge screen.
     */
    @Test
    public void signUpThenWizardThenBeginChallengeOpensHome() throws Exception {
        final RegisterOrLoginActivity_ host = signUp("Ann Lee", "ann@example.com");
        // A successful sign-up shows the first wizard dialog and stores the new token.
        waitFor(() -> shownFragment(host) instanceof WizardDialogFragmentFirst_);
        assertFalse(Utils.readPreferenceData(host, "USER_TOKEN", "").isEmpty());

        // The dialog's button opens the progress-details fragment that holds the wizard's pages.
        host.findViewById(R.id.btn_wizard_dialogue1).performClick();
        Fragment wizard = shownFragment(host);
        assertTrue(wizard instanceof UserRegistrationProgressDetailsFragment_);

        Fragment aboutYou = page(wizard, RegistrationBitAboutYourself_.class);
        // Tapping the man image chooses the gender; together with a valid date of birth this lets
        // the first step advance to page 1.
        aboutYou.getView().findViewById(R.id.img_registration_bit_about_urself_man).performClick();
        setDateOfBirth(aboutYou, "15", "6", "1985");
        aboutYou.getView().findViewById(R.id.buttonNext).performClick();
        assertEquals(1, currentPage(wizard));
        // The height and weight steps continue with their preset ruler values, which brings the
        // pager to page 3.
        page(wizard, RegistrationHeightSelectFragment_.class).getView()
                .findViewById(R.id.btn_registration_height_select_fragment_continue).performClick();
        page(wizard, RegistrationWeightSelectFragment_.class).getView()
                .findViewById(R.id.btn_registration_weight_select_fragment_continue).performClick();
        assertEquals(3, currentPage(wizard));

        Fragment active = page(wizard, RegistrationActiveCurrently_.class);
        ((RadioButton) active.getView().findViewById(R.id.radioButtonRegularly)).setChecked(true);
        active.getView().findViewById(R.id.buttonNext).performClick();
        Fragment goal = page(wizard, RegistrationPrimaryFitnessGoals_.class);
        ((RadioButton) goal.getView().findViewById(R.id.radioButtonWeightLoss)).setChecked(true);
        goal.getView().findViewById(R.id.buttonNext).performClick();
        waitFor(() -> shownFragment(host) instanceof GoalSummaryScreenFragment_);
        // WIZARD_STATUS is "TRUE" once the wizard is saved. For the BMI, 5 ft 6 in is 66 in, about
        // 1.676 m, and 68 / 1.676² is about 24.2, shown as 24.
        assertEquals("TRUE", Utils.readPreferenceData(host, "WIZARD_STATUS", ""));
        // 68 kg at 5 ft 6 in (the rulers' first values)
        assertEquals("BMI = 24", ((TextView) host.findViewById(R.id.text_goal_summary_screen_fragment_current_bmi_value)).getText().toString());

        SolderexUserService users = SolderexApplication.retrofit.create(SolderexUserService.class);
        // The server's copy of the user now has fitness stats from the wizard.
        assertFalse(users.getUserInfo().toBlocking().first().getFitnessStats().isEmpty());

        // Older than 24: the optional mobile number comes next.
        host.findViewById(R.id.button_goal_summary_fragment_next).performClick();
        // The date of birth above makes the user older than 24, so the mobile number screen
        // appears.
        assertTrue(shownFragment(host) instanceof MobileNumberFragment_);
        ((EditText) host.findViewById(R.id.editTextMobileNo)).setText("9876543210");
        // Without the server the number is not saved, and the screen says so
        server.stop();
        // With the server stopped, the same click shows the connectivity snackbar and leaves the
        // number unsaved.
        host.findViewById(R.id.buttonNext).performClick();
        final String check = host.getString(R.string.please_check_internet_connectivity);
        waitFor(() -> snackbarText(host) != null && snackbarText(host).contains(check));
        // resume returns the running server, which replaces the stopped one in the inherited
        // field.
        server = server.resume();
        host.findViewById(R.id.buttonNext).performClick();
        // The retried save shows a reply dialog. Its OK button moves on to the begin-challenge
        // screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reply = ShadowDialog.getLatestDialog();
        reply.findViewById(R.id.buttonOk).performClick();
        assertTrue(shownFragment(host) instanceof BeginChallengeScreenFragment_);
        SolderexUser user = users.getUserInfo().toBlocking().first();
        // The server now holds the entered number.
        assertEquals("9876543210", user.getMobileNo());

        host.findViewById(R.id.button_begin_challenge_screen_next).performClick();
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The begin-challenge button opens home with IS_FROM_BEGIN_CHALLENGE_PAGE and finishes the
        // host.
        assertTrue(home.hasExtra("IS_FROM_BEGIN_CHALLENGE_PAGE"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void leavingTheLastStepBeforeTheWizardIsSavedIsQuiet() throws Exception {
        final RegisterOrLoginActivity_ host = signUp("Ann Lee", "ann@example.com");
        waitFor(() -> shownFragment(host) instanceof WizardDialogFragmentFirst_);
        host.findViewById(R.id.btn_wizard_dialogue1).performClick();
        // page finds the goal step among the pager's children even though it is not the current
        // page. Clicking its next button with a choice sends the wizard.
        Fragment goal = page(shownFragment(host), RegistrationPrimaryFitnessGoals_.class);
        ((RadioButton) goal.getView().findViewById(R.id.radioButtonWeightLoss)).setChecked(true);
        goal.getView().findViewById(R.id.buttonNext).performClick();
        // Back leaves the app before the server answers, which then ends nothing
        host.onBackPressed();
        assertTrue(host.isFinishing());
        // The instrumentation takes the finishing host through pause, stop and destroy, as a real
        // back press would.
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(host);
        android.callActivityOnStop(host);
        android.callActivityOnDestroy(host);
        final List<Throwable> crashes = new ArrayList<>();
        // While the replies arrive, uncaught exceptions on this thread are collected instead of
        // thrown. The previous handler comes back in finally even if answersArrive throws.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            answersArrive();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // Comparing with an empty list means a failure prints any crashes that were collected.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void takenEmailIsRefusedAndOkLeadsToLogin() throws Exception {
        final RegisterOrLoginActivity_ first = signUp("Ann Lee", "ann@example.com");
        waitFor(() -> shownFragment(first) instanceof WizardDialogFragmentFirst_);

        // The first sign-up stored its token, so it is cleared to make the second attempt start
        // signed out.
        Utils.savePreferenceData(first, "USER_TOKEN", "");
        final RegisterOrLoginActivity_ second = signUp("Ann Other", "ann@example.com");
        waitFor(() -> answerDialog() != null);
        android.app.AlertDialog dialog = answerDialog();
        // The refusal is an alert dialog whose message mentions an existing account.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("existing account"));
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Its positive button moves the second host to the login fragment, and no token is stored.
        assertTrue(shownFragment(second) instanceof com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_);
        assertTrue(Utils.readPreferenceData(second, "USER_TOKEN", "").isEmpty());
    }

    @Test
    public void wizardStepsRefuseMissingOrOutOfRangeInput() throws Exception {
        final RegisterOrLoginActivity_ host = signUp("Ann Lee", "ann@example.com");
        waitFor(() -> shownFragment(host) instanceof WizardDialogFragmentFirst_);
        host.findViewById(R.id.btn_wizard_dialogue1).performClick();
        Fragment wizard = shownFragment(host);

        // Date of birth: day, month and a year between 99 and 10 years ago; gender required.
        Fragment aboutYou = page(wizard, RegistrationBitAboutYourself_.class);
        // The current year minus 9 is one year inside the ten-year limit, so this year is refused
        // along with day 32 and month 13.
        int tooYoung = Calendar.getInstance().get(Calendar.YEAR) - 9;
        setDateOfBirth(aboutYou, "32", "13", String.valueOf(tooYoung));
        aboutYou.getView().findViewById(R.id.buttonNext).performClick();
        assertNotNull(((EditText) aboutYou.getView().findViewById(R.id.editTextDate)).getError());
        assertNotNull(((EditText) aboutYou.getView().findViewById(R.id.editTextMonth)).getError());
        assertNotNull(((EditText) aboutYou.getView().findViewById(R.id.editTextYear)).getError());
        assertEquals(0, currentPage(wizard));
        // A day that month does not have, 31 in February, also keeps the pager on page 0.
        setDateOfBirth(aboutYou, "31", "2", "1985");
        aboutYou.getView().findViewById(R.id.buttonNext).performClick();
        assertEquals(0, currentPage(wizard));
        // The date is now valid, but no gender was tapped, so the step still refuses to advance.
        setDateOfBirth(aboutYou, "1", "2", "1985");
        aboutYou.getView().findViewById(R.id.buttonNext).performClick();
        assertEquals("no gender chosen", 0, currentPage(wizard));

        // Activity step without a choice stays put.
        ((com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment) wizard).incrementViewPagerFragment();
        ((com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment) wizard).incrementViewPagerFragment();
        ((com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment) wizard).incrementViewPagerFragment();
        // The three increments moved the pager straight to index 3, skipping validation. Clicking
        // next there without a radio choice keeps it on 3.
        page(wizard, RegistrationActiveCurrently_.class).getView().findViewById(R.id.buttonNext).performClick();
        assertEquals(3, currentPage(wizard));
    }

    /**
     * Both password fields get the same value, so only the name and email differ between calls.
     * The method returns before the server replies.
     */
    private RegisterOrLoginActivity_ signUp(String name, String email) {
        RegisterOrLoginActivity_ host = Robolectric.buildActivity(RegisterOrLoginActivity_.class).setup().get();
        ((EditText) host.findViewById(R.id.fragment_signup_page_name)).setText(name);
        ((EditText) host.findViewById(R.id.fragment_signup_page_signup_email_address)).setText(email);
        ((EditText) host.findViewById(R.id.fragment_signup_page_signup_password)).setText("secret123");
        ((EditText) host.findViewById(R.id.fragment_signup_page_signup_confirm_password)).setText("secret123");
        host.findViewById(R.id.fragment_signup_page_signup_button).performClick();
        return host;
    }

    private static void setDateOfBirth(Fragment aboutYou, String day, String month, String year) {
        ((EditText) aboutYou.getView().findViewById(R.id.editTextDate)).setText(day);
        ((EditText) aboutYou.getView().findViewById(R.id.editTextMonth)).setText(month);
        ((EditText) aboutYou.getView().findViewById(R.id.editTextYear)).setText(year);
    }

    /**
     * Returns the first child fragment of the given type. If none is present it fails with the
     * type's name, so a missing step reads clearly in the test output.
     */
    private static Fragment page(Fragment wizard, Class<?> type) {
        for (Fragment fragment : wizard.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static int currentPage(Fragment wizard) {
        // The wizard's own view holds the pager whose current index is the step on screen.
        return ((android.support.v4.view.ViewPager) wizard.getView().findViewById(R.id.registration_details_view_pager)).getCurrentItem();
    }
}
