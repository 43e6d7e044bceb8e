/*
 * Holds shared string constants used as keys and names across the app: store names ending in DB,
 * user record keys, names for clicks, popups, login and sign-up outcomes, onboarding and sharing
 * steps, and keys for workout details. There is no behavior; each field is a public static final
 * String, so callers match on these exact values. Because readers and writers of a key share the
 * same constant, editing a value changes both sides at once, but anything already kept under the
 * old value will no longer match.
 */
package com.solderex.ftrfx.home.utils;

public class Constants {


    /**
     * Store names mix styles, camelCase like "allVideosInfo" and snake_case like
     * "premium_plans_db", and string matching is exact, so each must be used exactly as written.
     */
    public static final String allVideosDB = "allVideosInfo";
    public static final String allWorkoutDB = "allWorkoutsInfo";
    public static final String userInfo = "userInfo";
    public static final String premiumPlansDB = "premium_plans_db";
    public static final String premiumWorkoutsDB = "premium_workouts_db";
    public static final String userCalendarDB = "userCalendarInfo";
    public static final String userWorkoutDBDB = "userWorkoutsInfo";
    public static final String allVideoTypesDB = "all_video_types_db";
    public static final String allVideoCategoriesDB = "all_video_categories_db";
    public static final String ActiveChallengeDB = "active_challenge_db";


    /**
     * Upper-case keys for the stored user and that user's fitness profile.
     */
    public static final String SolderexUser = "SOLDEREX_USER";
    public static final String SolderexUserFitnessProfile = "SOLDEREX_USER_FITNESS_PROFILE";

    /**
     * Workout screen actions, then the three purchase popup outcomes for workouts (already
     * purchased, not enough points, enough points), mirrored below by separate values for plans.
     */
    public static final String StartWorkout = "start_workout";
    public static final String EndWorkoutClick = "end_workout_click";
    public static final String RestartWorkoutClick = "restart_workout_click";
    public static final String NextCircuitClick = "next_circuit_click";
    public static final String FinishWorkoutClick = "finish_workout_click";
    public static final String AlreadyPurchaseWorkoutPopup = "workout_already_purchase_popup";
    public static final String NotEnoughPointWorkoutPopup = "workout_not_enough_point_popup";
    public static final String EnoughPointWorkoutPopup = "workout_enough_point_popup";
    public static final String AlreadyPurchasePlanPopup = "plan_already_purchase_popup";
    public static final String NotEnoughPointPlanPopup = "plan_not_enough_point_popup";
    public static final String EnoughPointPlanPopup = "plan_enough_point_popup";

    /**
     * Login and sign-up outcomes, split by simple versus Facebook sign-in and by success versus
     * error, giving eight distinct values besides the wizard one.
     */
    public static final String WizardComplete = "wizard_complete";
    public static final String SimpleLoginComplete = "simple_login_complete";
    public static final String FacebookLoginComplete = "facebook_login_complete";
    public static final String SimpleLoginError = "simple_login_error";
    public static final String FacebookLoginError = "facebook_login_error";
    public static final String SimpleSignUpComplete = "simple_sign_up_complete";
    public static final String FacebookSignUpComplete = "facebook_sign_up_complete";
    public static final String SimpleSignUpError = "simple_sign_up_error";
    public static final String FacebookSignUpError = "facebook_sign_up_error";

    public static final String ForgotPasswordSendEmailComplete = "forgot_password_send_email_complete";
    public static final String ForgotPasswordSendEmailError = "forgot_password_send_email_error";
    public static final String MoveToSignUp = "move_to_sign_up";
    public static final String MoveToSignIn = "move_to_sign_in";

    /**
     * Constant names and values do not always match word for word; for instance
     * NavigationWorkoutPlansClick holds "workout_plan_click". Go by the value, not the name, when
     * matching a string against these.
     */
    public static final String NavigationClick = "navaigation_click";
    public static final String NavigationDashboardClick = "dashboard_click";
    public static final String NavigationCurrentPlanClick = "current_plan_click";
    public static final String NavigationCompletedPlanClick = "completed_plan_click";
    public static final String NavigationWorkoutPlansClick = "workout_plan_click";
    public static final String NavigationPremiumPlansClick = "premium_plans_click";
    public static final String NavigationMyWorkoutClick = "my_workout_click";
    public static final String NavigationAllWorkoutClick = "all_workout_click";
    public static final String NavigationPremiumWorkoutClick = "premium_workout_click";
    public static final String NavigationScheduleClick = "schedule_click";
    public static final String NavigationCalandarClick = "calandar_click";
    public static final String NavigationProfileClick = "profile_click";
    public static final String NavigationFaqClick = "faq_click";
    public static final String NavigationTipClick = "tip_of_the_day_click";
    /**
     * Differs from NavigationPremiumPlansClick's "premium_plans_click" by a single letter; the two
     * are distinct values and not interchangeable.
     */
    public static final String NavigationPremiumPlanClick = "premium_plan_click";
    public static final String NavigationGetATrainerClick = "get_a_trainer_click";
    public static final String NavigationLogoutClick = "logout_click";
    public static final String NavigationReferAFriendClick = "refer_a_friend_click";
    public static final String NavigationPurchasePoints = "purchase_point_click";
    public static final String MoveToPlans = "move_to_plans";
    public static final String MoveToFlexibility = "move_to_flexibility";
    public static final String MoveToStamina = "move_to_stamina";
    public static final String MoveToStrength = "move_to_strength";
    public static final String MoveToCalendar = "move_to_calendar";
    /**
     * Matching is case-sensitive, so this value must be used with its capital V, as
     * "move_to_overView".
     */
    public static final String MoveToOverview = "move_to_overView";
    public static final String MoveToCurrentPlan = "move_to_current_plan";
    public static final String MoveToCompletedPlan = "move_to_completed_plan";
    public static final String MoveToPremiumWorkout = "move_to_premium_workout";
    public static final String MoveToPremiumPlan = "move_to_premium_plan";


    public static final String FeedbackButtonClick = "feedback_button_click";
    /**
     * Upper-case keys, unlike the lower-case click name above, in the same style as the user keys.
     */
    public static final String FeedbackLevelStatus = "FEEDBACK_LEVEL_STATUS";
    public static final String FeedbackStatus = "FEEDBACK_STATUS";

    public static final String MyCollectionListClick = "my_collection_list_click";

    public static final String PremiumWorkoutListClick = "premium_workout_list_click";

    public static final String PremiumWorkoutPlanListClick = "premium_workout_plan_list_click";


    public static final String WelcomeStartButtonClick = "welcome_start_button_click";
    public static final String IntroNextButtonClick = "intro_next_button_click";
    public static final String IntroSkipButtonClick = "intro_skip_button_click";
    public static final String WorkoutVideoNextButtonClick = "workout_video_next_button_click";
    public static final String WorkoutVideoPrevButtonClick = "workout_video_prev_button_click";

    /**
     * One value per onboarding step, first through fifth, plus the final ready button; an added
     * step needs a new constant.
     */
    public static final String OnBoardingFirstNextButtonClick = "on_boarding_first_next_button_click";
    public static final String OnBoardingSecondNextButtonClick = "on_boarding_second_next_button_click";
    public static final String OnBoardingThirdNextButtonClick = "on_boarding_third_next_button_click";
    public static final String OnBoardingFourthNextButtonClick = "on_boarding_fourth_next_button_click";
    public static final String OnBoardingFifthNextButtonClick = "on_boarding_fifth_next_button_click";
    public static final String OnBoardingReadyButtonClick = "on_boarding_ready_button_click";

    /**
     * One value per sharing channel.
     */
    public static final String ShareWithSms = "share_with_sms";
    public static final String ShareWithWhatsApp = "share_with_whatsapp";
    public static final String ShareWithFacebook = "share_with_facebook";

    public static final String SubmitMobileNumber = "submit_mobile_number";
    public static final String Installed = "installed";

    /**
     * Paired off and on values for the whistle, separate from the WhistleStatus key below.
     */
    public static final String WhistleOff = "whistle_off";
    public static final String WhistleOn = "whistle_on";

    /**
     * Keys named after the item each one labels: selected fragment, workout level and name,
     * whistle status, exercise counts and premium plan details. The premium variants use different
     * strings from the plain ones, so a value kept under one key is not found under the other.
     */
    public static final String SelectedFragment = "selected_fragment";
    public static final String WorkoutLevel = "workout_level";
    public static final String WorkoutName = "workout_name";
    public static final String WhistleStatus = "whistle_status";
    public static final String NoOFWorkoutExercise = "no_of_workout_exercise";
    public static final String PremiumWorkoutPlanNoOFWorkoutExercise = "premium_workout_exercise_count";
    public static final String PremiumWorkoutPlanLevel = "premium_workout_level";
    public static final String PremiumWorkoutPlan = "premium_workout_plan";

    public static final String Couchbase = "COUCH";

    public static final String ShowMusicPlayer = "show_music_player";

}
