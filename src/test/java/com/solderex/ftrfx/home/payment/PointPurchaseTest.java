/*
 * Tests of the points purchase screen with its three packs. The tests change quantities with plus
 * and minus, check the computed total, submit to open checkout, and check the toasts and the
 * server's balance afterwards. A plain HomeActivity ends checkout unpaid, while PaidHome turns the
 * error callback into a success, so the crediting path can also run. The phone-sized qualifier
 * matters because purchasePoints waits for all three packs to be laid out as rows.
 */
package com.solderex.ftrfx.home.payment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.razorpay.PaymentData;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.HomeTest;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.payment.PointPurchaseFragment_;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.SignInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Buying points: packs of 100 points for 99 INR, 500 for 399 and 1200 for 799; a new user has 100
 * points. Checkout is a stand-in that answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PointPurchaseTest extends ServerTest {

    /**
     * Home whose checkouts end paid: the stand-in's answer is turned into a payment here, in the
     * tests only.
     */
    public static class PaidHome extends HomeActivity {
        /**
         * The error code and the response are dropped. Every call here is reported to the success
         * handler with the fixed id "pay_test", so the home's success handling and the server
         * credit run.
         */
        @Override
        public void onPaymentError(int code, String response, PaymentData paymentData) {
            onPaymentSuccess("pay_test", paymentData);
        }
    }

    /**
     * The screen as the drawer opens it (on a phone-sized screen, where all three packs show), once
     * the user is cached (checkout is prefilled from there) and the server's packs show.
     */
    private static HomeActivity purchasePoints(final HomeActivity home) throws Exception {
        waitFor(() -> !Utils.readPreferenceData(home, "CURRENT_USER_INFO", "").isEmpty());
        HomeTest.open(home, R.id.nav_purchase_points);
        // Three laid-out children means all three packs fit on screen, which depends on the
        // class's screen qualifier.
        waitFor(() -> packs(home).getChildCount() == 3);
        return home;
    }

    private static RecyclerView packs(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.recylerview_payment_options);
    }

    /**
     * `pack` is the row index in layout order; by the class comment, 0 is the 100-point pack, 1
     * the 500-point pack and 2 the 1200-point pack.
     */
    private static void tap(HomeActivity home, int pack, int button) {
        packs(home).getChildAt(pack).findViewById(button).performClick();
    }

    private static String total(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.total_purchase_amount)).getText().toString();
    }

    private static int points() {
        return SolderexApplication.retrofit.create(SolderexUserService.class).getUserInfo().toBlocking().first().getSolderexPoints();
    }

    @Test
    public void theChosenPacksArePaidForUnpaidAndTheFailureIsReported() throws Exception {
        HomeActivity home = purchasePoints(HomeTest.openHome());
        assertTrue(HomeTest.shown(home) instanceof PointPurchaseFragment_);
        assertEquals("Purchase Points", home.toolbar.getTitle().toString());
        assertEquals("100 Points", ((TextView) packs(home).getChildAt(0).findViewById(R.id.text_payment_options_item_name)).getText().toString());
        // Two 100-point packs are added, and one 500-point pack is added and then removed: 2 × 99
        // + 0 × 399 = 198.
        tap(home, 0, R.id.btn_plus);
        tap(home, 0, R.id.btn_plus);
        tap(home, 1, R.id.btn_plus);
        tap(home, 1, R.id.btn_minus);
        // Below zero is not taken.
        tap(home, 2, R.id.btn_minus);
        assertEquals("198", total(home));
        // Minus on a pack at zero leaves its quantity at "0".
        assertEquals("0", ((TextView) packs(home).getChildAt(2).findViewById(R.id.text_quantity)).getText().toString());

        home.findViewById(R.id.btnSubmit).performClick();
        // Waits for the "Payment Successfully finished." toast. A cancel toast with code 0 must
        // also have been shown, and the server balance stays at the starting 100.
        waitFor(() -> "Payment Successfully finished.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("Payment cancelled : 0"));
        assertEquals(100, points());
    }

    @Test
    public void aPaidCheckoutCreditsThePoints() throws Exception {
        String token = SignInTest.register("bo@example.com", "secret123", true);
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        // PaidHome is built directly with the saved token, so its override handles the checkout
        // result.
        HomeActivity home = purchasePoints(Robolectric.buildActivity(PaidHome.class).setup().get());
        // One 1200-point pack is chosen.
        tap(home, 2, R.id.btn_plus);
        home.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Payment Successfully finished.".equals(ShadowToast.getTextOfLatestToast()));
        // 100 + 1200 = 1300 points after the credit.
        assertEquals(1300, points());
    }

    @Test
    public void aZeroTotalOnlyAsksForAPackAndBackLeaves() throws Exception {
        HomeActivity home = purchasePoints(HomeTest.openHome());
        home.findViewById(R.id.btnSubmit).performClick();
        // Checkout did not open: it would have answered with a toast of its own.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Exactly one toast was shown, and it is the request to add a pack.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Please add to the total amount to proceed.", ShadowToast.getTextOfLatestToast());
        // The activity is not finishing until the back button in the screen is pressed.
        assertFalse(home.isFinishing());
        home.findViewById(R.id.ivBackButton).performClick();
        assertTrue(home.isFinishing());
    }
}
