/*
 * Drives login through the real RegisterOrLoginActivity_ against the test server that ServerTest
 * provides. register creates accounts directly through the app's Retrofit services and returns
 * their token. signIn fills the login form and clicks without waiting for the reply, so each test
 * then waits on a visible outcome: the host finishing, a fragment, a dialog or a snackbar.
 * Accounts made by register are left signed out, because the stored USER_TOKEN is cleared at the
 * end. One test also runs OfflineFetchService on the intent that login started and reads what it
 * stored.
 */
package com.solderex.ftrfx.registerOrLogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.solderex.ftrfx.registerOrLogin.entity.Height;
import com.solderex.ftrfx.registerOrLogin.entity.Weight;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment_;
import com.solderex.ftrfx.registerOrLogin.models.UserSignUpForm;
import com.solderex.ftrfx.registerOrLogin.services.UserSignUpService;
import com.solderex.ftrfx.registerOrLogin.services.UserWizardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.solderex.ftrfx.registerOrLogin.IntroAndLoginScreensTest.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in with email and password, the forgot-password dialog and the Facebook buttons, against
 * the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    /**
     * An account made through the app's own services, with the wizard sent when wizardDone; its
     * token.
     */
    public static String register(String email, String password, boolean wizardDone) {
        // The application context is enough here because no activity is involved; the preference
        // writes below go to the app's store.
        Context context = RuntimeEnvironment.getApplication();
        // toBlocking().first() waits for the sign-up reply, so the token is available before the
        // method continues. The first and last names are fixed for every account.
        String token = SolderexApplication.retrofit.create(UserSignUpService.class)
                .signUp(new UserSignUpForm("Bo", "Berg", email, "", false, password)).toBlocking().first().getToken();
        if (wizardDone) {
            // The wizard call is given only the wizard, so the new token is stored in the
            // preferences while it is made.
            Utils.savePreferenceData(context, "USER_TOKEN", token);
            Wizard wizard = new Wizard();
            Height height = new Height();
            height.setFoot(5);
            height.setInches(10);
            Weight weight = new Weight();
            weight.setValue(80);
            weight.setUnit("Kg");
            wizard.setHeight(height);
            wizard.setWeight(weight);
            wizard.setGender('M');
            // The date of birth is given in epoch milliseconds.
            wizard.setDob(315532800000L);
            wizard.setWorkoutFrequency("1");
            wizard.setFitnessGoal("2");
            // Blocks until the server accepts the wizard, so a later sign-in finds it already
            // done.
            SolderexApplication.retrofit.create(UserWizardService.class).request(wizard).toBlocking().first();
        }
        // Clears the token so each test starts signed out. Callers that need a signed-in state
        // store the returned token themselves.
        Utils.savePreferenceData(context, "USER_TOKEN", "");
        return token;
    }

    /**
     * The LOAD_LOGIN extra opens the login fragment. The method returns as soon as the button is
     * clicked, while the reply is still pending.
     */
    private static RegisterOrLoginActivity_ signIn(String email, String password) {
        RegisterOrLoginActivity_ host = Robolectric.buildActivity(RegisterOrLoginActivity_.class,
                new Intent().putExtra("LOAD_LOGIN", "TRUE")).setup().get();
        ((EditText) host.findViewById(R.id.fragment_login_page_login_email_address)).setText(email);
        ((EditText) host.findViewById(R.id.fragment_login_page_login_password)).setText(password);
        host.findViewById(R.id.fragment_login_page_login_button).performClick();
        return host;
    }

    @Test
    public void userWithWizardDoneLandsOnHomeAndTheCatalogueIsFetched() throws Exception {
        register("bo@example.com", "secret123", true);
        final RegisterOrLoginActivity_ host = signIn("bo@example.com", "secret123");
        // Finishing is the signal that login completed and the host has moved on.
        waitFor(() -> host.isFinishing());
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A successful login leaves a non-empty USER_TOKEN behind.
        assertFalse(Utils.readPreferenceData(host, "USER_TOKEN", "").isEmpty());

        Intent fetch = shadowOf(host).getNextStartedService();
        // Other services may have been started first. Each call consumes one intent, so the loop
        // skips them until it reaches the fetch service's intent.
        while (!fetch.getComponent().getClassName().equals(OfflineFetchService.class.getName())) {
            fetch = shadowOf(host).getNextStartedService();
        }
        // The service stores each part of the catalogue in the local document store.
        Robolectric.buildService(OfflineFetchService.class, fetch).create().startCommand(0, 1);
        // The service stores ALL_VIDEO_CATEGORIES in the preferences, so its presence shows the
        // fetch has progressed that far.
        waitFor(() -> Utils.readPreferenceData(host, "ALL_VIDEO_CATEGORIES", null) != null);
        // ALL_WORKOUTS holds the id of a document in the allWorkoutsInfo database, and that
        // document maps "workouts" to a list.
        java.util.Map<?, ?> workouts = (java.util.Map<?, ?>) Utils.getCBDocument(Utils.getCBDatabase(host, "allWorkoutsInfo"),
                Utils.readPreferenceData(host, "ALL_WORKOUTS", null));
        assertFalse(((java.util.List<?>) workouts.get("workouts")).isEmpty());
    }

    @Test
    public void userWithoutWizardLandsOnTheWizard() throws Exception {
        register("cy@example.com", "secret123", false);
        final RegisterOrLoginActivity_ host = signIn("cy@example.com", "secret123");
        // Without a wizard the same login shows the wizard fragment in the host, which stays open.
        waitFor(() -> shownFragment(host) instanceof UserRegistrationProgressDetailsFragment_);
        assertFalse(host.isFinishing());
    }

    @Test
    public void leavingTheLoginBeforeItsAnswerLeadsNowhere() throws Exception {
        register("bo@example.com", "secret123", true);
        final RegisterOrLoginActivity_ host = signIn("bo@example.com", "secret123");
        // Switching to sign-up right after clicking login, before any reply, removes the login
        // fragment.
        host.findViewById(R.id.fragment_login_page_dont_have_account).performClick();
        // Running the transaction now makes sure the switch is complete before the answers are let
        // through.
        host.getSupportFragmentManager().executePendingTransactions();
        answersArrive();
        assertFalse(host.isFinishing());
        // When the late reply arrives, the host neither finishes nor shows a snackbar.
        assertEquals(null, snackbarText(host));
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreTold() throws Exception {
        register("bo@example.com", "secret123", true);
        signIn("bo@example.com", "wrong-one");
        // The reply is shown as an alert dialog whose title names the field that was wrong.
        waitFor(() -> answerDialog() != null);
        assertEquals("Incorrect Password", shadowOf(answerDialog()).getTitle().toString());

        // Resetting clears the latest dialog, so the next wait sees only the dialog for the
        // unknown email.
        ShadowAlertDialog.reset();
        final RegisterOrLoginActivity_ host = signIn("nobody@example.com", "secret123");
        waitFor(() -> answerDialog() != null);
        assertEquals("Incorrect Email", shadowOf(answerDialog()).getTitle().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Neither failed attempt starts an activity or stores a token.
        assertTrue(Utils.readPreferenceData(host, "USER_TOKEN", "").isEmpty());
    }

    @Test
    public void forgotPasswordTellsWhetherTheEmailIsKnown() throws Exception {
        register("bo@example.com", "secret123", false);
        final RegisterOrLoginActivity_ host = Robolectric.buildActivity(RegisterOrLoginActivity_.class,
                new Intent().putExtra("LOAD_LOGIN", "TRUE")).setup().get();
        host.findViewById(R.id.fragment_login_page_forgot_password_text).performClick();
        // Clicking the forgot-password text shows a dialog, which becomes the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextEmail)).setText("bo@example.com");
        dialog.findViewById(R.id.buttonForgotPasswordSendEmail).performClick();
        String sent = host.getString(R.string.password_recovery_link_sent_to_your_email);
        waitFor(() -> snackbarText(host) != null && snackbarText(host).contains(sent));
        // After a known email, the confirmation appears in a snackbar and the dialog is dismissed.
        assertFalse(dialog.isShowing());

        host.findViewById(R.id.fragment_login_page_forgot_password_text).performClick();
        // A new click creates a fresh dialog, so the latest one is fetched again.
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextEmail)).setText("nobody@example.com");
        dialog.findViewById(R.id.buttonForgotPasswordSendEmail).performClick();
        String unknown = host.getString(R.string.email_Id_does_not_exist);
        waitFor(() -> snackbarText(host) != null && snackbarText(host).contains(unknown));
    }

    @Test
    public void facebookSignInAndSignUpEndOnTheCancelPath() throws Exception {
        final RegisterOrLoginActivity_ login = Robolectric.buildActivity(RegisterOrLoginActivity_.class,
                new Intent().putExtra("LOAD_LOGIN", "TRUE")).setup().get();
        // Both Facebook buttons end on the connectivity message in a snackbar, and no token is
        // stored.
        login.findViewById(R.id.fbLogin).performClick();
        ShadowLooper.idleMainLooper();
        String check = login.getString(R.string.please_check_internet_connectivity);
        waitFor(() -> snackbarText(login) != null && snackbarText(login).contains(check));

        final RegisterOrLoginActivity_ signUp = Robolectric.buildActivity(RegisterOrLoginActivity_.class).setup().get();
        signUp.findViewById(R.id.fbSignup).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> snackbarText(signUp) != null && snackbarText(signUp).contains(check));
        assertTrue(Utils.readPreferenceData(signUp, "USER_TOKEN", "").isEmpty());
    }
}
