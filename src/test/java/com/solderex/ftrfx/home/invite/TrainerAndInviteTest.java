/*
 * Robolectric tests that drive the home activity through its drawer against the server used by the
 * ServerTest base, and check what the screens show. The first test covers the trainer request
 * form. A five-digit number is refused with a field error and no dialog. A ten-digit number brings
 * a thank-you dialog. A request sent and then left at once adds no second thank-you. The second
 * test taps three share buttons in turn and checks that each started activity carries the same
 * invite text.
 */
package com.solderex.ftrfx.home.invite;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.home.HomeTest;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.gettrainer.GetTrainerFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Get a trainer and refer a friend.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainerAndInviteTest extends ServerTest {

    @Test
    public void trainerRequestSendsTheNumberAndAShortOneIsRefused() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        // Blocks until the home has stored the user's info under CURRENT_USER_INFO; the "" default
        // makes an unset preference read as empty, so the wait keeps going.
        waitFor(() -> !com.solderex.ftrfx.home.utils.Utils.readPreferenceData(home, "CURRENT_USER_INFO", "").isEmpty());
        HomeTest.open(home, R.id.nav_get_trainer);
        assertTrue(HomeTest.shown(home) instanceof GetTrainerFragment_);
        assertEquals("Get A Trainer", home.getTitle().toString());
        EditText number = (EditText) home.findViewById(R.id.editTextNumber);
        // Keeps the latest dialog as it is now, so later checks can tell by identity whether a new
        // one appeared.
        final android.app.Dialog before = ShadowDialog.getLatestDialog();

        number.setText("12345");
        home.findViewById(R.id.buttonSubmit).performClick();
        // Five digits are too short: the field gets an error, and the latest dialog is still the
        // same object, so no reply dialog was shown.
        assertNotNull(number.getError());
        assertTrue(ShadowDialog.getLatestDialog() == before);

        number.setText("9876543210");
        home.findViewById(R.id.buttonSubmit).performClick();
        // The reply comes back asynchronously, so the test polls until a dialog other than
        // `before` becomes the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals("Thank you!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewReplyMobileNumber)).getText().toString());

        // Sent again and left at once: the reply shows nothing on the next screen
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        // The second request is sent, and the dashboard is opened at once without waiting for its
        // answer.
        home.findViewById(R.id.buttonSubmit).performClick();
        HomeTest.openAtOnce(home, R.id.nav_dashboard);
        // Lets the pending answer arrive after the screen has changed.
        answersArrive();
        // Counts every dialog shown so far that has the reply text view. The first thank-you
        // counts as one, so a total of 1 means the abandoned request showed no second one.
        int thanks = 0;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            thanks += shown.findViewById(R.id.textViewReplyMobileNumber) != null ? 1 : 0;
        }
        assertEquals(1, thanks);
    }

    @Test
    public void eachInviteButtonOpensItsShareWithTheInviteText() {
        HomeActivity home = HomeTest.openHome();
        HomeTest.open(home, R.id.nav_refer_friend);
        assertEquals("Invite a Friend", home.getTitle().toString());

        home.findViewById(R.id.btn_refer_friend_whatsapp).performClick();
        // getNextStartedActivity hands out started intents in order, so each intent is read right
        // after its own click.
        Intent whatsApp = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        String invite = whatsApp.getStringExtra(Intent.EXTRA_TEXT);
        // The first share's text is kept, and the other two shares must carry exactly the same
        // string.
        assertTrue(invite.startsWith("I have started working out"));

        home.findViewById(R.id.btn_refer_friend_facebook).performClick();
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(invite, facebook.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.btn_refer_friend_sms).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        // The SMS share uses ACTION_SENDTO and puts the text under "sms_body" instead of
        // EXTRA_TEXT.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(invite, sms.getStringExtra("sms_body"));
    }
}
