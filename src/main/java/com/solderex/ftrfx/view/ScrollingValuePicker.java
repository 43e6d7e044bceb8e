/*
 * Builds a horizontal scroll view holding a strip of a left spacer, a ruler and a right spacer,
 * with a thin line fixed over its centre. The ruler is as wide as the value range times
 * DWUtils.unitWidth and draws one mark per whole value at that spacing, so each scroll offset
 * lines up one point of the ruler under the line. Listeners on the inner scroll view report
 * movement, and setInitValue scrolls to a value through DWUtils.
 */
package com.solderex.ftrfx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solderex.ftrfx.home.utils.DWUtils;

/**
 * A horizontal ruler the user scrolls under a fixed centre line to pick a value between a minimum
 * and a maximum (the wizard's height and weight).
 */
public class ScrollingValuePicker extends FrameLayout {

    private final ObservableHorizontalScrollView scrollView;
    private final View leftSpacer;
    private final View rightSpacer;
    private final RulerView rulerView;

    /**
     * The defaults give a 0 to 100 range and a view multiple of 1 until the setters change them.
     */
    private float viewMultipleSize = 1;
    private float minValue = 0;
    private float maxValue = 100;

    public ScrollingValuePicker(Context context) {
        this(context, null);
    }

    public ScrollingValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ObservableHorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout strip = new LinearLayout(context);
        leftSpacer = new View(context);
        rightSpacer = new View(context);
        rulerView = new RulerView(context);
        // All three children start zero wide: the spacers get their width in onSizeChanged and the
        // ruler in updateRulerWidth, so the ruler stays empty until setMaxValue or
        // setViewMultipleSize runs.
        strip.addView(leftSpacer, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        strip.addView(rulerView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        strip.addView(rightSpacer, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        scrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View centreLine = new View(context);
        centreLine.setBackgroundColor(Color.rgb(229, 57, 53));
        // Added after the scroll view so the FrameLayout draws it on top, 3 dp wide and centred
        // over the ruler.
        addView(centreLine, new LayoutParams(Math.round(3 * getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setViewMultipleSize(float viewMultipleSize) {
        this.viewMultipleSize = viewMultipleSize;
        updateRulerWidth();
    }

    public float getViewMultipleSize() {
        return viewMultipleSize;
    }

    /**
     * Sets both ends of the range, then resizes the ruler to match.
     */
    public void setMaxValue(float minValue, float maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        updateRulerWidth();
    }

    /**
     * A long, labelled mark every `multiple` values.
     */
    public void setValueTypeMultiple(int multiple) {
        setValueTypeMultiple(multiple, false);
    }

    /**
     * With inFeet the labels read as feet and inches of an inch value, e.g. 66 as 5'6".
     */
    public void setValueTypeMultiple(int multiple, boolean inFeet) {
        rulerView.multiple = multiple;
        rulerView.inFeet = inFeet;
        rulerView.invalidate();
    }

    /**
     * Scrolls to the value once the ruler has its size.
     */
    public void setInitValue(final float value) {
        // The runnable reads minValue, maxValue and viewMultipleSize when it runs, not when it is
        // posted, so a range set just after this call still applies.
        post(new Runnable() {
            @Override
            public void run() {
                DWUtils.scrollToValue(scrollView, value, maxValue, minValue, viewMultipleSize);
            }
        });
    }

    public ObservableHorizontalScrollView getScrollView() {
        return scrollView;
    }

    public void setOnScrollChangedListener(ObservableHorizontalScrollView.OnScrollChangedListener listener) {
        scrollView.setOnScrollChangedListener(listener);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Half a width of space at each end lets the first and last values reach the centre line.
        leftSpacer.getLayoutParams().width = width / 2;
        rightSpacer.getLayoutParams().width = width / 2;
        // onSizeChanged runs during a layout pass, so the layout request is posted to run after
        // that pass.
        post(new Runnable() {
            @Override
            public void run() {
                leftSpacer.requestLayout();
                rightSpacer.requestLayout();
            }
        });
    }

    private void updateRulerWidth() {
        // E.g. a range of 100 to 250 with a unit of 10 px gives a ruler 1500 px wide.
        rulerView.getLayoutParams().width = Math.round((maxValue - minValue) * DWUtils.unitWidth(scrollView, viewMultipleSize));
        rulerView.requestLayout();
    }

    private class RulerView extends View {
        int multiple = 5;
        boolean inFeet;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RulerView(Context context) {
            super(context);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float unit = DWUtils.unitWidth(scrollView, viewMultipleSize);
            int height = getHeight();
            // One mark per whole value from minValue up to maxValue inclusive, each placed unit
            // pixels after the previous one.
            for (int value = (int) minValue; value <= maxValue; value++) {
                float x = (value - minValue) * unit;
                // With multiple 5 and min 100, values 100 and 105 get long, labelled marks and 101
                // to 104 short ones; long marks reach half the height, short ones a quarter.
                boolean longMark = value % multiple == 0;
                canvas.drawLine(x, 0, x, longMark ? height / 2f : height / 4f, paint);
                if (longMark) {
                    // In feet, 71 reads 5'11" and 60 reads 5'0"; each label's baseline sits at 80%
                    // of the height.
                    String label = inFeet ? (value / 12) + "'" + (value % 12) + "\"" : String.valueOf(value);
                    canvas.drawText(label, x, height * 0.8f, paint);
                }
            }
        }
    }
}
