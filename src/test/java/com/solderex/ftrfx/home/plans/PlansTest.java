/*
 * Robolectric tests of the plans area: the premium plan list, unlocking a plan with points, the
 * current plan's progress, completed plans and the workout plans screen. Helpers change the server
 * directly through the app's Retrofit services (unlockElsewhere, workedOut, startBeginChallenge)
 * and read it back (userPlans, points). Other helpers navigate and read views (premiumPlans,
 * currentPlan, row, unlock). Most tests set up server state first and only then open a screen, so
 * that screen loads the changed state. reusedCards rebinds card holders in reverse order, so each
 * card shows a row that another card held, and checks what each card then displays.
 */
package com.solderex.ftrfx.home.plans;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.ServerTest;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.HomeTest;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.myworkoutsv2.MyWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.fragment.premiumplans.PremiumWorkoutPlansFragment_;
import com.solderex.ftrfx.home.fragment.premiumplans.WorkoutPlanDetailFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.ActiveChallengeFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.CompleteChallengeFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.InactiveChallengeFragment_;
import com.solderex.ftrfx.home.fragment.workoutPlan.ProgressDetailFragment_;
import com.solderex.ftrfx.home.models.feedback.ExerciseFeedbackDetail;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutFeedback;
import com.solderex.ftrfx.home.models.marketplace.PurchaseWorkoutRequest;
import com.solderex.ftrfx.home.models.workoutplans.AddUserWorkoutPlanRequest;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutPlansResponse;
import com.solderex.ftrfx.home.services.EndUserWorkoutService;
import com.solderex.ftrfx.home.services.MarketPlaceWorkoutsService;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.SignInTest;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Premium plans, unlocking one, the current and completed plans and the workout plans, against
 * the server replacement. A new user has 100 points. Plans by name: Beginners Challenge (free, 10
 * workouts in any order), Core Crusher (60 points; in order b001 b002 | b002 b003), Quick Start (40
 * points, 5 workouts in any order), Shred Program (250 points).
 */
@RunWith(RobolectricTestRunner.class)
public class PlansTest extends ServerTest {

    /**
     * The first three ids are plans, passed to AddUserWorkoutPlanRequest or compared with the
     * active challenge. The last three are workouts, reported through workedOut or bought through
     * the marketplace service.
     */
    private static final String BEGINNERS = "5b1c0000000000000000f001";
    private static final String CORE_CRUSHER = "5b1c0000000000000000f002";
    private static final String QUICK_START = "5b1c0000000000000000f004";
    private static final String FULL_BODY = "5b1c0000000000000000b001";
    private static final String CORE_AND_CARDIO = "5b1c0000000000000000b002";
    private static final String POWER_LEGS = "5b1c0000000000000000b003";

    private static UserWorkoutPlansService plans() {
        return SolderexApplication.retrofit.create(UserWorkoutPlansService.class);
    }

    private static void unlockElsewhere(String planId) {
        // As the tests below check, adding a plan charges its cost and makes it the active
        // challenge.
        plans().addUserWorkoutPlan(new AddUserWorkoutPlanRequest(planId)).toBlocking().first();
    }

    private static WorkoutPlansResponse userPlans() {
        return plans().getUserWorkoutPlans().toBlocking().first();
    }

    private static int points() {
        return SolderexApplication.retrofit.create(SolderexUserService.class).getUserInfo().toBlocking().first().getSolderexPoints();
    }

    /**
     * A finished workout reported through the app's own service, as the player does: 106.7 kcal
     * for the test user.
     */
    private static void workedOut(String workoutId, int nth) {
        // Adding nth seconds gives each call in a test its own timestamp and unique id ("run-" +
        // timestamp), in call order. For example, nth 1 to 4 gives now+1000 to now+4000 ms, which
        // the ordered plan's counting depends on.
        long timestamp = System.currentTimeMillis() + nth * 1000L;
        UserWorkoutFeedback feedback = new UserWorkoutFeedback();
        feedback.setTimestamp(timestamp);
        feedback.setUserWorkoutUniqueID("run-" + timestamp);
        feedback.setWorkoutId(workoutId);
        feedback.setWorkoutTotalRestTime(60L);
        feedback.setUserWorkoutFeedback(new ExerciseFeedbackDetail[]{
                new ExerciseFeedbackDetail("5b1c0000000000000000d001", 600, 600, "Exercise", 8, null)});
        // toBlocking().first() waits until the server has recorded the workout, so a screen opened
        // next sees it.
        SolderexApplication.retrofit.create(EndUserWorkoutService.class).endUserWorkout(feedback).toBlocking().first();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Collects the texts in the order of the ids, so screens can be compared as one list before
     * and after a revisit.
     */
    private static List<String> texts(View parent, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(parent, id));
        }
        return texts;
    }

    private static RecyclerView list(HomeActivity home, int id) {
        return (RecyclerView) home.findViewById(id);
    }

    /**
     * Home with the user cached (the plan detail reads the points from there), on the premium plans
     * once the server's list shows.
     */
    private static HomeActivity premiumPlans(final HomeActivity home) throws Exception {
        waitFor(() -> !Utils.readPreferenceData(home, "CURRENT_USER_INFO", "").isEmpty());
        HomeTest.open(home, R.id.nav_premium_plans);
        waitFor(() -> shownPlans(home) == 4);
        return home;
    }

    /**
     * The number of plans the list holds once it is laid out (the screen shows three rows).
     */
    private static int shownPlans(HomeActivity home) {
        RecyclerView list = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        // Reports 0 until at least one row is laid out. After that it uses the adapter count,
        // which includes the fourth plan that does not fit among the three visible children.
        return list.getChildCount() == 0 ? 0 : list.getAdapter().getItemCount();
    }

    private static View row(final RecyclerView list, final int position) throws Exception {
        // Scrolling first makes a holder exist for a position off screen, such as position 3
        // (Shred Program); the wait lets the layout bind it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog unlock(HomeActivity home, int position) throws Exception {
        // Goes through row so that plans off screen can be unlocked too. Idling the looper commits
        // the detail fragment before it is checked.
        row(list(home, R.id.recyclerView_inactive_complete_challenge_fragment), position).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeTest.shown(home) instanceof WorkoutPlanDetailFragment_);
        home.findViewById(R.id.btn_workout_plan_detail_unlock_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static HomeActivity currentPlan(final HomeActivity home, final String name) throws Exception {
        HomeTest.open(home, R.id.nav_current_plan);
        assertTrue(HomeTest.shown(home) instanceof ActiveChallengeFragment_);
        // Waits for both the expected plan name and at least one card, so callers read a filled
        // screen.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.text_active_challenge_frag_plan_name).equals(name)
                && list(home, R.id.recyclerView_challenge_fragment).getChildCount() > 0);
        return home;
    }

    /**
     * Each card's set header and image, top to bottom, once the list has bound each card to a holder
     * that showed another one, as a list reuses them.
     */
    @SuppressWarnings("unchecked")
    private static List<String> reusedCards(RecyclerView cards) {
        int count = cards.getAdapter().getItemCount();
        List<RecyclerView.ViewHolder> holders = new ArrayList<>();
        // All holders are collected before any rebinding, because rebinding changes which holder
        // sits at an adapter position.
        for (int i = 0; i < count; i++) {
            holders.add(cards.findViewHolderForAdapterPosition(i));
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Position i is bound to holder count−1−i. With 4 cards, row 0 goes to holder 3, row 1
            // to holder 2, row 2 to holder 1 and row 3 to holder 0, so every card now shows a row
            // that another card held.
            View card = holders.get(count - 1 - i).itemView;
            ((RecyclerView.Adapter) cards.getAdapter()).bindViewHolder(holders.get(count - 1 - i), i);
            TextView set = (TextView) card.findViewById(R.id.text_active_frag_recyler_custom_roe_day_no);
            Drawable image = ((ImageView) card.findViewById(R.id.exercise_recommended_img)).getDrawable();
            // Each entry is the set header if visible, otherwise "-", then "done" for the done
            // drawable, "play" for any other drawable, or "none" when there is no image; for
            // example "Set 1 done".
            shown.add((set.getVisibility() == View.VISIBLE ? set.getText() : "-") + " "
                    + (image == null ? "none" : shadowOf(image).getCreatedFromResId() == R.drawable.done ? "done" : "play"));
        }
        return shown;
    }

    @Test
    public void beginChallengeOpensHomeOnTheCurrentPlanWhereStartBeginsTheBeginnersChallenge() throws Exception {
        String token = SignInTest.register("bo@example.com", "secret123", true);
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "USER_TOKEN", token);
        // The intent the wizard's last page starts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("IS_FROM_BEGIN_CHALLENGE_PAGE", "");
        // Built with the intent, the home opens on the current plan first, as the next lines
        // check.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(HomeTest.shown(home) instanceof ActiveChallengeFragment_);
        assertEquals("Current Plan", home.toolbar.getTitle().toString());
        final View start = home.findViewById(R.id.relativeLayout_challenge_fragment_start_challenge);
        waitFor(() -> start.getVisibility() == View.VISIBLE);

        home.findViewById(R.id.button_challenge_fragment_start_challenge).performClick();
        // Starting fills the header with the Beginners name and shows one card.
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.text_active_challenge_frag_plan_name).equals("Beginners Challenge - 2 Weeks")
                && list(home, R.id.recyclerView_challenge_fragment).getChildCount() == 1);
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardview_begin_challenge_screen).getVisibility());
        // The server now has Beginners as the active challenge.
        assertEquals(BEGINNERS, userPlans().getActiveChallenge().getChallengeId());
    }

    @Test
    public void premiumPlansListEachPlanWithTheInfoCardAndTheNextVisitShowsTheKeptList() throws Exception {
        final HomeActivity home = premiumPlans(HomeTest.openHome());
        assertTrue(HomeTest.shown(home) instanceof PremiumWorkoutPlansFragment_);
        assertEquals("Premium Plans", home.toolbar.getTitle().toString());
        RecyclerView list = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        // Plan names are shown with a trailing space and are matched exactly.
        assertEquals("Beginners Challenge ", text(list.getChildAt(0), R.id.text_all_workout_plans_name));
        assertEquals("Duration : 2 weeks", text(list.getChildAt(0), R.id.text_duration));
        assertEquals("10 Workouts", text(list.getChildAt(0), R.id.textExercise));
        assertEquals("Quick Start ", text(list.getChildAt(2), R.id.text_all_workout_plans_name));
        assertEquals("Duration : 1 week", text(list.getChildAt(2), R.id.text_duration));
        // Row 1 is Core Crusher, whose two sets of two give 4 workouts.
        assertEquals("4 Workouts", text(list.getChildAt(1), R.id.textExercise));

        View info = home.findViewById(R.id.plan_info_page);
        home.findViewById(R.id.btn_premium_plan_infomation).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        home.findViewById(R.id.btn_plan_info_page_ok).performClick();
        assertEquals(View.GONE, info.getVisibility());

        // With the server refusing the session, the next visit shows the list kept from this one,
        // with the thumbnails fetched meanwhile.
        final File thumbnail = new File(home.getFilesDir(), "offline/workout/thumbnail/beginners_challenge.png");
        // Waits until the thumbnail is stored, so the second visit can show it from storage.
        waitFor(thumbnail::exists);
        // An unknown token makes the server refuse, and the screen reports that with the
        // snackbar_error_status text.
        Utils.savePreferenceData(home, "USER_TOKEN", "signed-out");
        HomeTest.open(home, R.id.nav_premium_plans);
        final String error = home.getString(R.string.snakebar_error_status);
        waitFor(() -> snackbarText(home) != null && snackbarText(home).contains(error));
        // All 4 plans still show, taken from the list kept by the first visit.
        assertEquals(4, shownPlans(home));
        assertTrue(((ImageView) row(list(home, R.id.recyclerView_inactive_complete_challenge_fragment), 0)
                .findViewById(R.id.exercise_recommended_img)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Shred Program ", text(row(list(home, R.id.recyclerView_inactive_complete_challenge_fragment), 3),
                R.id.text_all_workout_plans_name));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowReusedForAPlanWhoseThumbnailIsStoredKeepsThatThumbnail() throws Exception {
        final HomeActivity home = premiumPlans(HomeTest.openHome());
        final File beginners = new File(home.getFilesDir(), "offline/workout/thumbnail/beginners_challenge.png");
        final File coreCrusher = new File(beginners.getParent(), "core_crusher.png");
        // Both thumbnails must be stored before one of them is deleted.
        waitFor(() -> beginners.exists() && coreCrusher.exists());
        RecyclerView list = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        // The cast through the raw Adapter type lets bindViewHolder take the list's holder with
        // generic types.
        RecyclerView.Adapter<RecyclerView.ViewHolder> plans = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter) list.getAdapter();
        // The first plan's thumbnail is no longer stored or shown anywhere, so its picture has to be
        // loaded again; the holder asking for it is handed the second plan meanwhile.
        beginners.delete();
        // Clearing the row's request and Glide's memory cache forces the deleted Beginners picture
        // to be loaded again.
        Glide.clear((View) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.exercise_recommended_img));
        Glide.get(home).clearMemory();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        // Binding to row 0 starts that load, and binding to row 1 right after makes the load late.
        // The holder must end showing Core Crusher's stored picture.
        plans.bindViewHolder(holder, 0);
        plans.bindViewHolder(holder, 1);
        // Pending answers and one second of main-looper tasks give any late load time to land
        // before the check.
        answersArrive();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Core Crusher ", text(holder.itemView, R.id.text_all_workout_plans_name));
        // The stored picture, which no late load has replaced
        assertTrue(((ImageView) holder.itemView.findViewById(R.id.exercise_recommended_img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void enoughPointsUnlockThePlanAfterConfirmingAndItBecomesTheCurrentPlan() throws Exception {
        final HomeActivity home = premiumPlans(HomeTest.openHome());
        // Row 1 is Core Crusher at 60 points.
        final Dialog confirm = unlock(home, 1);
        assertEquals("60 points will be deducted to unlock this plan.", text(confirm.getWindow().getDecorView(), R.id.textViewHead));
        confirm.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        Dialog unlocked = ShadowDialog.getLatestDialog();
        assertEquals("Plan unlocked", text(unlocked.getWindow().getDecorView(), R.id.dialog_header));
        // 100 − 60 = 40 on the server, and the wait below checks that the cached user catches up
        // to 40 as well.
        assertEquals(40, points());
        waitFor(() -> Utils.gson.fromJson(Utils.readPreferenceData(home, "CURRENT_USER_INFO", ""), SolderexUser.class)
                .getSolderexPoints() == 40);

        unlocked.findViewById(R.id.buttonOk).performClick();
        assertTrue(HomeTest.shown(home) instanceof ActiveChallengeFragment_);
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.text_active_challenge_frag_plan_name).equals("Core Crusher - 3 Weeks"));
        assertEquals(CORE_CRUSHER, userPlans().getActiveChallenge().getChallengeId());
    }

    @Test
    public void currentPlanShowsItsProgressAndTheNextWorkoutsRowOpensItInMyWorkout() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        // Core Crusher becomes active and costs 60 points.
        unlockElsewhere(CORE_CRUSHER);
        // nth 1 to 4 keeps the order. FULL_BODY and the first CORE_AND_CARDIO finish set 1 (b001
        // b002). The second CORE_AND_CARDIO starts set 2 (b002 b003), which still lacks Power
        // Legs. That gives 3 workouts counted out of 4.
        workedOut(FULL_BODY, 1);
        // Out of the plan's order: not counted
        workedOut(POWER_LEGS, 2);
        workedOut(CORE_AND_CARDIO, 3);
        workedOut(CORE_AND_CARDIO, 4);
        currentPlan(home, "Core Crusher - 3 Weeks");
        View screen = home.getWindow().getDecorView();
        long accepted = userPlans().getActiveChallenge().getDateAccepted();
        // The start date is the server's accepted time, formatted as "dd MMM yyyy".
        assertEquals("Start Date: " + DateFormat.format("dd MMM yyyy", new Date(accepted)), text(screen, R.id.text_active_challenge_frag_start_date));
        assertEquals("Duration : 3 weeks", text(screen, R.id.text_active_challenge_frag_duration));
        assertEquals("Total Workouts: 4", text(screen, R.id.text_active_challenge_frag_total_no_workout));
        assertEquals("Workouts Comp: 3", text(screen, R.id.text_active_challenge_frag_completed_workout));
        // The first set is done; the second lacks Power Legs.
        assertEquals("Sets Left: 1", text(screen, R.id.text_active_challenge_frag_days_left));
        assertEquals("Calories Burnt: 318", text(screen, R.id.text_active_challenge_frag_calories_burnt));
        RecyclerView cards = list(home, R.id.recyclerView_challenge_fragment);
        // Four cards, two for each set; a set header sits on cards 0 and 2.
        assertEquals(4, cards.getChildCount());
        assertEquals("Set 1", text(cards.getChildAt(0), R.id.text_active_frag_recyler_custom_roe_day_no));
        assertEquals("Set 2", text(cards.getChildAt(2), R.id.text_active_frag_recyler_custom_roe_day_no));
        // Card 3 is set 2's missing workout.
        assertEquals("Power Legs-Advanced", text(cards.getChildAt(3), R.id.text_recommended_exercise_category));
        // Duration is left out; these figures are kept to compare with the next visit.
        int[] figures = {R.id.text_active_challenge_frag_start_date, R.id.text_active_challenge_frag_total_no_workout,
                R.id.text_active_challenge_frag_completed_workout, R.id.text_active_challenge_frag_days_left,
                R.id.text_active_challenge_frag_calories_burnt};
        List<String> shown = texts(screen, figures);

        // Tapping the missing workout's card opens My Workout on that workout.
        cards.getChildAt(3).performClick();
        assertTrue(HomeTest.shown(home) instanceof MyWorkoutsV2Fragment_);
        waitFor(() -> "Power Legs-Advanced".equals(text(HomeTest.shown(home).getView(), R.id.text_recommended_exercise_category)));

        // The next visit first reads the plans kept by this one.
        currentPlan(home, "Core Crusher - 3 Weeks");
        // The revisit shows the same figures, read first from the kept plans.
        assertEquals(shown, texts(home.getWindow().getDecorView(), figures));
    }

    @Test
    public void completedPlansAreListedAndARowOpensItsProgress() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        unlockElsewhere(QUICK_START);
        // Quick Start takes 5 workouts in any order, so five FULL_BODY runs complete it.
        for (int i = 1; i <= 5; i++) {
            workedOut(FULL_BODY, i);
        }
        HomeTest.open(home, R.id.nav_completed_plan);
        assertTrue(HomeTest.shown(home) instanceof CompleteChallengeFragment_);
        assertEquals("Completed Plan", home.toolbar.getTitle().toString());
        final RecyclerView list = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        int[] figures = {R.id.text_completed_plan_list_name, R.id.text_completed_plan_list_no_of_workouts,
                R.id.text_completed_plan_list_calories};
        List<String> shown = texts(row, figures);
        // The completed plan's row shows its name, its 5 workouts and its calories.
        assertEquals(Arrays.asList("Quick Start - 1 Week", "5 Exercises", "533 Kcal"), shown);

        row.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeTest.shown(home) instanceof ProgressDetailFragment_);
        View screen = home.getWindow().getDecorView();
        assertEquals("Quick Start - 1 Week", text(screen, R.id.text_active_challenge_frag_plan_name));
        assertEquals("Workouts Completed: 5", text(screen, R.id.text_active_challenge_frag_completed_workout));
        assertEquals("Calories Burnt: 530", text(screen, R.id.text_active_challenge_frag_calories_burnt));
        // The progress detail lists one card for each of the 5 workouts.
        waitFor(() -> list(home, R.id.recyclerView_challenge_fragment).getChildCount() == 5);

        // Left through the drawer, the list comes back from the plans kept by the first visit.
        HomeTest.open(home, R.id.nav_completed_plan);
        final RecyclerView again = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        waitFor(() -> again.getChildCount() == 1);
        // The second visit's row matches the first visit's.
        assertEquals(shown, texts(again.getChildAt(0), figures));
    }

    @Test
    public void reusedCardsShowTheirOwnRowsSetHeaderAndImage() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        unlockElsewhere(CORE_CRUSHER);
        // One FULL_BODY run finishes the first card of set 1.
        workedOut(FULL_BODY, 1);
        currentPlan(home, "Core Crusher - 3 Weeks");
        final RecyclerView cards = list(home, R.id.recyclerView_challenge_fragment);
        waitFor(() -> cards.getChildCount() == 4);
        // Card 0: "Set 1", done. Card 1: no header, play, as the next workout. Cards 2 and 3: no
        // image. Because holders were swapped, any leftover header or image would show up here.
        assertEquals(Arrays.asList("Set 1 done", "- play", "Set 2 none", "- none"), reusedCards(cards));

        // The plan's progress once another plan has completed it
        unlockElsewhere(QUICK_START);
        HomeTest.open(home, R.id.nav_completed_plan);
        final RecyclerView plans = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        waitFor(() -> plans.getChildCount() == 1);
        plans.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        final RecyclerView progress = list(home, R.id.recyclerView_challenge_fragment);
        waitFor(() -> progress.getChildCount() == 4);
        // In the completed plan's progress, no card offers play.
        assertEquals(Arrays.asList("Set 1 done", "- none", "Set 2 none", "- none"), reusedCards(progress));
    }

    @Test
    public void workoutPlansOpensWithItsList() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        HomeTest.open(home, R.id.nav_workout_plans);
        assertTrue(HomeTest.shown(home) instanceof InactiveChallengeFragment_);
        assertEquals("Workout Plans", home.toolbar.getTitle().toString());
        final RecyclerView list = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        waitFor(() -> list.getAdapter() != null);
        // A new user's workout plans list is empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // Left before its answer, it shows nothing on the next screen
        HomeTest.openAtOnce(home, R.id.nav_workout_plans);
        HomeTest.openAtOnce(home, R.id.nav_dashboard);
        answersArrive();
        assertEquals(null, snackbarText(home));
    }

    // Rules

    @Test
    public void tooFewPointsShowThePopupAndSendNothingAndTheServerRefusesPointsSpentMeanwhile() throws Exception {
        final HomeActivity home = premiumPlans(HomeTest.openHome());
        // Position 3 is Shred Program at 250 points, more than the user's 100.
        Dialog popup = unlock(home, 3);
        assertEquals("Insufficient points", text(popup.getWindow().getDecorView(), R.id.dialog_header));
        popup.findViewById(R.id.buttonOk).performClick();
        assertFalse(popup.isShowing());
        assertEquals(100, points());
        assertEquals("", userPlans().getActiveChallenge().getChallengeId());

        // The cached user still has 100 points when 80 go to a workout from another device.
        home.onBackPressed();
        waitFor(() -> HomeTest.shown(home) instanceof PremiumWorkoutPlansFragment_ && shownPlans(home) == 4);
        // Core Crusher's confirmation is judged from the cached 100 points.
        final Dialog confirm = unlock(home, 1);
        // Buying the 80-point workout leaves 20 points on the server, fewer than the 60 needed.
        SolderexApplication.retrofit.create(MarketPlaceWorkoutsService.class)
                .purchaseWorkout(new PurchaseWorkoutRequest(POWER_LEGS, "elsewhere")).toBlocking().first();
        confirm.findViewById(R.id.buttonOk).performClick();
        // The server refuses, the app shows the too-few-points dialog, and the 20 points stay.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Insufficient points", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_header));
        assertEquals(20, points());
        assertEquals("", userPlans().getActiveChallenge().getChallengeId());
    }

    @Test
    public void afterPullToRefreshTheActivePlanIsToldActiveAndNothingIsSent() throws Exception {
        final HomeActivity home = premiumPlans(HomeTest.openHome());
        // Beginners is started on the server after the list has loaded, so the list on screen is
        // out of date until refreshed.
        plans().startBeginChallenge().toBlocking().first();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout);
        // The pull is simulated by calling the private mListener field's onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The kept list shows first, then the server's.
        final RecyclerView.Adapter kept = list(home, R.id.recyclerView_inactive_complete_challenge_fragment).getAdapter();
        // Waits for a new adapter, by identity, holding the server's four plans.
        waitFor(() -> list(home, R.id.recyclerView_inactive_complete_challenge_fragment).getAdapter() != kept
                && shownPlans(home) == 4);

        // Row 0 is Beginners, which is now active.
        Dialog popup = unlock(home, 0);
        assertEquals("This plan is currently active.", text(popup.getWindow().getDecorView(), R.id.textViewHead));
        popup.findViewById(R.id.buttonOk).performClick();
        assertFalse(popup.isShowing());
        // OK only closes the popup, and no new dialog follows.
        assertTrue(ShadowDialog.getLatestDialog() == popup);
        WorkoutPlansResponse mine = userPlans();
        assertEquals(BEGINNERS, mine.getActiveChallenge().getChallengeId());
        assertEquals(0, mine.getCompleteChallenges().length);
    }

    @Test
    public void unlockingAnotherPlanCompletesTheActiveOne() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        // Beginners is started and two workouts are reported. Unlocking Core Crusher then
        // completes Beginners with those two workouts and makes Core Crusher active.
        plans().startBeginChallenge().toBlocking().first();
        workedOut(FULL_BODY, 1);
        workedOut(FULL_BODY, 2);
        unlockElsewhere(CORE_CRUSHER);
        // 100 − 60 = 40 points.
        assertEquals(40, points());
        HomeTest.open(home, R.id.nav_completed_plan);
        final RecyclerView list = list(home, R.id.recyclerView_inactive_complete_challenge_fragment);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Beginners Challenge - 2 Weeks", text(list.getChildAt(0), R.id.text_completed_plan_list_name));
        // The completed Beginners row counts the two FULL_BODY runs.
        assertEquals("2 Exercises", text(list.getChildAt(0), R.id.text_completed_plan_list_no_of_workouts));
        assertEquals(CORE_CRUSHER, userPlans().getActiveChallenge().getChallengeId());
    }

    @Test
    public void anUnorderedPlansDaysLeftAndCardsFollowItsOwnNumberOfWorkouts() throws Exception {
        final HomeActivity home = HomeTest.openHome();
        unlockElsewhere(QUICK_START);
        // Two of Quick Start's 5 workouts are done, in any order.
        workedOut(FULL_BODY, 1);
        workedOut(CORE_AND_CARDIO, 2);
        currentPlan(home, "Quick Start - 1 Week");
        View screen = home.getWindow().getDecorView();
        assertEquals("Total Workouts: 5", text(screen, R.id.text_active_challenge_frag_total_no_workout));
        assertEquals("Workouts Comp: 2", text(screen, R.id.text_active_challenge_frag_completed_workout));
        // 5 − 2 = 3 days left.
        assertEquals("Days Left: 3", text(screen, R.id.text_active_challenge_frag_days_left));
        // The two done and the next one
        RecyclerView cards = list(home, R.id.recyclerView_challenge_fragment);
        assertEquals(3, cards.getAdapter().getItemCount());
        // The third card is headed "Set 3", so in this plan each card carries its own set header.
        assertEquals("Set 3", text(cards.getChildAt(2), R.id.text_active_frag_recyler_custom_roe_day_no));
    }
}
