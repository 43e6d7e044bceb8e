/*
 * Covers the screens that work without a server: the splash with no saved token, the intro pager,
 * and the login and sign-up fragments inside the register-or-login host. Each test builds
 * activities with Robolectric, moves the paused main looper forward so posted work and fragment
 * transactions run, and reads the intents that were started. dragAndRelease imitates a user swipe
 * on the pager. shownFragment reports which fragment occupies the host's container, and the other
 * sign-in tests use it as well.
 */
package com.solderex.ftrfx.registerOrLogin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.introScreen.IntroScreenActivity_;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_;
import com.solderex.ftrfx.registerOrLogin.fragments.SignupPageFragment_;
import com.solderex.ftrfx.splashScreen.SplashPageActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start with no saved token, the intro carousel, and the login and sign-up screens' own rules
 * (no server is needed for these).
 */
@RunWith(RobolectricTestRunner.class)
public class IntroAndLoginScreensTest {

    /**
     * The splash is built with no intent extras and with no token in the preferences, so it should
     * route to the intro.
     */
    @Test
    public void startWithoutTokenShowsIntroWhoseLastSwipeOpensSignUp() {
        SplashPageActivity_ splash = Robolectric.buildActivity(SplashPageActivity_.class).setup().get();
        // Advancing the main looper by a second runs anything the splash posted with a delay up to
        // that point.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroScreenActivity_.class.getName(), next.getComponent().getClassName());

        IntroScreenActivity_ intro = Robolectric.buildActivity(IntroScreenActivity_.class, next).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.view_pager);
        // The intro pager has five pages, so index 4 is the last one.
        assertEquals(5, pager.getAdapter().getCount());
        assertNotNull(intro.findViewById(R.id.circular_indicator));

        // Jumping straight to the last page without smooth scrolling starts nothing by itself. The
        // assertion just below proves that only a drag leaves the intro.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(intro).getNextStartedActivity());
        // A drag at the last page, once it has settled there, leaves the intro for sign-up.
        dragAndRelease(pager);
        // The second drag is made after the first has settled on the last page. The intent is read
        // only after both drags.
        dragAndRelease(pager);
        Intent signUp = shadowOf(intro).getNextStartedActivity();
        assertEquals(RegisterOrLoginActivity_.class.getName(), signUp.getComponent().getClassName());
        // The intent has no LOAD_LOGIN extra, and the host it builds shows the sign-up fragment.
        assertTrue(shownFragment(Robolectric.buildActivity(RegisterOrLoginActivity_.class, signUp).setup().get())
                instanceof SignupPageFragment_);
    }

    /**
     * The login button's intent opens the host on the login fragment. Its two links then swap
     * login and sign-up within the same host.
     */
    @Test
    public void introButtonsOpenLoginAndSignUpWhichSwitchToEachOther() {
        IntroScreenActivity_ intro = Robolectric.buildActivity(IntroScreenActivity_.class).setup().get();
        intro.findViewById(R.id.btn_intro_screen_login).performClick();
        RegisterOrLoginActivity_ host = Robolectric.buildActivity(RegisterOrLoginActivity_.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        assertTrue(shownFragment(host) instanceof LoginPageFragment_);

        host.findViewById(R.id.fragment_login_page_dont_have_account).performClick();
        // Idling runs the fragment transaction that the click queued.
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(host) instanceof SignupPageFragment_);
        host.findViewById(R.id.linear_layout_sign_in_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shownFragment(host) instanceof LoginPageFragment_);

        intro.findViewById(R.id.btn_intro_screen_signup).performClick();
        Intent signUp = shadowOf(intro).getNextStartedActivity();
        // The sign-up button's intent lacks LOAD_LOGIN, the extra that the login path sets to
        // "TRUE".
        assertFalse(signUp.hasExtra("LOAD_LOGIN"));
    }

    @Test
    public void invalidLoginAndSignUpFormsShowTheirErrorsAndSendNothing() {
        // LOAD_LOGIN set to "TRUE" is the extra that makes the host open on the login fragment.
        Intent login = new Intent().putExtra("LOAD_LOGIN", "TRUE");
        RegisterOrLoginActivity_ host = Robolectric.buildActivity(RegisterOrLoginActivity_.class, login).setup().get();
        EditText email = (EditText) host.findViewById(R.id.fragment_login_page_login_email_address);
        // The email is malformed and the password is left empty, so both fields should carry an
        // error.
        email.setText("not-an-email");
        host.findViewById(R.id.fragment_login_page_login_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(email.getError());
        assertNotNull(((EditText) host.findViewById(R.id.fragment_login_page_login_password)).getError());
        // Because validation failed, no activity is started.
        assertNull(shadowOf(host).getNextStartedActivity());

        // A host built with no extras shows sign-up. The name is left empty, the password is
        // short, and the confirmation differs from it.
        host = Robolectric.buildActivity(RegisterOrLoginActivity_.class).setup().get();
        ((EditText) host.findViewById(R.id.fragment_signup_page_signup_email_address)).setText("ann@example.com");
        EditText password = (EditText) host.findViewById(R.id.fragment_signup_page_signup_password);
        EditText confirm = (EditText) host.findViewById(R.id.fragment_signup_page_signup_confirm_password);
        password.setText("short");
        confirm.setText("other");
        host.findViewById(R.id.fragment_signup_page_signup_button).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(((EditText) host.findViewById(R.id.fragment_signup_page_name)).getError());
        assertNotNull(password.getError());
        assertNotNull(confirm.getError());
        // Validation keeps the user on the sign-up fragment.
        assertTrue(shownFragment(host) instanceof SignupPageFragment_);
    }

    /**
     * Makes a small fake drag of -10 pixels, which pulls the content toward the next page. It then
     * releases and idles a second so the settle and its callbacks finish.
     */
    private static void dragAndRelease(ViewPager pager) {
        pager.beginFakeDrag();
        pager.fakeDragBy(-10);
        pager.endFakeDrag();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /**
     * The looper is idled first so pending fragment transactions are applied. The result is
     * whatever fragment is in the container, or null if there is none.
     */
    static Fragment shownFragment(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.registerOrLoginFragmentContainer);
    }
}
