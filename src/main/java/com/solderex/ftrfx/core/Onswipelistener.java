package com.solderex.ftrfx.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a mostly horizontal drag on a view into onSwipeLeft / onSwipeRight. The touch is not
 * consumed, so the view still scrolls and its children still get clicks.
 */
public abstract class Onswipelistener implements View.OnTouchListener {

    /**
     * Horizontal distance, in pixels, a drag must cover to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;

    private float downX;
    private float downY;

    public Onswipelistener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                if (Math.abs(deltaX) > SWIPE_THRESHOLD && Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (deltaX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
                break;
        }
        return false;
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
