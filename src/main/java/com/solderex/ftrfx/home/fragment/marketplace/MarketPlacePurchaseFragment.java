/*
 * Shows a premium marketplace workout's details and lets the user unlock it with points. The
 * workout arrives as a parcelable argument read in onCreateView; once the views are bound, init
 * fills the page through loadMarketPlacePurchasePage, using a cached thumbnail file when one
 * exists. Tapping the purchase button compares the user's cached points with the workout cost,
 * opens one of three popups and logs that choice to Amplitude and Firebase. Confirming in the
 * enough-points popup sends the purchase request, and a completed result opens a congratulations
 * popup that leads to My Collection. The latest popup and the request subscription are kept in
 * fields so onDestroyView can close them.
 */
package com.solderex.ftrfx.home.fragment.marketplace;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BackHandledFragment;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.allworkoutsV2.AllWorkoutsV2Fragment_;
import com.solderex.ftrfx.home.models.marketplace.PurchaseResponse;
import com.solderex.ftrfx.home.models.marketplace.PurchaseWorkoutRequest;
import com.solderex.ftrfx.home.models.marketplace.PurchasedWorkoutStatus;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.MarketPlaceWorkoutsService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.market_place_purchase_layout)
public class MarketPlacePurchaseFragment extends BackHandledFragment {

    /**
     * Its label is set to the unlock cost in loadMarketPlacePurchasePage, and taps go to
     * onClickPurchaseWorkout.
     */
    @ViewById(R.id.btn_market_place_purchase_fragment_purchase_button)
    Button purchase;

    @ViewById(R.id.text_myworkoutfragmnet_list_of_excecises)
    TextView text_myworkoutfragmnet_list_of_excecises;

    /**
     * Filled with the workout level plus two, not the raw level.
     */
    @ViewById(R.id.progressBar_market_place_purchase_fragment_difficuty)
    ProgressBar progressBar_market_place_purchase_fragment_difficuty;

    @ViewById(R.id.img_market_place_purchase_fragment_exercise_img)
    ImageView img_market_place_purchase_fragment_exercise_img;

    @ViewById(R.id.text_market_place_purchase_fragment_workout_description)
    TextView text_market_place_purchase_fragment_workout_description;

    @ViewById(R.id.text_market_place_purchase_fragment_difficulty)
    TextView text_market_place_purchase_fragment_difficulty;

    @ViewById(R.id.text_market_place_purchase_fragment_duration)
    TextView text_market_place_purchase_fragment_duration;

    @ViewById(R.id.text_market_place_purchase_fragment_exercise_category)
    TextView text_market_place_purchase_fragment_exercise_category;

    @ViewById(R.id.text_market_place_purchase_fragment_exercise_cost)
    TextView text_market_place_purchase_fragment_exercise_cost;

    @ViewById(R.id.text_market_place_purchase_fragment_Exercise)
    TextView text_market_place_purchase_fragment_Exercise;

    @ViewById(R.id.textViewSuitableFor)
    TextView textViewSuitableFor;

    @ViewById(R.id.textViewPrerequisite)
    TextView textViewPrerequisite;

    @ViewById(R.id.textViewSolderexPoint)
    TextView textViewSolderexPoint;

    @ViewById(R.id.textViewWhoISThisFor)
    TextView textViewWhoISThisFor;

    @ViewById(R.id.textViewPrerequisiteTitle)
    TextView textViewPrerequisiteTitle;

    /**
     * Set in init and used for fonts and strings, including inside the purchase request callbacks.
     */
    private Context context;
    /**
     * Set in onAttach only when the host is a HomeActivity; every popup builds its Dialog on it.
     */
    private HomeActivity currentActivity;
    /**
     * Each create method replaces this with a new Dialog, so button listeners and onDestroyView
     * act on the popup shown most recently.
     */
    private Dialog pointsDialog;
    private String workoutDescription[];

    /**
     * Injected by AndroidAnnotations and used only to read the cached user from preferences.
     */
    @App
    SolderexApplication solderexApplication;

    /**
     * Kept so onDestroyView can stop a purchase request still in flight.
     */
    private Subscription purchaseWorkoutSubscription;
    private MarketPlaceWorkoutsService marketPlaceWorkoutsService;
    private SolderexUserService solderexUserService;
    /**
     * Read in init from the "CURRENT_USER_INFO" preference; while it is null, purchase taps do
     * nothing.
     */
    private SolderexUser solderexUser;

    /**
     * Taken from the "MARKET_PLACE_WORKOUT" argument; when it stays null, init leaves the page
     * unfilled.
     */
    private WorkoutV2 workoutV2;

    /**
     * Both Retrofit service proxies come from the shared application Retrofit instance, so they
     * exist before any lifecycle call.
     */
    public MarketPlacePurchaseFragment() {
        marketPlaceWorkoutsService = SolderexApplication.retrofit.create(MarketPlaceWorkoutsService.class);
        solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
    }

    /**
     * Picks the popup from points and purchase state. Example: 40 points, cost 60, not purchased
     * opens the not-enough popup; a purchased workout opens the already-purchased popup whatever
     * the points; otherwise points of at least the cost open the confirm popup. These three cases
     * cover every combination, so msg always holds an event name before logging.
     */
    @Click(R.id.btn_market_place_purchase_fragment_purchase_button)
    void onClickPurchaseWorkout() {
        // With no cached user, the tap shows nothing and logs nothing.
        if (solderexUser != null) {
            String msg = "";
            if (solderexUser.getSolderexPoints() < workoutV2.getWorkoutCost().getValue()   && !workoutV2.isPurchased() ) {
                createNotEnoughPointPopup();
                msg = "workout_not_enough_point_popup";
            } else if (workoutV2.isPurchased()){
                createAlreadyPurchasePopup();
                msg = "workout_already_purchase_popup";
            }
            else if (solderexUser.getSolderexPoints() >= workoutV2.getWorkoutCost().getValue()){
                createEnoughPointPopup();
                msg = "workout_enough_point_popup";
            }

            // The same three fields go to Amplitude as JSON and to Firebase as a Bundle under the
            // same event name.
            JSONObject object=new JSONObject();
            try {
                object.put("workout_name",workoutV2.getWorkoutName());
                object.put("workout_level",workoutV2.getWorkoutLevel());
                object.put("no_of_workout_exercise",workoutV2.getWorkoutVideos().size());

                Utils.amplitudeEvent(msg,object);

            }catch (JSONException e){
                e.printStackTrace();
            }
            // The Bundle stores every value as a string, so a level of 3 is sent as "3".
            Bundle bundle = new Bundle();

            bundle.putString("workout_name",  workoutV2.getWorkoutName());
            bundle.putString("workout_level",  ""+workoutV2.getWorkoutLevel());
            bundle.putString("no_of_workout_exercise", ""+workoutV2.getWorkoutVideos().size());

            Utils.firebaseAnalytics(msg,bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The catch covers missing arguments, where getArguments is null and workoutV2 stays null,
        // and a restore where the image view is not bound yet; in both cases view creation carries
        // on.
        try {
            // Read first, so a state restore, which finds no image view yet, keeps the workout.
            workoutV2 = getArguments().getParcelable("MARKET_PLACE_WORKOUT");
            if (savedInstanceState != null) {
                String transName = savedInstanceState.getString("TRANS_NAME");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    img_market_place_purchase_fragment_exercise_img.setTransitionName(transName);
                }
            }
        } catch (NullPointerException e){

        }
        // Returning null lets the AndroidAnnotations subclass inflate the layout named in
        // @EFragment.
        return null;
    }

    @AfterViews
    void init() {
        // Falls back to the host activity's application context when the fragment has no context
        // of its own.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        // Points are read from this cached copy, not fetched, so the checks in
        // onClickPurchaseWorkout use whatever balance was last stored.
        solderexUser = (SolderexUser) Utils.readPreferenceData(solderexApplication.getApplicationContext(), "CURRENT_USER_INFO", null, SolderexUser.class);
        final HomeActivity homeActivity = ((HomeActivity) getActivity());

        View view[] = {text_market_place_purchase_fragment_exercise_cost, text_market_place_purchase_fragment_difficulty, text_market_place_purchase_fragment_Exercise, text_market_place_purchase_fragment_duration, purchase, text_market_place_purchase_fragment_workout_description};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));

        // The toolbar title and page content are set only when a workout was passed in.
        if (null != workoutV2) {
            homeActivity.toolbar.setTitle("Premium");
                loadMarketPlacePurchasePage(workoutV2);
        }
    }

    /**
     * Fills every detail view from one workout, loading the thumbnail from the local cache or,
     * failing that, from the network.
     */
    void loadMarketPlacePurchasePage(WorkoutV2 workoutV2) {

        text_market_place_purchase_fragment_workout_description.setText(workoutV2.getWorkoutDescription());
        List<WorkoutVideoV2> workoutVideoList = workoutV2.getWorkoutVideos();
        // Example: level 1 shows progress 3.
        progressBar_market_place_purchase_fragment_difficuty.setProgress(workoutV2.getWorkoutLevel() + 2);
        text_market_place_purchase_fragment_exercise_category.setText(workoutV2.getWorkoutName());
        int total_time = 0;
        // Play times are parsed as whole-number strings; a non-numeric value throws
        // NumberFormatException here.
        for (WorkoutVideoV2 video : workoutVideoList) {
            total_time = total_time + Integer.parseInt(video.getvideoPlayTime());
        }
        // Integer division drops leftover seconds: play times of 90 and 45 sum to 135, shown as "2
        // min".
        text_market_place_purchase_fragment_duration.setText(total_time / 60 + " min");
        List<String> thumbnails = new ArrayList<>();

        // Only the last path segment is used, as the cache file name: "a/b/c.png" gives "c.png".
        for (String segment : workoutV2.getWorkoutThumbnail().split("/")) {
            thumbnails.add(segment);
        }

        //check is this version thumbnail exist or not.
        String filePath = SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
        // A thumbnail already saved under files/offline/workout/thumbnail is decoded straight from
        // disk, with no network use.
        if ( Utils.isFileExist(filePath, thumbnails.get(thumbnails.size() - 1))) {
            File file = new File(filePath, thumbnails.get(thumbnails.size() - 1));
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            img_market_place_purchase_fragment_exercise_img.setImageBitmap(bitmap);
        } else  {
            //thumbnails not exist then download and start glide.
            Utils.downloadWorkoutThumbnail( context, solderexUserService,workoutV2.getWorkoutThumbnail(),thumbnails.get(thumbnails.size() -1));
            // Meanwhile Glide shows the remote image with "?cache=clear" appended, a
            // rounded-corner transform, and the app logo if loading fails.
            Glide.with(getActivity()).load(workoutV2.getWorkoutThumbnail() + "?cache=clear").bitmapTransform(new RoundedCornersTransformation(context, 5, 2)).error(R.drawable.solderex_logo).into(img_market_place_purchase_fragment_exercise_img);
        }
        text_market_place_purchase_fragment_Exercise.setText(workoutVideoList.size() + " Exercises");
        // The cost label, points label and button text all show the same cost value.
        text_market_place_purchase_fragment_exercise_cost.setText("Rs. " + workoutV2.getWorkoutCost().getValue());
        textViewSuitableFor.setText(workoutV2.getSuitableFor());
        textViewPrerequisite.setText(workoutV2.getPreRequisite());
        textViewSolderexPoint.setText(workoutV2.getWorkoutCost().getValue() + " Points");
        purchase.setText("UNLOCK FOR " + workoutV2.getWorkoutCost().getValue() + " POINTS");
        View view[] = {textViewSuitableFor, textViewPrerequisite, text_market_place_purchase_fragment_exercise_category, textViewWhoISThisFor, textViewPrerequisiteTitle};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));

    }

    /**
     * Informational popup only; OK just closes it.
     */
    public void createNotEnoughPointPopup() {

        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before setContentView adds content, so this order is
        // required.
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_for_not_enough_points);
        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        TextView dialog_header = (TextView) pointsDialog.findViewById(R.id.dialog_header);

        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        dialog_header.setText("Insufficient points");
        textViewHead.setText("You do not have enough points to unlock this workout. Complete free workouts to earn more points. ");
        View view[] = {textViewHead, buttonOk, dialog_header};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsDialog.cancel();
            }
        });
    }

    /**
     * Confirmation popup: OK sends the purchase, Back only closes the popup.
     */
    public void createEnoughPointPopup() {

        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_for_enough_points);
        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);

        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);

        Button buttonBack = (Button) pointsDialog.findViewById(R.id.buttonBack);

        View view[] = {textViewHead, buttonOk, buttonBack};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));

        // Example: a cost of 60 reads "60 points will be deducted to unlock this workout."
        textViewHead.setText(workoutV2.getWorkoutCost().getValue() + " points will be deducted to unlock this workout.");


        pointsDialog.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is closed before the request starts, and the result is shown later as
                // a new popup or a toast.
                pointsDialog.cancel();
                // Each tap sends the workout's id with a fresh random UUID stripped of hyphens;
                // the call runs on a new thread and results arrive on the main thread.
                purchaseWorkoutSubscription = marketPlaceWorkoutsService.purchaseWorkout(new PurchaseWorkoutRequest(workoutV2._id.get$oid(), UUID.randomUUID().toString().replace("-", "")))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PurchaseResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Failures go to Utils.onError; a NullPointerException raised while
                            // reporting is swallowed so a late callback does not crash the app.
                            @Override
                            public void onError(Throwable e) {

                                try {
                                    e.printStackTrace();

                                    Utils.onError(e,context);
                                } catch (NullPointerException ne){
                                    ne.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext(PurchaseResponse purchaseWorkoutResponse) {

                                try {
                                    // On COMPLETED the user cache is refreshed, the
                                    // congratulations popup opens, and OfflineFetchService is
                                    // started to fetch all user workouts again.
                                    if ((purchaseWorkoutResponse.getPurchasedState()).equals(PurchasedWorkoutStatus.COMPLETED)) {
                                        ((HomeActivity) getActivity()).updateUserCache();
                                        createCongratulationsPopup();
                                        Intent offlineFetchIntent = new Intent(getActivity(), OfflineFetchService.class);
                                        ArrayList<OfflineFetchService.OfflineFetchServiceEnum> offlineArrayList = new ArrayList<OfflineFetchService.OfflineFetchServiceEnum>();
                                        offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_USER_WORKOUTS);
                                        offlineFetchIntent.putExtra("OFFLINE_FETCH", offlineArrayList);
                                        getActivity().startService(offlineFetchIntent);
                                    } else if ("0".equals(purchaseWorkoutResponse.getError().getErrorCode())) {
                                        Toast.makeText(getActivity(), context.getString(R.string.insufficient_point), Toast.LENGTH_LONG).show();
                                    } else if ("1".equals(purchaseWorkoutResponse.getError().getErrorCode())) {
                                        Toast.makeText(getActivity(), context.getString(R.string.no_such_workout_available), Toast.LENGTH_LONG).show();
                                    } else if ("2".equals(purchaseWorkoutResponse.getError().getErrorCode())) {
                                        Toast.makeText(getActivity(), context.getString(R.string.workout_already_purchased), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                                    }
                                } catch (NullPointerException e){
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsDialog.cancel();
            }
        });
    }

    /**
     * Reuses the not-enough-points layout with new texts and shows the workout name in bold,
     * coloured with the green string resource through Html.fromHtml.
     */
    public void createCongratulationsPopup() {

        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_for_not_enough_points);
        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        TextView dialog_header = (TextView) pointsDialog.findViewById(R.id.dialog_header);

        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        String color = getActivity().getResources().getString(R.string.green);

        String congo = "Congratulations! <b><font color=\"" + color + "\">" + workoutV2.getWorkoutName() + "</font></b>  has been added to your Collection.";
        textViewHead.setText(Html.fromHtml(congo));
        buttonOk.setText("OK");
        dialog_header.setText("Workout unlocked");
        View view[] = {textViewHead, buttonOk, dialog_header};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsDialog.cancel();
                ((HomeActivity) getActivity()).setFragmentTitle("My Collection");

                // The fragment is replaced without addToBackStack, so back does not return to this
                // screen.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new AllWorkoutsV2Fragment_())
                        .commit();
            }
        });
    }

    /**
     * OK leads to My Collection, the same as after a fresh purchase; Back only closes the popup.
     */
    public void createAlreadyPurchasePopup() {

        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_to_show_msg_before_purchase_workout);
        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);

        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);

        Button buttonBack = (Button) pointsDialog.findViewById(R.id.buttonBack);

        textViewHead.setText("You have already unlocked this workout. You can find it in My Collection.");
        View view[] = {textViewHead, buttonOk, buttonBack};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsDialog.cancel();
                ((HomeActivity) getActivity()).setFragmentTitle("My Collection");

                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new AllWorkoutsV2Fragment_())
                        .commit();
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pointsDialog.cancel();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves currentActivity null, which the popups and the fallback in init
        // depend on.
        if (context instanceof HomeActivity) {
            currentActivity = (HomeActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onNext and onError from touching views or an activity that are gone.
        if (purchaseWorkoutSubscription != null && !purchaseWorkoutSubscription.isUnsubscribed())
            purchaseWorkoutSubscription.unsubscribe();
        // A popup still open goes with the screen.
        if (pointsDialog != null && pointsDialog.isShowing())
            pointsDialog.dismiss();
        super.onDestroyView();
    }
}
