/*
 * Lets the user choose a body weight in kilograms (30 to 200, default 68) and stores it in the
 * shared Wizard as a Weight. Below KitKat an ActualNumberPicker drives the value through
 * onValueChanged, and onTouch moves the value label after each change. From KitKat on, a
 * ScrollingValuePicker ruler sets the label text when its scroll stops. The label text is the
 * source of truth: populateWeight parses it and writes the Weight into the Wizard.
 * isScrollingStopped blocks Continue and makes isFragmentEnabled return false while the ruler is
 * still settling.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.FragmentEnableListner;
import com.solderex.ftrfx.home.utils.DWUtils;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.entity.Weight;
import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.fragments.UserRegistrationProgressDetailsFragment;
import com.solderex.ftrfx.view.ObservableHorizontalScrollView;
import com.solderex.ftrfx.view.ScrollingValuePicker;

import me.angrybyte.numberpicker.listener.OnValueChangeListener;
import me.angrybyte.numberpicker.view.ActualNumberPicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.weight_select_fragment)
public class RegistrationWeightSelectFragment extends Fragment implements OnValueChangeListener, FragmentEnableListner, View.OnTouchListener {

    @ViewById(R.id.actual_picker_registration_weight_select_fragment)
    ActualNumberPicker actual_picker_registration_weight_select_fragment;

    @ViewById(R.id.btn_registration_weight_select_fragment_continue)
    Button btn_registration_weight_select_fragment_continue;

    @ViewById(R.id.text_registration_weight_select_fragment_how_much_do_u_weigh)
    TextView text_registration_weight_select_fragment_how_much_do_u_weigh;

    @ViewById(R.id.text_registration_weight_select_fragment_kg)
    TextView text_registration_weight_select_fragment_kg;

    @ViewById(R.id.text_registration_weight_select_fragment_weight_value)
    TextView text_registration_weight_select_fragment_weight_value;

    @ViewById(R.id.scrolling_value_picker_registration_weight_select_fragment)
    ScrollingValuePicker scrolling_value_picker_registration_weight_select_fragment;

    /**
     * Passed to setViewMultipleSize and read back through getViewMultipleSize when DWUtils
     * converts a scroll offset to a value, so both uses stay consistent.
     */
    private static final float LINE_RULER_MULTIPLE_SIZE = 3.5f;
    /**
     * These bounds are given to setMaxValue as (min, max) but to DWUtils as (max, min); the
     * argument order matters in each call.
     */
    private static final float MIN_WEIGHT = 30;
    private static final float MAX_WEIGHT = 200;
    /**
     * Screen width in pixels, read in init and used by onTouch to keep the label on screen.
     */
    private int width;

    private Wizard wizard;
    private Weight weight;

    RegisterOrLoginActivity currentActivity;
    UserRegistrationProgressDetailsFragment userRegistrationProgressDetailsFragment;
    Context context;

    /**
     * Goes false when a finger lifts off the ruler and true again in onScrollStopped; it starts
     * true so an untouched ruler does not block Continue.
     */
    private boolean isScrollingStopped = true;
    /**
     * Set by onValueChanged and cleared by the next onTouch, so the label is repositioned at most
     * once per value change.
     */
    private boolean isValueChanged = false;

    public RegistrationWeightSelectFragment() {
        wizard = RegisterOrLoginActivity.instance();
    }

    @AfterViews
    void init() {
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        weight = new Weight();
        isScrollingStopped = true;

        View[] views = {text_registration_weight_select_fragment_how_much_do_u_weigh, text_registration_weight_select_fragment_kg,
                text_registration_weight_select_fragment_weight_value, btn_registration_weight_select_fragment_continue};

        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));

        // Seeds the label with the default, because populateWeight reads the value from this text
        // and not from either picker.
        text_registration_weight_select_fragment_weight_value.setText("68");

        weight.setValue(68);
        weight.setUnit("Kg");

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            actual_picker_registration_weight_select_fragment.setListener(this);
            actual_picker_registration_weight_select_fragment.setOnTouchListener(this);
            // Only on this older path, the wizard's workout frequency is also cleared to "".
            wizard.setWorkoutFrequency("");
            actual_picker_registration_weight_select_fragment.setValue(68);
        }
        else {
            initRulerView();
            // Matches the ruler's starting position to the 68 already shown in the label.
            scrolling_value_picker_registration_weight_select_fragment.setInitValue(68.0f);
        }

    }

    @Click(R.id.btn_registration_weight_select_fragment_continue)
    void onContinue() {
        // While the ruler is still settling, a tap does nothing; on older devices the number
        // picker never blocks it.
        if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) || isScrollingStopped ) {
            try {
                // Syncs the Wizard with the label before the pager moves, so the shown value is
                // what gets stored.
                populateWeight();
                // Fetched again from the current activity rather than relying on the reference
                // cached in onAttach; a null result skips the page advance but not the analytics.
                userRegistrationProgressDetailsFragment = ((RegisterOrLoginActivity) getActivity()).getInstance();
                if (userRegistrationProgressDetailsFragment != null) {
                    userRegistrationProgressDetailsFragment.incrementViewPagerFragment();
                }
                Utils.amplitudeAnalytics("on_boarding_third_next_button_click", "on_boarding_third_next_button_click", "on_boarding_third_next_button_click");
                Utils.firebaseAnalytics("on_boarding_third_next_button_click", "on_boarding_third_next_button_click", "on_boarding_third_next_button_click");
            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement UserRegistrationProgressInfo");
            }
        }
    }

    @Override
    public void onValueChanged(int oldValue, int newValue) {
        // Flags the change so the next touch event moves the label next to the finger.
        isValueChanged = true;
        populateWeight();
        text_registration_weight_select_fragment_weight_value.setText(""+newValue);
    }

    @Override
    public boolean isFragmentEnabled() {
        // Returns false only while the ruler is scrolling; otherwise it syncs the Wizard with the
        // label and allows leaving the page.
        boolean retVal = true;
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
            populateWeight();
        }
        else {
            if ( isScrollingStopped ) {
                populateWeight();
            }
            else {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Parses the label as an int, for example "68" gives a Weight of 68 "Kg". It returns without
     * touching the Wizard if the label is not bound yet or its text is not a whole number.
     */
    void populateWeight() {
        int weightVal = 0;
        try {
            if ( text_registration_weight_select_fragment_weight_value == null ) {
                return ;
            }
            weightVal = Integer.parseInt(text_registration_weight_select_fragment_weight_value.getText().toString());
        }catch (Exception e) {
            // Ignore.
            return ;
        }
        weight.setValue(weightVal);
        weight.setUnit("Kg");
        wizard.setWeight(weight);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the pre-KitKat number picker routes touches here, and only after a value change.
        if ( (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) && isValueChanged) {
            isValueChanged = false;
            float newPos = 0;
            // Clamps the label's x to between 45 and width minus 150; with a width of 1080, a
            // touch at x 1000 places it at 930, at 20 places it at 45, and at 500 leaves it at
            // 500.
            if ( event.getX() > (width-150) ) {
                newPos = width-150;
            }
            else if ( event.getX() < 45  ) {
                newPos = 45;
            }
            else {
                newPos = event.getX();
            }
            text_registration_weight_select_fragment_weight_value.setX(newPos);
        }
        // Returning false leaves the event unconsumed, so the number picker still handles the
        // gesture.
        return false;
    }

    private void initRulerView() {
        // Set multiple size of ruler view
        scrolling_value_picker_registration_weight_select_fragment.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        // Set min and max value
        scrolling_value_picker_registration_weight_select_fragment.setMaxValue(MIN_WEIGHT, MAX_WEIGHT);
        // Set multiple of line value
        scrolling_value_picker_registration_weight_select_fragment.setValueTypeMultiple(5);
        // Add touch listener to start scroll task
        scrolling_value_picker_registration_weight_select_fragment.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Lifting the finger starts the scroller task, which is expected to report
                // onScrollStopped; until then Continue is blocked.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    scrolling_value_picker_registration_weight_select_fragment.getScrollView().startScrollerTask();
                    isScrollingStopped = false;
                }
                return false;
            }
        });

        // Set scroll changed listener to get recently change of scroll view
        scrolling_value_picker_registration_weight_select_fragment.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {

            @Override
            public void onScrollStopped(int scrollX, int scrollY) {

                // DWUtils turns the stop position into a weight and scrolls the nearest mark to
                // the centre; the returned value becomes the label text that populateWeight
                // parses.
                text_registration_weight_select_fragment_weight_value.setText("" + DWUtils.getValueAndScrollItemToCenter(
                        scrolling_value_picker_registration_weight_select_fragment.getScrollView(), scrollX, scrollY, MAX_WEIGHT, MIN_WEIGHT,
                        scrolling_value_picker_registration_weight_select_fragment.getViewMultipleSize()));
                isScrollingStopped = true;
            }

            @Override
            public void onScrollChanged(ObservableHorizontalScrollView view, int scrollX, int scrollY) {

            }
        });
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);

        // Only a RegisterOrLoginActivity host is cached; any other host leaves currentActivity
        // null.
        if ( context instanceof RegisterOrLoginActivity) {

            currentActivity = (RegisterOrLoginActivity) context;
            try {
                userRegistrationProgressDetailsFragment = currentActivity.getInstance();
            } catch (ClassCastException e) {
                throw new ClassCastException(currentActivity.toString()
                        + " must implement UserRegistrationProgressInfo");
            }
        }

    }
}
