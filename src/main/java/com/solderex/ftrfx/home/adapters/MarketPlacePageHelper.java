/*
 * Base Fragment that opens the marketplace purchase screen for a workout. It replaces the
 * activity's container view with a new purchase fragment, passes the workout as a Parcelable
 * argument, and puts the change on the back stack so Back returns here.
 */
package com.solderex.ftrfx.home.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.fragment.marketplace.MarketPlacePurchaseFragment_;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;

public class MarketPlacePageHelper extends Fragment {

    protected void startPurchaseWorkoutFragment() {
    }

    protected void startPurchaseWorkoutFragment(WorkoutV2 workoutV2, ImageView exerciseImage) {

        FragmentManager fm = getActivity().getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        MarketPlacePurchaseFragment_ marketPlacePurchaseFragment = new MarketPlacePurchaseFragment_();
        Bundle bundle = new Bundle();

        // Set before replace so the open and close animations apply both to this change and to
        // popping it.
        ft.setCustomAnimations(R.anim.activity_open, R.anim.activity_close, R.anim.activity_open, R.anim.activity_close);

        bundle.putParcelable("MARKET_PLACE_WORKOUT",workoutV2);


        marketPlacePurchaseFragment.setArguments(bundle);
        ft.replace(R.id.container, marketPlacePurchaseFragment);

        ft.addToBackStack(null);
        ft.commit();
    }
}
