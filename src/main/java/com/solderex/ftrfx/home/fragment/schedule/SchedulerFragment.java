/*
 * Lets the user pick workout weekdays, a time of day and whether to be reminded by alarm, by
 * notification or both, then schedules weekly repeating AlarmManager broadcasts to AlarmReceiver
 * for each chosen day. init restores the last saved choices from preferences into the checkboxes,
 * switches and time button, and checkbox changes keep weekdayIndex in step with the screen. The
 * nested SelectTimeFragment writes the picked hour and minute into static fields that the outer
 * class reads when scheduling. confirmAlarm checks the choices through a dialog, cancels the
 * alarms recorded in oldweekdayIndex, registers new ones, saves three preferences and can move to
 * the dashboard. onAttach must run before init, because init and the alarm code rely on
 * currentActivity.
 */
package com.solderex.ftrfx.home.fragment.schedule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.dashboard.OverviewFragment_;
import com.solderex.ftrfx.home.reciever.AlarmReceiver;
import com.solderex.ftrfx.home.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.schedule_fragment)
public class SchedulerFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static so the static populateSetTime in SelectTimeFragment can write the time label without
     * an instance of this fragment; view injection reassigns it each time the views are bound.
     */
    @ViewById(R.id.btn_schedule_fragment_set_time)
    static Button btnScheduleFragmentSetTime;
    @ViewById(R.id.switch_schedule_fragment_alarm)
    Switch switch_schedule_fragment_alarm;
    @ViewById(R.id.switch_schedule_fragment_notification)
    Switch switch_schedule_fragment_notification;
    @ViewById(R.id.radioGroup_schedule_fragment_days_of_week)
    RadioGroup radioGroupScheduleFragmentDaysOfWeek;
    @ViewById(R.id.radio_btn_schedule_fragment_sunday)
    CheckBox checkBoxScheduleFragmentSunday;
    @ViewById(R.id.radio_btn_schedule_fragment_monday)
    CheckBox checkBoxScheduleFragmentMonday;
    @ViewById(R.id.radio_btn_schedule_fragment_tuesday)
    CheckBox checkBoxScheduleFragmentTuesday;
    @ViewById(R.id.radio_btn_schedule_fragment_wednesday)
    CheckBox checkBoxScheduleFragmentWednesday;
    @ViewById(R.id.radio_btn_schedule_fragment_thursday)
    CheckBox checkBoxScheduleFragmentThursday;
    @ViewById(R.id.radio_btn_schedule_fragment_friday)
    CheckBox checkBoxScheduleFragmentFriday;
    @ViewById(R.id.radio_btn_schedule_fragment_satureday)
    CheckBox checkBoxScheduleFragmentSatureday;

    @ViewById(R.id.text_schedule_fragment_select_days)
    TextView text_schedule_fragment_select_days;
    @ViewById(R.id.text_schedule_fragment_select_time)
    TextView text_schedule_fragment_select_time;
    @ViewById(R.id.text_schedule_fragment_title)
    TextView text_schedule_fragment_title;
    @ViewById(R.id.text_schedule_fragment_alarm)
    TextView text_schedule_fragment_alarm;
    @ViewById(R.id.text_schedule_fragment_notification)
    TextView text_schedule_fragment_notification;

    Typeface tf;

    /**
     * Static for the same reason, so onTimeSet in SelectTimeFragment can reveal it after a time is
     * picked.
     */
    @ViewById(R.id.button_schedule_fragment_confirm_alarm)
    static Button button_schedule_fragment_confirm_alarm;

    /**
     * Days currently selected, as Calendar.DAY_OF_WEEK numbers (1 is Sunday through 7 is
     * Saturday), in the order they were added; it is the source for scheduling and saving.
     */
    private ArrayList<Integer> weekdayIndex;
    /**
     * Days whose alarms were last registered or restored from preferences; cancelAlarms uses it to
     * find the old PendingIntents, then clears it.
     */
    private ArrayList<Integer> oldweekdayIndex;
    /**
     * Static because SelectTimeFragment, a static nested class, sets it through populateSetTime;
     * confirmAlarm reads it and stores it as "hour:minute".
     */
    private static int alarmHour = 0;
    private static  int alarmMinute = 0;
    /**
     * Tells the Ok button whether to open the dashboard; confirmAlarm sets it true first and
     * clears it on each branch that only reports a problem.
     */
    private boolean isNavigateToDashboard = false;
    private Context context;
    private HomeActivity currentActivity;


    @ViewById(R.id.scrollview_layout)
    ScrollView scrollview_layout;

    @App
    SolderexApplication solderexApplication;


    @AfterViews
    void init() {

        // Falls back to the application context of the activity stored in onAttach when getContext
        // returns null.
        context = (getContext() != null ? getContext() : currentActivity.getApplicationContext());
        currentActivity.setFragmentTitle("My Schedule");

        weekdayIndex = new ArrayList<>();
        oldweekdayIndex = new ArrayList<>();
        button_schedule_fragment_confirm_alarm.setVisibility(View.INVISIBLE);

        // An empty default marks a preference that was never saved, which is what the three checks
        // below test for.
        String jsonWeekdayIndex = Utils.readPreferenceData(solderexApplication.getApplicationContext(), "selectedWeekDays", "");
        String hourOfdayString = Utils.readPreferenceData(solderexApplication.getApplicationContext(), "alarmtime", "");
        String switchStatusString = Utils.readPreferenceData(solderexApplication.getApplicationContext(), "switchstatus", "");
        if (!jsonWeekdayIndex.equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
            // Restores the saved days into oldweekdayIndex as well, so the next confirmAlarm
            // cancels the alarms registered under them before scheduling new ones.
            oldweekdayIndex = gson.fromJson(jsonWeekdayIndex, type);
            weekdayIndex.addAll(oldweekdayIndex);
        } else {
            // With nothing saved, the default is days 1, 3, 5 and 7, which are Sunday, Tuesday,
            // Thursday and Saturday in Calendar numbering.
            weekdayIndex.add(1);
            weekdayIndex.add(3);
            weekdayIndex.add(5);
            weekdayIndex.add(7);

        }
        // Runs before the checkbox listeners are attached below, so these setChecked calls do not
        // feed back into weekdayIndex and add each day a second time.
        displaySelectedDays(weekdayIndex);

        if (!hourOfdayString.equals("")) {

            // The saved time has the form written by confirmAlarm, for example "7:5" for 07:05,
            // without padding; anything that does not split into two parts is ignored.
            String[] time = hourOfdayString.split(":");
            if (time.length == 2) {
               alarmHour = Integer.parseInt(time[0]);
               alarmMinute = Integer.parseInt(time[1]);

                SelectTimeFragment.populateSetTime(alarmHour, alarmMinute);

            }
        }
        if (!switchStatusString.equals("")) {
            // Stored as "alarm:notification", for example "true:false"; Boolean.parseBoolean
            // treats any text other than "true" as false.
            String[] switchstatus = switchStatusString.split(":");
            if (switchstatus.length == 2) {

                switch_schedule_fragment_alarm.setChecked(Boolean.parseBoolean(switchstatus[0]));
                switch_schedule_fragment_notification.setChecked(Boolean.parseBoolean(switchstatus[1]));

                // This repaints the time label from alarmHour/alarmMinute, which are 0:00 ("00 : 00
                // AM") unless a time was loaded or set earlier.
                SelectTimeFragment.populateSetTime(alarmHour, alarmMinute);

            }
        }


        // populateSetTime always writes a label that contains ":", so the confirm button is shown
        // only once a time has been painted on the button.
        if (btnScheduleFragmentSetTime.getText().toString().contains(":")) {
            button_schedule_fragment_confirm_alarm.setVisibility(View.VISIBLE);

        }

        checkBoxScheduleFragmentSunday.setOnCheckedChangeListener(this);
        checkBoxScheduleFragmentMonday.setOnCheckedChangeListener(this);
        checkBoxScheduleFragmentTuesday.setOnCheckedChangeListener(this);
        checkBoxScheduleFragmentWednesday.setOnCheckedChangeListener(this);
        checkBoxScheduleFragmentThursday.setOnCheckedChangeListener(this);
        checkBoxScheduleFragmentFriday.setOnCheckedChangeListener(this);
        checkBoxScheduleFragmentSatureday.setOnCheckedChangeListener(this);
        // Days, labels and switches all get the font named by R.string.font_style.
        View[] views={checkBoxScheduleFragmentSunday,checkBoxScheduleFragmentMonday,checkBoxScheduleFragmentTuesday,checkBoxScheduleFragmentWednesday,checkBoxScheduleFragmentThursday,checkBoxScheduleFragmentFriday,checkBoxScheduleFragmentSatureday,
                text_schedule_fragment_select_days,text_schedule_fragment_select_time,text_schedule_fragment_title,switch_schedule_fragment_alarm,switch_schedule_fragment_notification,text_schedule_fragment_alarm,text_schedule_fragment_notification};
        Utils.changeCustomFont(context,views,context.getString(R.string.font_style));
    }


    /**
     * Checks the box and whitens the text for each day number from 1 to 7; any other value falls
     * through the switch and is ignored.
     */
    private void displaySelectedDays(ArrayList<Integer> weekdayIndex) {
        for (Integer i : weekdayIndex) {
            switch (i) {
                case 1:
                    checkBoxScheduleFragmentSunday.setChecked(true);
                    checkBoxScheduleFragmentSunday.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 2:
                    checkBoxScheduleFragmentMonday.setChecked(true);
                    checkBoxScheduleFragmentMonday.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 3:
                    checkBoxScheduleFragmentTuesday.setChecked(true);
                    checkBoxScheduleFragmentTuesday.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 4:
                    checkBoxScheduleFragmentWednesday.setChecked(true);
                    checkBoxScheduleFragmentWednesday.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 5:
                    checkBoxScheduleFragmentThursday.setChecked(true);
                    checkBoxScheduleFragmentThursday.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 6:
                    checkBoxScheduleFragmentFriday.setChecked(true);
                    checkBoxScheduleFragmentFriday.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case 7:
                    checkBoxScheduleFragmentSatureday.setChecked(true);
                    checkBoxScheduleFragmentSatureday.setTextColor(Color.parseColor("#ffffff"));
                    break;
            }
        }


    }
    /**
     * Validates the selection and shows a single dialog whose message and buttons depend on the
     * case: no days, no reminder type, fewer than three days, or success.
     */
    @Click(R.id.button_schedule_fragment_confirm_alarm)
    void confirmAlarm() {
        isNavigateToDashboard = true;

        // Fetched once here and captured by the scheduling loop below.
        final AlarmManager mgrAlarm = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);

        final Dialog confirmdialogDialog = new Dialog(currentActivity);
        confirmdialogDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmdialogDialog.setContentView(R.layout.dialog_box_for_confirm_alarm);
        confirmdialogDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button dialogBack = (Button) confirmdialogDialog.findViewById(R.id.button_alarm_confirm_dailog_back);
        final Button dialogContinue = (Button) confirmdialogDialog.findViewById(R.id.button_alarm_confirm_dailog_continue);
        final TextView dialogMessage = (TextView) confirmdialogDialog.findViewById(R.id.text_alarm_confirm_dialogue_message);
        final Button dialogButtonOk = (Button) confirmdialogDialog.findViewById(R.id.buttonOk);
        View[] views=new View[]{dialogBack,dialogContinue,dialogMessage,dialogButtonOk};
        // Gives the dialog buttons and message the same custom font as the screen.
        Utils.changeCustomFont(context,views,context.getString(R.string.font_style));

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                {

                    // Opens the dashboard only while isNavigateToDashboard is true; on the problem
                    // messages it was cleared, so Ok just closes the dialog.
                    if (!dialogMessage.getText().toString().equals("Please choose how you would like to be recommended.") && isNavigateToDashboard) {
                        confirmdialogDialog.cancel();
                        FragmentTransaction transaction = currentActivity.getSupportFragmentManager().beginTransaction();

                        /** Replace the main Container with given fragment */
                        transaction.replace(R.id.container, new OverviewFragment_());

                        /** adding each fragment to a back stack to show the order of Fragments */
                        transaction.addToBackStack(null);

                        /** Optimized like HomeActivity's own, so a drawer item clearing the back stack does not bring this screen back */
                        transaction.setAllowOptimization(true);

                        /** Commit the Transaction */
                        transaction.commit();
                    }
                    else
                    {
                        // Resets the flag so a later Ok in the same dialog does not stay blocked.
                        confirmdialogDialog.cancel();
                        isNavigateToDashboard = true;
                    }
                }
            }
        });

        dialogBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmdialogDialog.cancel();

            }
        });

        // Continue accepts the under-three-days warning: it swaps in the success message and
        // leaves only Ok, which then opens the dashboard.
        dialogContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogMessage.setText("Cool, we'll remind you when it's time to workout.");
                isNavigateToDashboard = true;
                dialogBack.setVisibility(View.GONE);
                dialogContinue.setVisibility(View.GONE);
                dialogButtonOk.setVisibility(View.VISIBLE);

            }
        });

        // An empty selection stops here, so no alarms are cancelled or rescheduled and no
        // preferences change.
        if (weekdayIndex.size() == 0) {


            dialogMessage.setText("Please choose the days when you would like to workout.");
            isNavigateToDashboard = false;
            confirmdialogDialog.show();
        } else if (switch_schedule_fragment_alarm.isChecked() || switch_schedule_fragment_notification.isChecked()) {
            // The warning only changes the dialog; the scheduling below runs anyway, so pressing
            // Back closes the dialog while the new alarms and preferences are already in place.
            if (weekdayIndex.size() <3) {

                dialogMessage.setText("We recommended that you workout at least 3 days a week.");
                isNavigateToDashboard = false;
                dialogBack.setVisibility(View.VISIBLE);
                dialogContinue.setVisibility(View.VISIBLE);
                dialogButtonOk.setVisibility(View.GONE);
                confirmdialogDialog.show();

            }
            // Removes the alarms for the previously stored days first, so a day that was unchecked
            // does not keep firing.
            cancelAlarms();
            for (int i = 0; i < weekdayIndex.size(); i++) {

                Intent myIntent = new Intent(currentActivity, AlarmReceiver.class);
                myIntent.putExtra("isAlarmEnabled", switch_schedule_fragment_alarm.isChecked());
                myIntent.putExtra("isNotificationEnabled", switch_schedule_fragment_notification.isChecked());
                // The day number, 1 to 7, is the request code, so each weekday has its own
                // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an existing one with
                // the current switch states.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(currentActivity, weekdayIndex.get(i), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                // Setting DAY_OF_WEEK moves the date to that day inside the current calendar week,
                // which may be earlier than today.
                calendar.set(Calendar.DAY_OF_WEEK, weekdayIndex.get(i)); //choose your day
                calendar.set(Calendar.HOUR_OF_DAY, alarmHour);
                calendar.set(Calendar.MINUTE, alarmMinute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A time already past is pushed a week ahead: on a Wednesday at 10:00, Monday
                // 09:00 lands on this week's Monday, which is past, so it becomes next Monday
                // 09:00.
                if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                }
                long timeToExecute = calendar.getTimeInMillis();
                // Repeats every 7 days (INTERVAL_DAY * 7) from the first trigger, waking the
                // device.
                mgrAlarm.setRepeating(AlarmManager.RTC_WAKEUP, timeToExecute, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
            String jsonWeekdayIndex = gson.toJson(weekdayIndex, type);
            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "selectedWeekDays", jsonWeekdayIndex);
            // Saved without padding, for example 7 and 5 become "7:5", which init splits and
            // parses back.
            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "alarmtime", alarmHour + ":" + alarmMinute);
            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "switchstatus", switch_schedule_fragment_alarm.isChecked() + ":" + switch_schedule_fragment_notification.isChecked());
            // cancelAlarms has just emptied oldweekdayIndex, so after this it holds exactly the
            // days scheduled above.
            oldweekdayIndex.addAll(weekdayIndex);
            confirmdialogDialog.show();


        } else {
            // Neither switch is on, so nothing is scheduled and the flag is cleared so Ok only
            // closes the dialog.
            dialogMessage.setText("Please choose how you would like to be reminded.");
            isNavigateToDashboard = false;
            confirmdialogDialog.show();

        }

    }

    /**
     * Opens the time picker; the chosen time returns through onTimeSet, not through this method.
     */
    @Click(R.id.btn_schedule_fragment_set_time)
    void setTime(){
        DialogFragment newFragment = new SelectTimeFragment();
        newFragment.show(getFragmentManager(), "TimePicker");

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Every listener registered in init is on a CheckBox, so the cast holds.
        CheckBox checkBox = (CheckBox) buttonView;
        if (isChecked) {
            // Checked days show white text and unchecked days black, matching what
            // displaySelectedDays sets for the restored days.
            checkBox.setTextColor(Color.parseColor("#ffffff"));
        } else {
            checkBox.setTextColor(Color.parseColor("#000000"));
        }
        addOrRemoveDayOfWeekFromAlarm(checkBox, isChecked);
    }

    /**
     * Maps each checkbox id to its Calendar day number, 1 for Sunday through 7 for Saturday, and
     * adds or removes that number in weekdayIndex.
     */
    private void addOrRemoveDayOfWeekFromAlarm(CheckBox checkBox, boolean isChecked) {
        switch (checkBox.getId()) {
            case R.id.radio_btn_schedule_fragment_sunday:
                if (isChecked) {
                    weekdayIndex.add(1);
                } else {
                    // removeAll with a one-element list removes that value everywhere; remove(1)
                    // would instead remove the element at index 1.
                    weekdayIndex.removeAll(Arrays.asList(1));
                }
                break;
            case R.id.radio_btn_schedule_fragment_monday:
                if (isChecked) {
                    weekdayIndex.add(2);
                } else {
                    weekdayIndex.removeAll(Arrays.asList(2));
                }
                break;
            case R.id.radio_btn_schedule_fragment_tuesday:
                if (isChecked) {
                    weekdayIndex.add(3);
                } else {
                    weekdayIndex.removeAll(Arrays.asList(3));
                }
                break;
            case R.id.radio_btn_schedule_fragment_wednesday:
                if (isChecked) {
                    weekdayIndex.add(4);
                } else {
                    weekdayIndex.removeAll(Arrays.asList(4));
                }
                break;
            case R.id.radio_btn_schedule_fragment_thursday:
                if (isChecked) {
                    weekdayIndex.add(5);
                } else {
                    weekdayIndex.removeAll(Arrays.asList(5));
                }
                break;
            case R.id.radio_btn_schedule_fragment_friday:
                if (isChecked) {
                    weekdayIndex.add(6);
                } else {
                    weekdayIndex.removeAll(Arrays.asList(6));
                }
                break;
            case R.id.radio_btn_schedule_fragment_satureday:
                if (isChecked) {
                    weekdayIndex.add(7);
                } else {
                    weekdayIndex.removeAll(Arrays.asList(7));
                }
                break;
        }
    }

    /**
     * Static nested dialog, so it reaches the outer class only through its static fields and
     * buttons.
     */
    public static final class SelectTimeFragment extends DialogFragment implements  TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Only the date is moved back a day; hour and minute are left unchanged, so the picker
            // opens at the current time.
            Calendar oldDate = Calendar.getInstance();
            oldDate.set(oldDate.get(Calendar.YEAR), oldDate.get(Calendar.MONTH), oldDate.get(Calendar.DATE) - 1);
            // The final false asks for 12-hour mode with AM and PM.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, oldDate.get(Calendar.HOUR_OF_DAY), oldDate.get(Calendar.MINUTE), false);

            return timePickerDialog;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            populateSetTime(hourOfDay, minute);
            // Shows the confirm button once a time has been picked, as init does when it finds a
            // restored time.
            button_schedule_fragment_confirm_alarm.setVisibility(View.VISIBLE);


        }

        /**
         * Stores the time for scheduling and formats the label as "hh : mm AM/PM": 13:05 becomes
         * "01 : 05 PM", 12:30 stays "12 : 30 PM", and hour 0 stays 00 with AM.
         */
        public static void populateSetTime(int hourOfDay, int minute) {
            alarmHour = hourOfDay;
            alarmMinute = minute;
            String am_pm = "";

            // Only hour and minute are set on today's date; the Calendar works out AM_PM from the
            // hour of day.
            Calendar datetime = Calendar.getInstance();
            datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            datetime.set(Calendar.MINUTE, minute);



            if (datetime.get(Calendar.AM_PM) == Calendar.AM)
                am_pm = "AM";
            else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
                am_pm = "PM";

            // Only hours 13 to 23 are reduced, so 12 keeps showing as 12.
            if(hourOfDay>12)
                hourOfDay =hourOfDay - 12;
            String hour=hourOfDay > 9 ? String.valueOf(hourOfDay):"0"+hourOfDay;
            String min=(minute > 9 ?String.valueOf(minute):"0"+minute);


            btnScheduleFragmentSetTime.setText(hour + " : " + min + " " + am_pm);




        }
    }


    /**
     * Cancels by request code and receiver class alone; PendingIntent matching ignores extras, so
     * the intents without extras still match the alarms that were set with them.
     */
    private void cancelAlarms() {
        if (oldweekdayIndex != null && oldweekdayIndex.size() > 0) {
            for (int i = 0; i < oldweekdayIndex.size(); i++) {

                AlarmManager mgrAlarm = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
                Intent myIntent = new Intent(currentActivity, AlarmReceiver.class);
                // Flag 0 returns the existing PendingIntent for this day when there is one, which
                // is the one cancel needs.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(currentActivity, oldweekdayIndex.get(i), myIntent, 0);
                mgrAlarm.cancel(pendingIntent);

            }
            // Cleared so a second confirm does not cancel these days again; confirmAlarm then
            // refills it with the new days.
            oldweekdayIndex.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host Activity is cast to HomeActivity, which init, confirmAlarm and cancelAlarms use
        // for the title, system services and fragment transactions.
        if (context instanceof Activity){
            currentActivity=(HomeActivity) context;


        }


    }
}
