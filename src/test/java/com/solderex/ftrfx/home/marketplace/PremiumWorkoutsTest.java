/*
 * Robolectric tests of the premium workouts list and of unlocking a workout with points. Helpers
 * open the list through the drawer (premiumWorkouts), click a row and then its purchase button
 * (unlock), and read or change the server directly through the app's Retrofit services (points,
 * buyElsewhere). This lets each test compare what the screens show with the server's state. Some
 * tests change the server between opening a screen and confirming on it, so the app's cached view
 * is out of date when its request is sent. The tests cover listing, refreshing, recreating the
 * purchase screen, buying with enough or too few points, and the server's refusals.
 */
package com.solderex.ftrfx.home.marketplace;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.HomeTest;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.allworkoutsV2.AllWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.marketplace.MarketPlaceFragment_;
import com.solderex.ftrfx.home.fragment.marketplace.MarketPlacePurchaseFragment_;
import com.solderex.ftrfx.home.models.marketplace.PurchaseWorkoutRequest;
import com.solderex.ftrfx.home.models.workoutplans.AddUserWorkoutPlanRequest;
import com.solderex.ftrfx.home.services.MarketPlaceWorkoutsService;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.SignInTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Premium workouts: the list and unlocking one with points, against the server replacement (a new
 * user has 100 points; Power Legs costs 80, HIIT Blast 150).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumWorkoutsTest extends ServerTest {

    /**
     * Id of the workout shown second in the list (Power Legs-Advanced), which buyElsewhere buys
     * directly through the service.
     */
    private static final String POWER_LEGS = "5b1c0000000000000000b003";

    /**
     * Home with the user cached (the purchase screen reads its points from there), on the premium
     * workouts list once the server's list shows.
     */
    private static HomeActivity premiumWorkouts(final HomeActivity home) throws Exception {
        waitFor(() -> !Utils.readPreferenceData(home, "CURRENT_USER_INFO", "").isEmpty());
        HomeTest.open(home, R.id.nav_premium_workouts);
        // The list is looked up again on each poll because the fragment may replace the view. Two
        // laid-out rows means the server's two workouts are shown.
        waitFor(() -> list(home) != null && list(home).getChildCount() == 2);
        return home;
    }

    /**
     * Premium workouts opened again from the drawer, the main looper run a task at a time until
     * its new page shows a list: before that page's own request answers.
     */
    private static void openAgainUntilItsList(HomeActivity home) throws InterruptedException {
        // Holds the current list view so the loop can stop as soon as a different list view
        // replaces it; the comparison is by identity, not by content.
        RecyclerView before = list(home);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.nav_premium_workouts, 0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued main-looper tasks one at a time and stops after the first task that leaves a
        // new list on screen, so later tasks have not yet run. After 1000 rounds the test fails;
        // with every round sleeping 10 ms, waiting alone is capped at about 10 seconds.
        for (int i = 0; list(home) == null || list(home) == before; i++) {
            assertTrue("the page did not open", i < 1000);
            // When nothing is queued, sleeping lets background threads post their work, instead of
            // spinning.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    private static RecyclerView list(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.market_place_fragment_recyclelistView_workout);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns whichever dialog the purchase button showed last: the confirmation, the
     * too-few-points popup or the already-unlocked popup. Idling the looper first makes the
     * fragment change commit before the screen is checked.
     */
    private static Dialog unlock(HomeActivity home, int row) {
        list(home).getChildAt(row).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeTest.shown(home) instanceof MarketPlacePurchaseFragment_);
        home.findViewById(R.id.btn_market_place_purchase_fragment_purchase_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static int points() {
        // toBlocking().first() waits for the server's answer, so this is the balance held by the
        // server, not the app's cached copy.
        return SolderexApplication.retrofit.create(SolderexUserService.class).getUserInfo().toBlocking().first().getSolderexPoints();
    }

    /**
     * Buys through the service with the UI left untouched, so any screen already open still shows
     * the state from before the purchase.
     */
    private static void buyElsewhere(String workoutId) {
        SolderexApplication.retrofit.create(MarketPlaceWorkoutsService.class)
                .purchaseWorkout(new PurchaseWorkoutRequest(workoutId, "elsewhere")).toBlocking().first();
    }

    @Test
    public void premiumWorkoutsAreListedByNameWithTheirDetailsAndTheNextVisitShowsTheKeptListFirst() throws Exception {
        final HomeActivity home = premiumWorkouts(HomeTest.openHome());
        assertTrue(HomeTest.shown(home) instanceof MarketPlaceFragment_);
        assertEquals("Premium Workouts", home.toolbar.getTitle().toString());
        // The list is ordered by name, so HIIT Blast comes first and Power Legs second.
        final View first = list(home).getChildAt(0);
        assertEquals("HIIT Blast-Advanced", text(first, R.id.text_market_place_adapter_exercise_category));
        assertEquals("Hard", text(first, R.id.reccomended_difficulty));
        assertEquals("3 min", text(first, R.id.text_market_place__adapter_duration));
        assertEquals("6 Exercises", text(first, R.id.text_market_place__adapter_exercise));
        // The server's picture, not the logo shown when it can't be had.
        waitFor(() -> ((ImageView) first.findViewById(R.id.img_market_place_adapter_exercise_img)).getDrawable() instanceof GlideBitmapDrawable);
        assertEquals("Power Legs-Advanced", text(list(home).getChildAt(1), R.id.text_market_place_adapter_exercise_category));

        // On the next visit the list opens with the kept copy, before its own request answers.
        openAgainUntilItsList(home);
        // The new page's adapter already holds both workouts even though its own request has not
        // yet been answered.
        assertEquals(2, list(home).getAdapter().getItemCount());
    }

    @Test
    public void pullingTheListRefreshesItAndLeavingBeforeItsAnswerShowsNothingOnTheNextScreen() throws Exception {
        final HomeActivity home = premiumWorkouts(HomeTest.openHome());
        final RecyclerView before = list(home);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.market_place_fragment_swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it
        // reflectively and calling onRefresh directly acts like a pull, without simulating
        // touches.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        // The refresh builds a new list view, so the wait needs a list other than `before` that
        // again shows two rows.
        waitFor(() -> list(home) != null && list(home) != before && list(home).getChildCount() == 2);
        // No snackbar means the refresh ended without an error message.
        assertEquals(null, snackbarText(home));

        // Opened again and left as soon as the list shows, before its own request answers
        openAgainUntilItsList(home);
        // The dashboard is opened while the new page's request is still pending.
        HomeTest.openAtOnce(home, R.id.nav_dashboard);
        answersArrive();
        // The late answer must not put a snackbar on the dashboard.
        assertEquals(null, snackbarText(home));
    }

    @Test
    public void thePurchaseScreenMadeAgainFromItsSavedStateKeepsItsWorkout() throws Exception {
        // The token is saved before the activity is built, so the home starts signed in. The
        // controller is kept so the activity can be recreated later.
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", SignInTest.register("bo@example.com", "secret123", true));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        premiumWorkouts(controller.get());
        // Row 1 is Power Legs, which costs 80 points.
        list(controller.get()).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // As on turning the device
        controller.recreate();
        // After recreate the controller holds a new activity instance, so the old reference is no
        // longer used.
        final HomeActivity again = controller.get();
        waitFor(() -> HomeTest.shown(again) instanceof MarketPlacePurchaseFragment_);
        // The purchase screen, restored from its saved state, still shows Power Legs.
        assertEquals("Power Legs-Advanced", ((TextView) again.findViewById(R.id.text_market_place_purchase_fragment_exercise_category)).getText().toString());
        again.findViewById(R.id.btn_market_place_purchase_fragment_purchase_button).performClick();
        assertEquals("80 points will be deducted to unlock this workout.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewHead)).getText().toString());
    }

    @Test
    public void enoughPointsUnlockTheWorkoutAfterConfirmingAndMyCollectionHoldsIt() throws Exception {
        final HomeActivity home = premiumWorkouts(HomeTest.openHome());
        // The user's 100 points cover the 80 that Power Legs costs, so the confirmation appears.
        Dialog confirm = unlock(home, 1);
        assertEquals("80 points will be deducted to unlock this workout.",
                ((TextView) confirm.findViewById(R.id.textViewHead)).getText().toString());
        confirm.findViewById(R.id.buttonOk).performClick();
        // The unlocked dialog is a new dialog that is showing, which tells it apart from the
        // confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog unlocked = ShadowDialog.getLatestDialog();
        assertEquals("Workout unlocked", ((TextView) unlocked.findViewById(R.id.dialog_header)).getText().toString());
        // 100 − 80 = 20 points are left on the server.
        assertEquals(20, points());

        unlocked.findViewById(R.id.buttonOk).performClick();
        assertTrue(HomeTest.shown(home) instanceof AllWorkoutsV2Fragment_);
        assertEquals("My Collection", home.toolbar.getTitle().toString());
        final RecyclerView collection = (RecyclerView) home.findViewById(R.id.recyclelistView_workout);
        waitFor(() -> collection.getChildCount() > 0);
        // Each name is followed by ';', so the check needs a name ending in exactly "Power Legs".
        // The full list is the failure message.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < collection.getChildCount(); i++) {
            names.append(text(collection.getChildAt(i), R.id.text_recommended_exercise_category)).append(';');
        }
        assertTrue(names.toString(), names.toString().contains("Power Legs;"));
    }

    @Test
    public void withTooFewPointsOnlyThePopupShows() throws Exception {
        final HomeActivity home = premiumWorkouts(HomeTest.openHome());
        // Row 0 is HIIT Blast at 150 points, more than the 100 the user has.
        Dialog popup = unlock(home, 0);
        assertEquals("Insufficient points", ((TextView) popup.findViewById(R.id.dialog_header)).getText().toString());
        popup.findViewById(R.id.buttonOk).performClick();
        assertFalse(popup.isShowing());
        // Nothing was sent: the server would have refused with a message.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(100, points());
    }

    @Test
    public void anUnlockedWorkoutShowsItsPopupThoughThePointsLeftAreFewAndLeadsToMyCollection() throws Exception {
        String token = SignInTest.register("bo@example.com", "secret123", true);
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        // The purchase happens before the home is built, so the home loads a workout that is
        // already owned, with 20 points left.
        buyElsewhere(POWER_LEGS);
        final HomeActivity home = premiumWorkouts(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // 20 points are left, fewer than it costs: its being unlocked counts first.
        Dialog popup = unlock(home, 1);
        assertEquals("You have already unlocked this workout. You can find it in My Collection.",
                ((TextView) popup.findViewById(R.id.textViewHead)).getText().toString());
        popup.findViewById(R.id.buttonOk).performClick();
        assertTrue(HomeTest.shown(home) instanceof AllWorkoutsV2Fragment_);
        // Still 20 points: opening the popup did not charge the workout again.
        assertEquals(20, points());
    }

    @Test
    public void theServerRefusesAWorkoutBoughtElsewhereMeanwhile() throws Exception {
        final HomeActivity home = premiumWorkouts(HomeTest.openHome());
        Dialog confirm = unlock(home, 1);
        // The purchase lands between showing the confirmation and pressing OK, so the app's
        // request reaches a server that already holds the workout.
        buyElsewhere(POWER_LEGS);
        confirm.findViewById(R.id.buttonOk).performClick();
        // The toast must match the app's own workout_already_purchased text. The screen stays on
        // the purchase page.
        final String refused = home.getString(R.string.workout_already_purchased);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HomeTest.shown(home) instanceof MarketPlacePurchaseFragment_);
    }

    @Test
    public void theServerRefusesWhenThePointsWereSpentElsewhereMeanwhile() throws Exception {
        final HomeActivity home = premiumWorkouts(HomeTest.openHome());
        Dialog confirm = unlock(home, 1);
        // 60 of the 100 points go to a plan from another device.
        SolderexApplication.retrofit.create(UserWorkoutPlansService.class)
                .addUserWorkoutPlan(new AddUserWorkoutPlanRequest("5b1c0000000000000000f002")).toBlocking().first();
        confirm.findViewById(R.id.buttonOk).performClick();
        final String refused = home.getString(R.string.insufficient_point);
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // 100 − 60 = 40 points. The 80-point purchase is refused, so the balance stays at 40.
        assertEquals(40, points());
    }
}
