/*
 * Shows the registration wizard's fitness summary. It turns the entered height and weight into a
 * BMI, picks a target BMI and weight for the chosen goal, and writes the gap and a rough time to
 * reach it into the layout's text views. The wizard comes from the "WIZARD" argument in
 * onCreateView, which runs before init, so init and onNextClick both see that value or null. init
 * runs after the views are bound and either fills them or, with no wizard, skips ahead.
 * onNextClick runs from the button or from init and replaces this screen with the next
 * registration step, chosen by age and goal.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.goal_summary_screen_fragment)
public class GoalSummaryScreenFragment extends Fragment {
    /**
     * Goal codes compared with the wizard's fitness goal. A goal matching none of the three fills
     * in only current weight and BMI, and leaves the target and advice views as the layout set
     * them.
     */
    private static String LOOSE_FAT = "2";
    private static String MUSCLE_GAIN = "1";
    private static String GENERAL_FITNESS = "0";
    @ViewById(R.id.text_goal_summary_screen_fragment_current_bmi_value)
    TextView text_goal_summary_screen_fragment_current_bmi_value;
    @ViewById(R.id.text_goal_summary_screen_fragment_current_weight_text)
    TextView text_goal_summary_screen_fragment_current_weight_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_current_weight_value)
    TextView text_goal_summary_screen_fragment_current_weight_value;
    @ViewById(R.id.text_goal_summary_screen_fragment_estimated_time_text)
    TextView text_goal_summary_screen_fragment_estimated_time_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_exr_atleast_text)
    TextView text_goal_summary_screen_fragment_exr_atleast_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_follow_diet_text)
    TextView text_goal_summary_screen_fragment_follow_diet_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_target_bmi_value)
    TextView text_goal_summary_screen_fragment_target_bmi_value;
    @ViewById(R.id.text_goal_summary_screen_fragment_target_weight_text)
    TextView text_goal_summary_screen_fragment_target_weight_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_target_weight_value)
    TextView text_goal_summary_screen_fragment_target_weight_value;
    @ViewById(R.id.text_goal_summary_screen_fragment_u_needto_text)
    TextView text_goal_summary_screen_fragment_u_needto_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_wh_u_need_text)
    TextView text_goal_summary_screen_fragment_wh_u_need_text;
    @ViewById(R.id.text_goal_summary_screen_fragment_target_text)
    TextView text_goal_summary_screen_fragment_target_text;
    @ViewById(R.id.button_goal_summary_fragment_next)
    Button button_goal_summary_fragment_next;
    /**
     * Set from RegisterOrLoginActivity.instance() at construction, then overwritten in
     * onCreateView with the "WIZARD" argument, which may be null.
     */
    Wizard wizard;
    /**
     * Starts empty, so with no wizard the equals checks in init return false instead of throwing a
     * NullPointerException.
     */
    private String fitnessgoal;
    /**
     * Stored by onAttach only when the host is a RegisterOrLoginActivity. init uses it for a
     * context only when getContext() returns null.
     */
    private RegisterOrLoginActivity currentActivity;
    private Context context;

    public GoalSummaryScreenFragment() {
        this.wizard = RegisterOrLoginActivity.instance();
        this.fitnessgoal = new String();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This runs before init, so the value read here decides whether init builds the summary or
        // skips ahead.
        wizard = (Wizard) getArguments().getSerializable("WIZARD");
        if (wizard != null) {
            fitnessgoal = wizard.getFitnessGoal();
        }
        // Returning null makes the subclass inflate the layout itself.
        return null;
    }

    @AfterViews
    void init() {
        // The fallback works only if onAttach stored a RegisterOrLoginActivity host.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        Utils.changeCustomFont(context, new View[]{text_goal_summary_screen_fragment_current_weight_text,
                text_goal_summary_screen_fragment_current_weight_value, text_goal_summary_screen_fragment_estimated_time_text,
                text_goal_summary_screen_fragment_exr_atleast_text, text_goal_summary_screen_fragment_follow_diet_text,
                text_goal_summary_screen_fragment_current_bmi_value, text_goal_summary_screen_fragment_target_bmi_value,
                text_goal_summary_screen_fragment_target_weight_text, text_goal_summary_screen_fragment_target_weight_value,
                text_goal_summary_screen_fragment_u_needto_text, text_goal_summary_screen_fragment_wh_u_need_text,
                button_goal_summary_fragment_next}, context.getString(R.string.font_style));
        // The target heading gets the same font style, but through the overload with the extra
        // argument 1.
        Utils.changeCustomFont(context, new View[]{text_goal_summary_screen_fragment_target_text}, context.getString(R.string.font_style), 1);
        // Without a wizard there is nothing to summarise, so move straight on. With a null wizard,
        // onNextClick always opens the challenge screen, in this screen's place on the back stack,
        // so Back does not bring this screen (and the move) back.
        if (wizard == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            onNextClick();
        } else {
            // This colour string goes into the font color attribute of every gain or loss message
            // below.
            String _color = getActivity().getResources().getString(R.string.green);
            String current_bmi_text = null;
            Double current_bmi = 0.0;
            // Weight is used as a whole number, matching the " kg" shown in the messages.
            int current_weight = wizard.getWeight().getValue();
            text_goal_summary_screen_fragment_current_weight_value.setText(String.valueOf(current_weight));

            // Feet and inches become total inches, then metres: 5 ft 10 in is 70 in, which gives
            // 1.778 m.
            double current_Height_in_Metres = (wizard.getHeight().getFoot() * 12 + wizard.getHeight().getInches()) * 0.0254;

            // BMI is weight over height squared: 80 kg at 1.778 m gives 80 / 3.161, about 25.3.
            current_bmi = current_weight / Math.pow(current_Height_in_Metres, 2d);
            double c_bmi_d = current_bmi;
            // The truncated value (25 in that example) is what the user sees and what the lose-fat
            // branch compares. The other goals compare the unrounded c_bmi_d, so a BMI of 18.9
            // counts as under 19 there but as 18 here.
            int c_bmi = current_bmi.intValue();
            current_bmi_text = "<b>BMI = " + c_bmi + "</b>";
            text_goal_summary_screen_fragment_current_bmi_value.setText(Html.fromHtml(current_bmi_text));
            // Fitness goal chosen by the user
            if (fitnessgoal.equals(LOOSE_FAT)) {
                // Target by truncated BMI: 30 and up gives 30, 25 to 29 gives 25, 22 to 24 gives
                // 22, and below 22 gives 21. The four cases cover every int, so the initial 22 is
                // always replaced.
                int target_bmi = 22;/*bmi to be set based on range of current bmi*/
                if (c_bmi >= 30) {
                    target_bmi = 30;
                } else if (c_bmi < 30 && c_bmi >= 25) {
                    target_bmi = 25;
                } else if (c_bmi < 25 && c_bmi >= 22) {
                    target_bmi = 22;
                } else if (c_bmi < 22) {
                    target_bmi = 21;
                }
                // Target weight is target BMI times height squared, truncated: 25 × 3.161 = 79.03
                // gives 79.
                int target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                String target_bmi_text = "<b>BMI = " + target_bmi + "</b>";
                text_goal_summary_screen_fragment_target_bmi_value.setText(Html.fromHtml(target_bmi_text));
                text_goal_summary_screen_fragment_target_weight_value.setText(String.valueOf(target_weight));
                // Only a real surplus gets a loss message. Months are ceil(2 × kg / 3.5), capped
                // at 16, then halved by integer division, so the result runs from 0 to 8. 10 kg
                // gives 20 / 3.5 = 5.71, ceil 6, so 3 months. The 1 kg surplus of the example
                // above gives ceil(0.57) = 1, then 0 months.
                if (current_weight > target_weight) {
                    String u_needto_text = "";
                    // in months
                    int estimated_time = (int) Math.ceil(Math.min(2 * (current_weight - target_weight) / 3.5, 16)) / 2;

                    // Both 0 and 1 take the singular "month".
                    if (estimated_time == 0 || estimated_time == 1)
                        u_needto_text = "Lose <b><font color=\"" + _color + "\">" + (current_weight - target_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " month</font></b>";
                    else
                        u_needto_text = "Lose <b><font color=\"" + _color + "\">" + (current_weight - target_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " months</font></b>";

                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                    // The estimated-time line is hidden because the message already carries the
                    // time.
                    text_goal_summary_screen_fragment_estimated_time_text.setVisibility(View.GONE);
                } else {
                    // With no surplus, the estimated-time view stays visible and shows this notice
                    // instead.
                    text_goal_summary_screen_fragment_estimated_time_text.setText(" You don't need to lose any weight!");
                    text_goal_summary_screen_fragment_u_needto_text.setText("Increase strength, stamina and flexibility.");

                }
            }
            else if (fitnessgoal.equals(MUSCLE_GAIN)) {
                // These zeros remain only if c_bmi_d matches no branch below. For a double that
                // happens only when it is NaN, for example from zero weight over zero height.
                int target_bmi = 0;
                int target_weight = 0;
                // Hidden in every muscle-gain case, since the gain message or target text takes
                // its place.
                text_goal_summary_screen_fragment_estimated_time_text.setVisibility(View.GONE);
                // Below 19 the target is 19 and the gap is a gain. 55 kg at 1.778 m is about 17.4,
                // the target is 19 × 3.161, truncated to 60 kg, so the gain is 5 kg, and ceil(10 /
                // 3.5) = 3, halved, gives 1 month.
                if (c_bmi_d < 19) {
                    target_bmi = 19;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    String u_needto_text = "";
                    int estimated_time = (int) Math.ceil(Math.min(2 * (target_weight - current_weight) / 3.5, 16)) / 2;

                    if (estimated_time == 0 || estimated_time == 1)
                        u_needto_text = "Gain <b><font color=\"" + _color + "\">" + (target_weight - current_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " month</font></b>";
                    else
                        u_needto_text = "Gain <b><font color=\"" + _color + "\">" + (target_weight - current_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " months</font></b>";

                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                } else if (c_bmi_d >= 19 && c_bmi_d < 22) {
                    // The current weight is a whole number below 22 × height squared, so the
                    // truncated target never falls under it and the gain is zero or more.
                    target_bmi = 22;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    String u_needto_text = "";
                    int estimated_time = (int) Math.ceil(Math.min(2 * (target_weight - current_weight) / 3.5, 16)) / 2;

                    if (estimated_time == 0 || estimated_time == 1)
                        u_needto_text = "Gain <b><font color=\"" + _color + "\">" + (target_weight - current_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " month</font></b>";
                    else
                        u_needto_text = "Gain <b><font color=\"" + _color + "\">" + (target_weight - current_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " months</font></b>";
                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                } else if (c_bmi_d >= 22 && c_bmi_d < 25) {
                    // From 22 upward the target is BMI 25 and only a text appears, with no gain
                    // amount or time. The 25-and-up case below differs only in wording.
                    target_bmi = 25;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    String u_needto_text = "Target: Gain muscle and lose fat.";
                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                } else if (c_bmi_d >= 25) {
                    target_bmi = 25;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    String u_needto_text = "Gain muscle & lose fat.";
                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                }
                // Written for every muscle-gain case, after the branch has set the target.
                String target_bmi_text = "<b>BMI = " + target_bmi + "</b>";
                text_goal_summary_screen_fragment_target_bmi_value.setText(Html.fromHtml(target_bmi_text));
                text_goal_summary_screen_fragment_target_weight_value.setText(String.valueOf(target_weight));
            } else if (fitnessgoal.equals(GENERAL_FITNESS)) {
                int target_bmi = 0;
                int target_weight = 0;
                String u_needto_text = "";
                int estimated_time = 0;
                // Branches are tried in order. 27 exactly lands here, so the next case covers only
                // values above 25 and below 27, and 25 exactly falls to the third case.
                if (c_bmi_d >= 27) {// lose fat
                    // Loses toward BMI 25, using the same month formula as the lose-fat goal.
                    target_bmi = 25;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    // in months
                    estimated_time = (int) Math.ceil(Math.min(2 * (current_weight - target_weight) / 3.5, 16)) / 2;

                    if (estimated_time == 0 || estimated_time == 1)
                        u_needto_text = "Lose <b><font color=\"" + _color + "\">" + (current_weight - target_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " month</font></b>";
                    else
                        u_needto_text = "Lose <b><font color=\"" + _color + "\">" + (current_weight - target_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " months</font></b>";

                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                    // The estimated-time view stays visible and is reused for this note.
                    text_goal_summary_screen_fragment_estimated_time_text.setText("The workouts will also increase your strength, stamina and flexibility.");
                } else if (c_bmi_d > 25 && c_bmi_d <= 27) {
                    // Ask user to lose excess fat
                    target_bmi = 22;
                    // Between 25 and 27 the target drops to 22, not 25. A BMI of 26 at 1.778 m
                    // aims for 22 × 3.161 = 69.5, truncated to 69 kg.
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    // in months
                    estimated_time = (int) Math.ceil(Math.min(2 * (current_weight - target_weight) / 3.5, 16)) / 2;

                    if (estimated_time == 0 || estimated_time == 1)
                        u_needto_text = "Lose <b><font color=\"" + _color + "\">" + (current_weight - target_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " month</font></b>";
                    else
                        u_needto_text = "Lose <b><font color=\"" + _color + "\">" + (current_weight - target_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time + " months</font></b>";

                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                    text_goal_summary_screen_fragment_estimated_time_text.setText("The workouts will also increase your strength, stamina and flexibility.");
                } else if (c_bmi_d <= 25 && c_bmi_d >= 19) {
                    // From 19 to 25 the target is 22, but no weight change is asked for and the
                    // time line is hidden.
                    target_bmi = 22;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    String strength_text = "Increase strength, stamina and flexibility.";
                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(strength_text));
                    text_goal_summary_screen_fragment_estimated_time_text.setVisibility(View.GONE);

                } else if (c_bmi_d < 19) {
                    // Ask user to gain weight
                    target_bmi = 19;
                    target_weight = Double.valueOf(target_bmi * Math.pow(current_Height_in_Metres, 2d)).intValue();
                    // Same month formula as the gain cases above, applied to target minus current
                    // weight.
                    int estimated_time1 = (int) Math.ceil(Math.min(2 * (target_weight - current_weight) / 3.5, 16)) / 2;

                    if (estimated_time1 == 0 || estimated_time1 == 1)
                        u_needto_text = "Gain <b><font color=\"" + _color + "\">" + (target_weight - current_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time1 + " month</font></b>";
                    else
                        u_needto_text = "Gain <b><font color=\"" + _color + "\">" + (target_weight - current_weight) + " kg</font></b>  in <b><font color=\"" + _color + "\">" + estimated_time1 + " months</font></b>";
                    text_goal_summary_screen_fragment_u_needto_text.setText(Html.fromHtml(u_needto_text));
                    text_goal_summary_screen_fragment_estimated_time_text.setText("The workouts will also increase your strength, stamina and flexibility.");
                }
                String target_bmi_text = "<b>BMI = " + target_bmi + "</b>";
                text_goal_summary_screen_fragment_target_bmi_value.setText(Html.fromHtml(target_bmi_text));
                text_goal_summary_screen_fragment_target_weight_value.setText(String.valueOf(target_weight));
            }
        }
    }

    /**
     * Picks the next registration screen. With a wizard, an age over 24 from the date of birth, or
     * the lose-fat goal, leads to the mobile number screen, and anything else leads to the
     * challenge screen. Without a wizard it always goes to the challenge screen. Each path
     * replaces the container's fragment and pushes the move onto the back stack, so Back returns
     * to the previous entry.
     */
    @Click(R.id.button_goal_summary_fragment_next)
    void onNextClick() {
        if (wizard != null) {
            Date dob = new Date(wizard.getDob());
            int age = Utils.calculateAge(dob);
            // The single | evaluates both sides, so the fitness goal is read even when the age
            // test is already true. Age 30 with goal "0" goes to the mobile number screen; age 20
            // with goal "1" goes to the challenge screen.
            if (age > 24 | wizard.getFitnessGoal().equals(LOOSE_FAT)) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.registerOrLoginFragmentContainer, new MobileNumberFragment_());
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.registerOrLoginFragmentContainer, new BeginChallengeScreenFragment_());
                transaction.addToBackStack(null);
                transaction.commit();
            }
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.registerOrLoginFragmentContainer, new BeginChallengeScreenFragment_());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Attachment comes before onCreateView and init in the fragment lifecycle, so a
     * RegisterOrLoginActivity host is stored before init might need it as the fallback context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RegisterOrLoginActivity) {
            currentActivity = (RegisterOrLoginActivity) context;
        }
    }
}
