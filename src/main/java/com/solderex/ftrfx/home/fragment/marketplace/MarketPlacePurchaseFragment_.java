/*
 * Extends the purchase fragment so its widgets and purchase button are wired up at the right
 * points in the fragment lifecycle. onCreate briefly makes this instance's OnViewChangedNotifier
 * current, and init_ registers the fragment with it and sets solderexApplication. onCreateView
 * stores the root view in contentView_, which backs findViewById. After onViewCreated the notifier
 * calls onViewChanged, which looks up every widget, attaches the purchase click handler and then
 * calls init(). onDestroyView clears those references, and instances come from builder(), whose
 * arguments reach the fragment through setArguments.
 */
package com.solderex.ftrfx.home.fragment.marketplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarketPlacePurchaseFragment_ extends MarketPlacePurchaseFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. The static registerOnViewChangedListener in init_ attaches to
     * whichever notifier replaceNotifier last installed, so this one must be current at that
     * moment for onViewChanged to be reached later.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and nulled in onDestroyView. Outside that window findViewById has no
     * view to search.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current so it can be put back once onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so solderexApplication is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the prior notifier stops registrations made after onCreate from landing on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView, callers get null instead of an exception.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence, and the layout is inflated only when the
        // parent returns null. attachToRoot is false because the framework adds the returned view
        // to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.market_place_purchase_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references lets the destroyed view hierarchy be released. onViewChanged
        // assigns them again when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        text_market_place_purchase_fragment_Exercise = null;
        text_market_place_purchase_fragment_difficulty = null;
        text_myworkoutfragmnet_list_of_excecises = null;
        text_market_place_purchase_fragment_duration = null;
        text_market_place_purchase_fragment_exercise_cost = null;
        progressBar_market_place_purchase_fragment_difficuty = null;
        text_market_place_purchase_fragment_exercise_category = null;
        img_market_place_purchase_fragment_exercise_img = null;
        purchase = null;
        text_market_place_purchase_fragment_workout_description = null;
        textViewSuitableFor = null;
        textViewPrerequisite = null;
        textViewSolderexPoint = null;
        textViewWhoISThisFor = null;
        textViewPrerequisiteTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, because it is assigned here rather than in
        // onViewChanged.
        solderexApplication = SolderexApplication_.getInstance();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews, so every lookup in onViewChanged goes through the
        // findViewById override over contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * The builder's build() returns this subclass, so the binding above runs on any instance
     * created this way.
     */
    public static MarketPlacePurchaseFragment_.FragmentBuilder_ builder() {
        return new MarketPlacePurchaseFragment_.FragmentBuilder_();
    }

    /**
     * A lookup yields null when the id is absent from the inflated layout. A widget of a different
     * type fails the cast with ClassCastException.
     */
    public void onViewChanged(HasViews hasViews) {
        text_market_place_purchase_fragment_Exercise = ((TextView) hasViews.findViewById(R.id.text_market_place_purchase_fragment_Exercise));
        text_market_place_purchase_fragment_difficulty = ((TextView) hasViews.findViewById(R.id.text_market_place_purchase_fragment_difficulty));
        text_myworkoutfragmnet_list_of_excecises = ((TextView) hasViews.findViewById(R.id.text_myworkoutfragmnet_list_of_excecises));
        text_market_place_purchase_fragment_duration = ((TextView) hasViews.findViewById(R.id.text_market_place_purchase_fragment_duration));
        text_market_place_purchase_fragment_exercise_cost = ((TextView) hasViews.findViewById(R.id.text_market_place_purchase_fragment_exercise_cost));
        progressBar_market_place_purchase_fragment_difficuty = ((ProgressBar) hasViews.findViewById(R.id.progressBar_market_place_purchase_fragment_difficuty));
        text_market_place_purchase_fragment_exercise_category = ((TextView) hasViews.findViewById(R.id.text_market_place_purchase_fragment_exercise_category));
        img_market_place_purchase_fragment_exercise_img = ((ImageView) hasViews.findViewById(R.id.img_market_place_purchase_fragment_exercise_img));
        purchase = ((Button) hasViews.findViewById(R.id.btn_market_place_purchase_fragment_purchase_button));
        text_market_place_purchase_fragment_workout_description = ((TextView) hasViews.findViewById(R.id.text_market_place_purchase_fragment_workout_description));
        textViewSuitableFor = ((TextView) hasViews.findViewById(R.id.textViewSuitableFor));
        textViewPrerequisite = ((TextView) hasViews.findViewById(R.id.textViewPrerequisite));
        textViewSolderexPoint = ((TextView) hasViews.findViewById(R.id.textViewSolderexPoint));
        textViewWhoISThisFor = ((TextView) hasViews.findViewById(R.id.textViewWhoISThisFor));
        textViewPrerequisiteTitle = ((TextView) hasViews.findViewById(R.id.textViewPrerequisiteTitle));
        // The handler is attached only if the button was found, so a layout without it simply gets
        // no purchase action.
        if (purchase!= null) {
            purchase.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    MarketPlacePurchaseFragment_.this.onClickPurchaseWorkout();
                }

            }
            );
        }
        // init() runs last, after every field above has been assigned, so it can read the bound
        // widgets.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MarketPlacePurchaseFragment_.FragmentBuilder_, MarketPlacePurchaseFragment>
    {


        @Override
        public MarketPlacePurchaseFragment build() {
            MarketPlacePurchaseFragment_ fragment_ = new MarketPlacePurchaseFragment_();
            // args holds whatever was set on the builder. It is handed over before the fragment is
            // attached and shown.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
