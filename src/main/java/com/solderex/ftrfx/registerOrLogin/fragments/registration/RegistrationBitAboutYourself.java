/*
 * Collects the user's gender and date of birth for the first registration step and writes them
 * into a Wizard object. Gender can come from two images or from a radio group, and both paths set
 * the checked radio, the highlighted image and the wizard's gender char. The date is typed into
 * three text fields, or picked in a date dialog, and joined into editTextDOB as day/month/year.
 * Saripaar validation of the three fields runs first, and its success callback sets isloadnext
 * after range checks. The Next handler and status() both require isloadnext before they advance
 * the pager or report the step as complete. init() must run after the views are bound, since it
 * creates the validator that the other methods call.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.FragmentEnableListner;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.adapters.UserRegistrationProgressInfo;
import com.solderex.ftrfx.registerOrLogin.entity.Height;
import com.solderex.ftrfx.registerOrLogin.entity.Weight;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 * Initial Registration flow.
 */
@EFragment(R.layout.fragment_registration_bit_about_yourself_2)
public class RegistrationBitAboutYourself extends Fragment implements FragmentEnableListner, Validator.ValidationListener {

    @ViewById(R.id.textViewGender)
    TextView textViewGender;

    @ViewById(R.id.radioGroupGender)
    RadioGroup radioGroupGender;

    @ViewById(R.id.radioButtonMale)
    RadioButton radioButtonMale;

    @ViewById(R.id.radioButtonFemale)
    RadioButton radioButtonFemale;

    @ViewById(R.id.textViewDOB)
    TextView textViewDOB;

    @ViewById(R.id.img_registration_bit_about_urself_man)
    ImageView img_registration_bit_about_urself_man;
    @ViewById(R.id.img_registration_bit_about_urself_woman)
    ImageView img_registration_bit_about_urself_woman;
    @NotEmpty
    @ViewById(R.id.editTextDate)
    EditText editTextDate;

    @NotEmpty
    @ViewById(R.id.editTextMonth)
    EditText editTextMonth;

    @NotEmpty
    @ViewById(R.id.editTextYear)
    EditText editTextYear;
    /**
     * Static, so the nested SelectDateFragment, which holds no reference to this fragment, can
     * write the picked date into it; every instance of this fragment shares it.
     */
    @ViewById(R.id.editTextDOB)
    static EditText editTextDOB;

    @ViewById(R.id.buttonNext)
    Button buttonNext;

    RadioButton selectedGender;

    Context context;

    RegisterOrLoginActivity currentActivity;

    /**
     * Set only by onValidationSucceeded, when day, month and year are all in range; it gates
     * advancing in next_btn_clicked and status().
     */
    boolean isloadnext = false;

    private Validator validator;
    /**
     * Receives gender as 'M' or 'F' and DOB as epoch milliseconds; any other gender char is
     * treated as not selected.
     */
    Wizard wizard;

    Height height;

    Weight weight;

    UserRegistrationProgressDetailsFragment userRegistrationProgressDetailsFragment;

    private UserRegistrationProgressInfo userRegistrationProgressInfo;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The cast assumes the host is RegisterOrLoginActivity, whose getInstance supplies the
            // fragment that moves the pager to the next step.
            currentActivity = (RegisterOrLoginActivity) context;
            try {
                userRegistrationProgressDetailsFragment = currentActivity.getInstance();

            } catch (ClassCastException e) {
                throw new ClassCastException(currentActivity.toString()
                        + " must implement UserRegistrationProgressInfo");
            }
        }
    }



    /**
     * Default constructor
     */
    public RegistrationBitAboutYourself() {
        // Fetched at construction, so the wizard is available before any view exists.
        wizard = RegisterOrLoginActivity.instance();

    }


    @Click(R.id.buttonNext)
    void next_btn_clicked(View v) {
        // Runs the field checks so that isloadnext reflects the current text before it is tested
        // below.
        validator.validate();
        // Overwrites any picked date with the typed values; for example, day 7, month 3 and year Y
        // become 7/3/Y.
        editTextDOB.setText(editTextDate.getText().toString() + "/" + editTextMonth.getText().toString() + "/" + editTextYear.getText().toString());

        Snackbar snackbar;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        try {
            // Non-lenient parsing rejects impossible dates such as 31/2/Y instead of rolling them
            // into March, and on failure the method returns before the wizard is touched.
            simpleDateFormat.setLenient(false);
            date = simpleDateFormat.parse(editTextDOB.getText().toString());

        } catch (Exception e) {
            e.printStackTrace();
            snackbar = Snackbar
                    .make(getView(), "Invalid DOB", Snackbar.LENGTH_SHORT);
            hideKeyBoard();
            snackbar.show();
            return ;
        }

        // DOB is stored before the gender and validation checks, so it is kept even when the step
        // does not advance.
        wizard.setDob(date.getTime());

        if (editTextDOB.getText().toString().length() == 0) {
            snackbar = Snackbar
                    .make(getView(), "Invalid DOB", Snackbar.LENGTH_SHORT);
            hideKeyBoard();
            snackbar.show();
        } else if ((wizard.getGender() != 'M') && (wizard.getGender() != 'F')) {
            snackbar = Snackbar
                    .make(getView(), "Please select gender", Snackbar.LENGTH_SHORT);
            snackbar.show();
        } else if (isloadnext) {
            hideKeyBoard();
            userRegistrationProgressDetailsFragment.incrementViewPagerFragment();
            Utils.amplitudeAnalytics("on_boarding_first_next_button_click","on_boarding_first_next_button_click", "on_boarding_first_next_button_click");
            Utils.firebaseAnalytics("all_workout_click", "on_boarding_first_next_button_click","on_boarding_first_next_button_click");
        }
    }

    /**
     * Highlights the woman image, resets the man image and checks the female radio; the radio
     * group listener from selectGender then applies the same state again.
     */
    @Click(R.id.img_registration_bit_about_urself_woman)
    void onSelectFemale() {
        img_registration_bit_about_urself_woman.setImageResource(R.drawable.womanselected);
        img_registration_bit_about_urself_man.setImageResource(R.drawable.man);
        radioButtonFemale.setChecked(true);
        wizard.setGender('F');
    }
    @Click(R.id.img_registration_bit_about_urself_man)
    void onSelectMale() {
        img_registration_bit_about_urself_woman.setImageResource(R.drawable.woman);
        img_registration_bit_about_urself_man.setImageResource(R.drawable.manselected);
        radioButtonMale.setChecked(true);
        wizard.setGender('M');
    }

    @Override
    public boolean isFragmentEnabled() {
        // Any exception from validation or from status() leaves the answer false.
        boolean update = false;
        try {
            validator.validate();
            update = status();

        } catch (Exception e) {

        }
        return update;
    }

    /**
     * Repeats the Next checks without advancing the pager. It returns true only when isloadnext is
     * set, gender is M or F and the DOB text parses strictly, and it stores the DOB in the wizard
     * on that path; each failure shows a Snackbar.
     */
    public boolean status() {
        Snackbar snackbar;
        boolean update = false;
        editTextDOB.setText(editTextDate.getText().toString() + "/" + editTextMonth.getText().toString() + "/" + editTextYear.getText().toString());

        if (editTextDOB.getText().toString().equals("")) {
            snackbar = Snackbar
                    .make(getView(), "Please enter your DOB", Snackbar.LENGTH_SHORT);
            hideKeyBoard();
            snackbar.show();
        } else if (isloadnext) {

            if ((wizard.getGender() != 'M') && (wizard.getGender() != 'F')) {
                snackbar = Snackbar
                        .make(getView(), "Please select gender", Snackbar.LENGTH_SHORT);
                snackbar.show();
            } else {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                try {
                    simpleDateFormat.setLenient(false);
                    date = simpleDateFormat.parse(editTextDOB.getText().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                    snackbar = Snackbar
                            .make(getView(), "Invalid DOB", Snackbar.LENGTH_SHORT);
                    hideKeyBoard();
                    snackbar.show();

                    return false;
                }

                wizard.setDob(date.getTime());


                update = true;
            }
        }

        return update;
    }


    @Click(R.id.editTextDOB)
    void selectBornDate(View v){
        SelectDateFragment newFragment = new SelectDateFragment();
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        newFragment.show(getChildFragmentManager(), "DatePicker");
    }


    /**
     * Static nested dialog, so it reaches the form only through the static editTextDOB.
     */
    public static final class SelectDateFragment extends android.support.v4.app.DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Default and latest selectable date: 18 years ago, minus one day
            final Calendar oldDate = Calendar.getInstance();
            // Calendar normalizes a day of 0; picking on the 1st gives the last day of the
            // previous month, 18 years back.
            oldDate.set(oldDate.get(Calendar.YEAR)-18, oldDate.get(Calendar.MONTH), oldDate.get(Calendar.DAY_OF_MONTH)-1);

            final DatePickerDialog bornDatePickerDialog = new DatePickerDialog(getContext(), this, oldDate.get(Calendar.YEAR),
                    oldDate.get(Calendar.MONTH), oldDate.get(Calendar.DAY_OF_MONTH));
            // Later dates cannot be chosen, so by the device clock the picked person is at least
            // 18 years and one day old.
            bornDatePickerDialog.getDatePicker().setMaxDate(oldDate.getTimeInMillis());

            return bornDatePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // DatePicker months are zero-based, so March arrives as 2 and is written as 3.
            populateSetDate(yy, mm+1, dd);
        }

        public void populateSetDate(int year, int month, int day) {

            // No zero padding is added: 5 March of year Y becomes 5/3/Y.
            editTextDOB.setText(day + "/" + month + "/" + year);

        }
    }

    @Override
    public void onValidationSucceeded() {
        int minYear;
        int maxYear;
        boolean isDate = false;
        boolean isMonth = false;
        boolean isYear = false;

        Calendar c = Calendar.getInstance();
        // Accepted years run from 99 to 10 years before the current one, so with current year Y,
        // years Y-99 through Y-10 pass.
        minYear = c.get(Calendar.YEAR) - 99;
        maxYear = c.get(Calendar.YEAR) - 10;

        // The fields are non-empty here, because @NotEmpty failures go to onValidationFailed
        // instead.
        int date = Integer.parseInt(editTextDate.getText().toString().trim());
        int month = Integer.parseInt(editTextMonth.getText().toString().trim());
        int year = Integer.parseInt(editTextYear.getText().toString().trim());
        // Day is checked only against 1 to 31, not against the month; the strict parse in the
        // callers handles dates like 30/2.
        if (date >= 1 && date <= 31) {
            isDate = true;
        } else {
            editTextDate.setError("Day should be in range 1 to 31");
        }
        if (month >= 1 && month <= 12) {
            isMonth = true;
        } else {
            editTextMonth.setError("Month should be in range 1 to 12");
        }
        if (year >= minYear && year <= maxYear) {
            isYear = true;
        } else {
            editTextYear.setError("Year should be in range " + minYear + " to " + maxYear);
        }


        // All three checks must pass, and isloadnext is overwritten on every validation, so an
        // earlier success does not carry over.
        isloadnext = (isDate & isMonth & isYear);

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText failures show inline errors; any other view gets a long Toast with the collated
        // message.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }


    @AfterViews
    void init(){
        // Falls back to the application context of the activity stored in onAttach when
        // getContext() is null.
        context = (getContext() != null) ? getContext() : currentActivity.getApplicationContext();
        // The validator is created here, so the validate() calls elsewhere depend on init having
        // run.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Applies the font named by R.string.font_style to these views.
        View[] views = {textViewGender, radioButtonMale, radioButtonFemale, editTextDOB, textViewDOB, buttonNext};
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));

        selectGender();

        height = new Height();
        weight = new Weight();



        // Move focus on to the next field once each one is filled
        editTextDate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Typing a second character moves focus to the month field; deleting back down
                // does not move focus back.
                if(s.length()==2)
                {
                    editTextDate.clearFocus();
                    editTextMonth.requestFocus();
                }
            }
        });

        editTextMonth.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.length()==2)
                {
                    editTextMonth.clearFocus();
                    editTextYear.requestFocus();
                }
            }
        });

        editTextYear.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Four year digits move focus to the Next button.
                if(s.length()==4)
                {
                    editTextYear.clearFocus();
                    buttonNext.requestFocus();
                }
            }
        });



}


    void selectGender(){

        // Radio group changes mirror the image clicks, so either input keeps the images, the
        // radios and the wizard's gender in step.
        radioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.radioButtonFemale) {
                    img_registration_bit_about_urself_man.setImageResource(R.drawable.man);
                    img_registration_bit_about_urself_woman.setImageResource(R.drawable.womanselected);
                    wizard.setGender('F');

                } else if (checkedId == R.id.radioButtonMale) {
                    img_registration_bit_about_urself_woman.setImageResource(R.drawable.woman);
                    img_registration_bit_about_urself_man.setImageResource(R.drawable.manselected);
                    wizard.setGender('M');
                }
            }
        });
    }

    /**
     * Any failure is swallowed, such as a null getCurrentFocus() when no view has focus, so
     * callers still show their Snackbar.
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

}
