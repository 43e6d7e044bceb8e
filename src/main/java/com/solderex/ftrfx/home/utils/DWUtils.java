package com.solderex.ftrfx.home.utils;

import com.solderex.ftrfx.view.ObservableHorizontalScrollView;

/**
 * Converts between a ruler's scroll offset and the value under its centre line. One value takes
 * `multiple` dp of ruler.
 */
public class DWUtils {

    public static float unitWidth(ObservableHorizontalScrollView scrollView, float multiple) {
        return multiple * scrollView.getResources().getDisplayMetrics().density;
    }

    /**
     * Scrolls so that value stands under the centre line; values outside the range stop at its
     * ends.
     */
    public static void scrollToValue(ObservableHorizontalScrollView scrollView, float value, float max, float min, float multiple) {
        float clamped = Math.max(min, Math.min(max, value));
        scrollView.scrollTo(Math.round((clamped - min) * unitWidth(scrollView, multiple)), 0);
    }

    /**
     * The value nearest the centre line at offset x, whose mark is then scrolled to the centre.
     */
    public static int getValueAndScrollItemToCenter(ObservableHorizontalScrollView scrollView, int x, int y, float max, float min, float multiple) {
        float unit = unitWidth(scrollView, multiple);
        int value = Math.round(x / unit + min);
        value = (int) Math.max(min, Math.min(max, value));
        scrollView.smoothScrollTo(Math.round((value - min) * unit), y);
        return value;
    }
}
