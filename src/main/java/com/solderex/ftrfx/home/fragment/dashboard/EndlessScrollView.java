/*
 * Forwards each scroll offset change, after ScrollView's own handling, to at most one listener;
 * with none set it behaves as a plain ScrollView.
 */
package com.solderex.ftrfx.home.fragment.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll, so the calendar's timeline can load more rows when its
 * end comes into view.
 */
public class EndlessScrollView extends ScrollView {

    /**
     * Only one listener is held: setting another replaces it, and setting null stops forwarding.
     */
    private EndlessScrollListener scrollViewListener;

    public EndlessScrollView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML.
     */
    public EndlessScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setScrollViewListener(EndlessScrollListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // Gets this view plus new and old offsets, e.g. y=300, oldy=250 after scrolling down
            // 50 pixels.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
