/*
 * Forwards every scroll offset change to one optional listener. After startScrollerTask it also
 * polls the horizontal offset every 100 ms until two readings match, then reports the resting
 * position once. The poll is a Runnable posted on the view itself, so it runs on the UI thread
 * alongside the scrolling.
 */
package com.solderex.ftrfx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll and, once started after a finger lift, the
 * moment a fling comes to rest.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableHorizontalScrollView view, int x, int y);

        void onScrollStopped(int x, int y);
    }

    private static final int CHECK_DELAY_MS = 100;

    private OnScrollChangedListener onScrollChangedListener;
    private int lastScrollX;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            // An offset unchanged over a whole interval counts as stopped; e.g. 300 at start, then
            // 420, then 420 again reports a stop at 420 after the second check.
            if (getScrollX() == lastScrollX) {
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollStopped(getScrollX(), getScrollY());
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, CHECK_DELAY_MS);
            }
        }
    };

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    /**
     * Watches the offset until it stops changing, then calls onScrollStopped once.
     */
    public void startScrollerTask() {
        lastScrollX = getScrollX();
        // Drops any pending check, so repeated calls leave only one poll running.
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY_MS);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, x, y);
        }
    }
}
