package com.solderex.ftrfx.core;

/**
 * Implemented by each step of the registration wizard: whether its input lets the user go on.
 */
public interface FragmentEnableListner {
    boolean isFragmentEnabled();
}
