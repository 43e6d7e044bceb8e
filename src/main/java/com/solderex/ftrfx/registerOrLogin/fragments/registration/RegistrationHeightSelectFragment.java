/*
 * Lets the user pick a height during registration and keeps it as whole feet and inches in a
 * single Height object that the shared Wizard receives. Below KitKat one number picker supplies
 * centimetres. From KitKat on, two ruler pickers are shown one at a time, one in inches and one in
 * centimetres, and each reports its value when scrolling stops. Picker callbacks, ruler callbacks
 * and the unit buttons update the Height and the label. Continue hands the Height to the Wizard
 * and asks the host's progress fragment to move on, so the host must be a RegisterOrLoginActivity.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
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
import com.solderex.ftrfx.registerOrLogin.entity.Height;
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

@EFragment(R.layout.height_select_fragment)
public class RegistrationHeightSelectFragment extends Fragment implements OnValueChangeListener, FragmentEnableListner, View.OnTouchListener{

    /**
     * Spacing factor handed to both rulers and to the DWUtils scroll calls, so ruler layout and
     * scroll arithmetic use the same scale.
     */
    private static final float LINE_RULER_MULTIPLE_SIZE = 3.5f;
    /**
     * Centimetre ruler bounds are 93 to 244. The inch bounds below are 36 to 96, which is 3 ft to
     * 8 ft.
     */
    private static final float MAX_HEIGHT_CM = 244;
    private static final float MIN_HEIGHT_CM = 93;
    private static final float MAX_HEIGHT_INCHES = 96;
    private static final float MIN_HEIGHT_INCHES = 36;
    /**
     * Set in init from getContext(), or from the application context of the activity stored by
     * onAttach.
     */
    Context context;
    RegisterOrLoginActivity currentActivity;
    /**
     * False means feet and inches are shown. Each unit button handler does nothing when its unit
     * is already selected.
     */
    private boolean isScaleSelectedCM = false;
    /**
     * Cleared when a ruler is released and set again when its scrolling stops. isFragmentEnabled
     * returns it on KitKat and later, so the fragment reports disabled while a ruler is settling.
     */
    private boolean isScrollingStopped = true;

    @ViewById(R.id.text_registration_height_select_fragment_how_tall_are_u)TextView text_registration_height_select_fragment_how_tall_are_u;
    @ViewById(R.id.btn_registration_height_select_fragment_feet)TextView btn_registration_height_select_fragment_feet;
    @ViewById(R.id.btn_registration_height_select_fragment_cm)TextView btn_registration_height_select_fragment_cm;
    @ViewById(R.id.text_registration_height_select_fragment_height_value)TextView text_registration_height_select_fragment_height_value;
    @ViewById(R.id.btn_registration_height_select_fragment_continue)Button btn_registration_height_select_fragment_continue;
    @ViewById(R.id.scrolling_value_picker_registration_height_select_fragment_ft)ScrollingValuePicker scrolling_value_picker_registration_height_select_fragment_ft;
    @ViewById(R.id.scrolling_value_picker_registration_height_select_fragment_cm)ScrollingValuePicker scrolling_value_picker_registration_height_select_fragment_cm;
    @ViewById(R.id.actual_picker_registration_height_select_fragment)
    ActualNumberPicker actual_picker_registration_height_select_fragment;

    UserRegistrationProgressDetailsFragment userRegistrationProgressDetailsFragment;
    /**
     * The one Height instance reused by every conversion and ruler callback. Its feet and inches
     * are always whole numbers.
     */
    private Height height = new Height();
    Wizard wizard ;
    /**
     * Set by the number picker's value callback and consumed by onTouch, so the label only moves
     * after a touch that changed the value.
     */
    boolean isValueChanged=false;
    /**
     * width is the display width in pixels, recorded in init for onTouch. The constructor takes
     * the Wizard from RegisterOrLoginActivity.instance(), so height writes go to that shared
     * object.
     */
    private int width;public RegistrationHeightSelectFragment() {
        wizard = RegisterOrLoginActivity.instance();
    }

    @AfterViews
    void init(){
        // getContext() can be null here, so the activity captured in onAttach is the fallback.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        View[] views = {
                text_registration_height_select_fragment_how_tall_are_u,
                btn_registration_height_select_fragment_feet,
                btn_registration_height_select_fragment_cm,
                text_registration_height_select_fragment_height_value,
                btn_registration_height_select_fragment_continue
        };
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
        // The feet branches below replace this text at once, so it only stays visible when the
        // older branch starts in centimetre mode.
        text_registration_height_select_fragment_height_value.setText("170");

        // Older devices use the single centimetre number picker; newer ones use the two rulers set
        // up by initRulerView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            actual_picker_registration_height_select_fragment.setListener(this);
            actual_picker_registration_height_select_fragment.setSoundEffectsEnabled(true);
            // 167 cm becomes 5'5": 167 × 0.393701 = 65.75 in, 65.75 / 12 truncates to 5 ft, and
            // 65.75 % 12 = 5.75 truncates to 5 in.
            actual_picker_registration_height_select_fragment.setValue(167);

            if(!isScaleSelectedCM) {
                convertToFeetnInches(actual_picker_registration_height_select_fragment.getValue());
                displayHeightInFeetnInches();
            }
            // The fragment's own onTouch moves the height label along with the finger.
            actual_picker_registration_height_select_fragment.setOnTouchListener(this);

        } else {
            convertToFeetnInches(167);
            displayHeightInFeetnInches();
            initRulerView();
            scrolling_value_picker_registration_height_select_fragment_cm.setInitValue(167);
            // The inch ruler starts at 66 in, which is 5'6". The stored height and the label come
            // from the 167 cm conversion, which is 5'5".
            scrolling_value_picker_registration_height_select_fragment_ft.setInitValue(66);
        }
    }

    @Override
    public void onValueChanged(int oldValue, int value) {
        isValueChanged=true;
        convertToFeetnInches(value);
        if(isScaleSelectedCM){
            text_registration_height_select_fragment_height_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            text_registration_height_select_fragment_height_value.setText(String.valueOf(value));
        }else {
            displayHeightInFeetnInches();
        }
    }

    /**
     * Converts centimetres to inches and splits them with truncation, then hands the shared Height
     * to the Wizard. Fractions are dropped: 180 cm is 70.87 in, which gives 5 ft and 10 in.
     */
    private void convertToFeetnInches(int value){
        Double dFeet = value * 0.393701;
        height.setFoot((int) (dFeet / 12));
        height.setInches((int) (dFeet % 12));
        wizard.setHeight(height);
    }

    /**
     * The inch part is printed only when it is non-zero, so 5 ft 0 in shows as 5' and 5 ft 5 in
     * shows as 5'5".
     */
    private void displayHeightInFeetnInches(){
        if (height.getInches()!=0) {
            text_registration_height_select_fragment_height_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            text_registration_height_select_fragment_height_value.setText(height.getFoot() + "'" + height.getInches() + "\"");
        }else {
            text_registration_height_select_fragment_height_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            text_registration_height_select_fragment_height_value.setText(height.getFoot() + "'");

        }
    }

    @Click(R.id.btn_registration_height_select_fragment_continue)
    void onContinue(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                // In centimetre mode the picker value is converted once more, so the stored height
                // matches the number on screen.
                if(isScaleSelectedCM) {
                    convertToFeetnInches(actual_picker_registration_height_select_fragment.getValue());
                }
                wizard.setHeight(height);
                // The cast needs the host to be a RegisterOrLoginActivity. Its getInstance
                // supplies the progress fragment whose incrementViewPagerFragment is called next.
                userRegistrationProgressDetailsFragment = ((RegisterOrLoginActivity) getActivity()).getInstance();
                userRegistrationProgressDetailsFragment.incrementViewPagerFragment();

            } catch (ClassCastException e) {
                throw new ClassCastException(getActivity().toString() + " must implement UserRegistrationProgressInfo");
            }
        }else {
            wizard.setHeight(height);
            userRegistrationProgressDetailsFragment = ((RegisterOrLoginActivity) getActivity()).getInstance();
            userRegistrationProgressDetailsFragment.incrementViewPagerFragment();
        }
        // The same event name is sent to both analytics helpers after either branch.
        Utils.amplitudeAnalytics("on_boarding_second_next_button_click","on_boarding_second_next_button_click","on_boarding_second_next_button_click");
        Utils.firebaseAnalytics("on_boarding_second_next_button_click","on_boarding_second_next_button_click","on_boarding_second_next_button_click");
    }

    @Click(R.id.btn_registration_height_select_fragment_cm)
    void onScaleSelectedCm(){
        // Switching only happens from feet mode, so repeated taps do not scroll the ruler again.
        if (!isScaleSelectedCM) {
            isScaleSelectedCM = true;
            btn_registration_height_select_fragment_cm.setBackgroundColor(Color.parseColor("#3399cc"));
            btn_registration_height_select_fragment_feet.setBackgroundColor(Color.parseColor("#aaaaaa"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Older devices show the picker's centimetre value directly, in a larger text size
                // than the feet display.
                text_registration_height_select_fragment_height_value.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
                text_registration_height_select_fragment_height_value.setText(actual_picker_registration_height_select_fragment.getValue() + "");
            } else {
                // The inch ruler is hidden before the centimetre ruler is shown, so only one is
                // visible at a time.
                scrolling_value_picker_registration_height_select_fragment_ft.setVisibility(View.INVISIBLE);
                // The centimetre ruler is scrolled first with the negated maximum and then to the
                // stored height converted back. For example, 5'5" is 65 in × 2.54 = 165.1, cast to
                // 165.
                DWUtils.scrollToValue(scrolling_value_picker_registration_height_select_fragment_cm.getScrollView(), -MAX_HEIGHT_CM, MAX_HEIGHT_CM, MIN_HEIGHT_CM, LINE_RULER_MULTIPLE_SIZE);
                DWUtils.scrollToValue(scrolling_value_picker_registration_height_select_fragment_cm.getScrollView(), (int)(((height.getFoot() * 12) + height.getInches()) *2.54f), MAX_HEIGHT_CM , MIN_HEIGHT_CM, LINE_RULER_MULTIPLE_SIZE);
                text_registration_height_select_fragment_height_value.setText(((int)(((height.getFoot() * 12) + height.getInches()) *2.54f))+"");
                scrolling_value_picker_registration_height_select_fragment_cm.setVisibility(View.VISIBLE);
            }
        }
    }

    @Click(R.id.btn_registration_height_select_fragment_feet)
    void onScaleSelectedFeet(){
        // Mirrors the centimetre switch and acts only when leaving centimetre mode.
        if (isScaleSelectedCM) {
            isScaleSelectedCM = false;
            btn_registration_height_select_fragment_feet.setBackgroundColor(Color.parseColor("#3399cc"));
            btn_registration_height_select_fragment_cm.setBackgroundColor(Color.parseColor("#aaaaaa"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Older devices recompute feet and inches from the picker's centimetre value.
                convertToFeetnInches(actual_picker_registration_height_select_fragment.getValue());
                displayHeightInFeetnInches();
            } else {
                scrolling_value_picker_registration_height_select_fragment_cm.setVisibility(View.INVISIBLE);
                // The same two-step scroll on the inch ruler, using total inches; 5'5" scrolls to
                // 65.
                DWUtils.scrollToValue(scrolling_value_picker_registration_height_select_fragment_ft.getScrollView(), -MAX_HEIGHT_INCHES, MAX_HEIGHT_INCHES, MIN_HEIGHT_INCHES, LINE_RULER_MULTIPLE_SIZE);
                DWUtils.scrollToValue(scrolling_value_picker_registration_height_select_fragment_ft.getScrollView(), (height.getFoot() * 12) + height.getInches(), MAX_HEIGHT_INCHES, MIN_HEIGHT_INCHES, LINE_RULER_MULTIPLE_SIZE);
                // Unlike displayHeightInFeetnInches, this always prints the inch part, so 6 ft
                // shows as 6'0".
                text_registration_height_select_fragment_height_value.setText(height.getFoot() + "'" + height.getInches() + "\"");
                scrolling_value_picker_registration_height_select_fragment_ft.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isFragmentEnabled() {
        // On older devices the picker value is converted each time this is asked and the result is
        // always true. The null check covers calls before views are bound or after they are
        // cleared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (actual_picker_registration_height_select_fragment != null) {
                convertToFeetnInches(actual_picker_registration_height_select_fragment.getValue());
            }
            return true;
        } else {
            // Newer devices report enabled only after the last ruler release has been followed by
            // onScrollStopped.
            return isScrollingStopped;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Only a touch after a value change moves the label. The flag is reset, so the next
            // move needs another change.
            if(isValueChanged) {
                isValueChanged = false;
                float x =0;
                if (motionEvent.getX() > width -150) {
                    x = width-150;
                } else if (motionEvent.getX()<45) {
                    x = 45;
                }else {
                    x = motionEvent.getX();
                }

                text_registration_height_select_fragment_height_value.setX(x);
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof RegisterOrLoginActivity) {
            this.currentActivity = (RegisterOrLoginActivity) context;
        }
    }

    /**
     * Called only from init's KitKat-and-later branch. Sets each ruler's range and step multiple,
     * then wires its release and scroll-stop callbacks, which share isScrollingStopped.
     */
    private void initRulerView(){
        scrolling_value_picker_registration_height_select_fragment_ft.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        scrolling_value_picker_registration_height_select_fragment_ft.setMaxValue(MIN_HEIGHT_INCHES,MAX_HEIGHT_INCHES);
        scrolling_value_picker_registration_height_select_fragment_ft.setValueTypeMultiple(6 , true);
        scrolling_value_picker_registration_height_select_fragment_ft.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger release the scroll view starts its scroller task, and
                // isScrollingStopped stays false until onScrollStopped sets it again. Returning
                // false keeps normal scrolling.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    scrolling_value_picker_registration_height_select_fragment_ft.getScrollView().startScrollerTask();
                    isScrollingStopped = false;
                }
                return false;
            }
        });
        scrolling_value_picker_registration_height_select_fragment_ft.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y) {
            }

            @Override
            public void onScrollStopped(int x, int y) {
                // DWUtils reads a whole inch count from the resting scroll position. Height is
                // split in place with integer division, so 70 in gives 5 ft 10 in.
                int totalInches = DWUtils.getValueAndScrollItemToCenter(scrolling_value_picker_registration_height_select_fragment_ft.getScrollView(), x, y, MAX_HEIGHT_INCHES,MIN_HEIGHT_INCHES,scrolling_value_picker_registration_height_select_fragment_ft.getViewMultipleSize());
                height.setFoot(totalInches/12);
                height.setInches(totalInches%12);
                displayHeightInFeetnInches();
                isScrollingStopped = true;
            }
        });

        scrolling_value_picker_registration_height_select_fragment_cm.setViewMultipleSize(LINE_RULER_MULTIPLE_SIZE);
        scrolling_value_picker_registration_height_select_fragment_cm.setMaxValue(MIN_HEIGHT_CM,MAX_HEIGHT_CM);
        // The centimetre ruler uses a multiple of 5, where the inch ruler above uses 6 with an
        // extra flag.
        scrolling_value_picker_registration_height_select_fragment_cm.setValueTypeMultiple(5);
        scrolling_value_picker_registration_height_select_fragment_cm.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same release handling as the inch ruler, so either ruler marks scrolling as in
                // progress.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    scrolling_value_picker_registration_height_select_fragment_cm.getScrollView().startScrollerTask();
                    isScrollingStopped = false;
                }
                return false;
            }
        });
        scrolling_value_picker_registration_height_select_fragment_cm.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y) {
            }

            @Override
            public void onScrollStopped(int x, int y) {
                // The centimetre reading goes through convertToFeetnInches, so the stored height
                // stays in feet and inches while the label shows centimetres. 180 cm is stored as
                // 5'10".
                int heightCm = DWUtils.getValueAndScrollItemToCenter(scrolling_value_picker_registration_height_select_fragment_cm.getScrollView(), x, y, MAX_HEIGHT_CM,MIN_HEIGHT_CM,scrolling_value_picker_registration_height_select_fragment_ft.getViewMultipleSize());
                convertToFeetnInches(heightCm);
                text_registration_height_select_fragment_height_value.setText(heightCm+"");
                isScrollingStopped = true;
            }
        });
    }

}
