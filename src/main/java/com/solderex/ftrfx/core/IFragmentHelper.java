package com.solderex.ftrfx.core;

import android.support.v4.app.Fragment;

import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import rx.Observable;

/**
 * What the home screen's fragments ask of the activity that hosts them.
 */
public interface IFragmentHelper {

    Observable<SolderexUserFitnessProfile> getUserFitnessInfo();

    Observable<SolderexUser> getUserInfo();

    /**
     * True hides the toolbar (full-screen player and summary), false shows it again.
     */
    void toggleToolbar(boolean hide);

    /**
     * Shows fragment in the host's container. The summary leaves for the dashboard with
     * (false, true): the finished player's entry is dropped from the back stack, so back does not
     * lead into it again.
     */
    void replaceFragment(Fragment fragment, boolean addToBackStack, boolean clearBackStack);

    void setSelectedFragment(Fragment fragment);

    /**
     * Marks the navigation item of the fragment now shown.
     */
    void updateMenuSelection();
}
