package com.solderex.ftrfx.core;

import android.support.v4.app.Fragment;

/**
 * A screen that gets the back key before its activity does.
 */
public abstract class BackHandledFragment extends Fragment {

    /**
     * True when the fragment dealt with the back key, so the activity must not.
     */
    public abstract boolean onBackPressed();
}
