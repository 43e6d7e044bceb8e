/*
 * Callback for scroll position changes of an EndlessScrollView, implemented by CalendarFragment.
 */
package com.solderex.ftrfx.home.fragment.dashboard;

interface EndlessScrollListener {
    void onScrollChanged(EndlessScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
