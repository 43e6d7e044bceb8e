/*
 * Shows one premium workout plan and runs its unlock flow. The plan arrives as a parcelable
 * argument read in onCreateView. init then fills the bound views, using a cached thumbnail file if
 * there is one and otherwise starting a download and loading the image by URL. A click on the
 * unlock button compares the stored user's points with the plan cost and opens one of several
 * dialogs, all held in the shared pointsDialog field. Confirming in the enough-points dialog sends
 * the add-plan request off the main thread, and its result leads to the congratulations dialog,
 * the not-enough-points dialog or a toast. onAttach must run before init and the dialogs, because
 * they use currentActivity.
 */
package com.solderex.ftrfx.home.fragment.premiumplans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BackHandledFragment;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.fragment.workoutPlan.ActiveChallengeFragment_;
import com.solderex.ftrfx.home.models.marketplace.PurchaseResponse;
import com.solderex.ftrfx.home.models.workoutplans.AddUserWorkoutPlanRequest;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserWorkoutPlansService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

@EFragment(R.layout.workout_plan_detail_fragment_layout)
public class WorkoutPlanDetailFragment extends BackHandledFragment {
    /**
     * Plan shown by this screen. It stays null when no arguments were passed, and the unlock flow
     * reads its id, cost and name.
     */
    private PlanDocument planDocument;
    /**
     * The dialog currently open. Each popup method overwrites it, and each button listener cancels
     * whatever this field holds at click time, so a dialog must be cancelled before the next popup
     * is created.
     */
    Dialog pointsDialog;
    /**
     * Host activity, set in onAttach. The cast there means the host must be a HomeActivity.
     */
    HomeActivity currentActivity;
    @App
    SolderexApplication solderexApplication;
    /**
     * Context used for fonts and the thumbnail download. In init it falls back to the application
     * context when getContext() is null.
     */
    private Context context;
    @ViewById(R.id.text_workout_plan_detail_name)
    TextView text_workout_plan_detail_name;

    @ViewById(R.id.text_workout_plan_detail_price)
    TextView text_workout_plan_detail_price;

    @ViewById(R.id.text_workout_plan_detail_hiw)
    TextView text_workout_plan_detail_hiw;

    @ViewById(R.id.text_workout_plan_detail_no_of_exercises)
    TextView text_workout_plan_detail_no_of_exercises;

    @ViewById(R.id.text_workout_detail_plan_duration)
    TextView text_workout_detail_plan_duration;

    @ViewById(R.id.text_workout_plan_detail_plan_for)
    TextView text_workout_plan_detail_plan_for;

    @ViewById(R.id.text_workout_plan_detail_desciption)
    TextView text_workout_plan_detail_desciption;

    @ViewById(R.id.img_workout_plan_details_exercise)
    ImageView img_workout_plan_details_exercise;

    @ViewById(R.id.btn_workout_plan_detail_unlock_button)
    Button btn_workout_plan_detail_unlock_button;

    @ViewById(R.id.text_workout_plan_detail_achieve)
    TextView text_workout_plan_detail_achieve;

    @ViewById(R.id.text_workout_plan_detail_goal)
    TextView text_workout_plan_detail_goal;

    private SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
    /**
     * Pending add-plan request, kept so onDestroyView can unsubscribe it before the view goes
     * away.
     */
    private Subscription addUserWorkoutPlansubscription;
    private UserWorkoutPlansService userWorkoutPlansService = SolderexApplication.retrofit.create(UserWorkoutPlansService.class);
    /**
     * User read from preferences under CURRENT_USER_INFO in init. While it is null, a click on the
     * unlock button does nothing.
     */
    SolderexUser solderexUser;

    /**
     * Only reads the plan argument and returns null, which leaves inflating the layout to the
     * subclass. A NullPointerException from missing arguments is swallowed, so planDocument stays
     * null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            planDocument = getArguments().getParcelable("planDocument");
        } catch (NullPointerException e) {
        }

        return null;
    }

    private final String TAG = "WorkoutPlandetail";

    @AfterViews
    void init() {

        context = (getContext() != null) ? getContext() : currentActivity.getApplicationContext();

        currentActivity.toolbar.setTitle("Premium Plans");
        View[] view = new View[]{text_workout_plan_detail_name,
                text_workout_plan_detail_price,
                text_workout_plan_detail_hiw,
                text_workout_plan_detail_no_of_exercises,
                text_workout_detail_plan_duration,
                text_workout_plan_detail_plan_for,
                text_workout_plan_detail_desciption,
                text_workout_plan_detail_achieve,
                text_workout_plan_detail_goal,
                btn_workout_plan_detail_unlock_button};
        Utils.changeCustomFont(getActivity(), view, getActivity().getString(R.string.font_style));
        if (planDocument != null) {
            text_workout_plan_detail_name.setText(planDocument.getName());
            text_workout_plan_detail_hiw.setText(planDocument.getHowItWorks());
            text_workout_plan_detail_no_of_exercises.setText(planDocument.getNumberOfWorkouts() + " Workouts");

            // Converts the plan duration in days to whole weeks with rounding. 10 days gives 10 /
            // 7.0 = 1.43, rounded to 1 and shown as "1 week"; 30 days gives 4.29, rounded to 4 and
            // shown as "4 weeks". Math.round returns a long, which the Double wrapper narrows to
            // int.
            int total_time = new Double((Math.round((planDocument.getDuration()) / 7.0))).intValue();
            // Zero and one both take the singular unit.
            if (total_time <= 1) {
                text_workout_detail_plan_duration.setText(total_time + " week");
            } else {
                text_workout_detail_plan_duration.setText(total_time + " weeks");
            }

            text_workout_plan_detail_desciption.setText(planDocument.getRequirements().getDescription());
            text_workout_plan_detail_goal.setText(planDocument.getGoal());
            // The last path segment of the thumbnail URL is used as the cache file name; a URL
            // ending in "a/b/c.png" gives "c.png". Two URLs ending in the same name share one
            // cache file.
            List<String> segments = new ArrayList<String>();
            for (String s : planDocument.getPlanThumbnail().split("/")) {
                segments.add(s);
            }
            // Show the cached thumbnail if present, otherwise cache it and load it from the network
            String directoryPath = SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
            if (Utils.isFileExist(directoryPath, segments.get(segments.size() - 1))) {
                File file = new File(directoryPath, segments.get(segments.size() - 1));
                // decodeFile returns null for a file it cannot decode, and setImageBitmap(null)
                // then leaves the image empty.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                img_workout_plan_details_exercise.setImageBitmap(bitmap);
            } else {
                // The download only fills the cache for later visits. This visit shows the image
                // through Glide, with a cache query appended to the URL and the app logo shown if
                // loading fails.
                Utils.downloadWorkoutThumbnail(context, solderexUserService, planDocument.getPlanThumbnail(), segments.get(segments.size() - 1));
                Glide
                        .with(getActivity())
                        .load(planDocument.getPlanThumbnail() + "?cache=clear")

                        .bitmapTransform(new RoundedCornersTransformation(context, 5, 2))
                        .error(R.drawable.solderex_logo)
                        .into(img_workout_plan_details_exercise);
            }
            // Shows value then unit; a cost of 500 with unit "points" reads "500 points".
            text_workout_plan_detail_price.setText(planDocument.getWorkoutCost().getValue() + " " + planDocument.getWorkoutCost().getUnit());

        }
        // Read on every init, so the points check uses whatever user data was cached when the view
        // was built.
        solderexUser = (SolderexUser) Utils.readPreferenceData(solderexApplication.getApplicationContext(), "CURRENT_USER_INFO", null, SolderexUser.class);

        btn_workout_plan_detail_unlock_button.setText("UNLOCK FOR " + planDocument.getWorkoutCost().getValue() + " POINTS");
    }


    /**
     * Chooses a dialog from the plan state and the user's points, then logs the choice. If this
     * plan's id equals the active plan id, the already-active dialog opens. Otherwise points below
     * the cost open the not-enough dialog, and points at or above it open the confirmation dialog:
     * 400 points against a cost of 500 gives not-enough, and 500 against 500 gives confirmation.
     * The chosen msg becomes the event name for both analytics calls.
     */
    @Click(R.id.btn_workout_plan_detail_unlock_button)
    void unlockWorkoutPlan() {
        if (solderexUser != null) {
            boolean isSelected = false;
            String msg = "";
            if (planDocument.get_id().get$oid().equals(planDocument.getActivePlan())) {
                isSelected = true;
                createAlreadyPurchasePopup(isSelected);
            } else if (solderexUser.getSolderexPoints().intValue() < planDocument.getWorkoutCost().getValue()) {
                createNotEnoughPointPopup();
                msg = "plan_not_enough_point_popup";

            } else if (solderexUser.getSolderexPoints().intValue() >= planDocument.getWorkoutCost().getValue()) {
                createEnoughPointPopup();
                msg = "plan_enough_point_popup";

            } else if (solderexUser.getSolderexPoints().intValue() > planDocument.getWorkoutCost().getValue()) {
                createAlreadyPurchasePopup(isSelected);
                msg = "plan_already_purchase_popup";
            }

            // The same two properties are sent twice, once as JSON and once as a Bundle. The
            // Bundle carries the count as a string.
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("premium_workout_plan", planDocument.getName());
                jsonObject.put("premium_workout_exercise_count", planDocument.getNumberOfWorkouts());
                Utils.amplitudeEvent(msg, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("premium_workout_plan", planDocument.getName());
            bundle.putString("premium_workout_exercise_count", planDocument.getNumberOfWorkouts() + "");
            Utils.firebaseAnalytics(msg, bundle);
        }

    }


    /**
     * Information dialog whose only button closes it. It also opens when the server rejects a
     * purchase with error code "0".
     */
    public void createNotEnoughPointPopup() {
        pointsDialog = new Dialog(currentActivity);
        // The transparent window background lets the layout's own shape show. requestWindowFeature
        // must run before setContentView, or Android throws.
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_for_not_enough_points);

        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        TextView dialog_header = (TextView) pointsDialog.findViewById(R.id.dialog_header);
        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        textViewHead.setText("You do not have enough points to unlock this plan. Complete free workouts to earn more points. ");
        View[] view = new View[]{textViewHead, buttonOk, dialog_header};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();

            }
        });
    }

    /**
     * Confirmation dialog stating how many points will be deducted. OK closes it and starts the
     * add-plan request; Back only closes it. It is also reached from the active-plan warning.
     */
    public void createEnoughPointPopup() {
        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_for_enough_points);

        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        Button buttonBack = (Button) pointsDialog.findViewById(R.id.buttonBack);
        View[] view = new View[]{textViewHead, buttonOk, buttonBack};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        textViewHead.setText(planDocument.getWorkoutCost().getValue() + " points will be deducted to unlock this plan.");
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();
                // The request runs on a new thread and delivers on the main thread, so the
                // callbacks can touch views and dialogs. The dialog is cancelled first because the
                // popups opened from the result overwrite pointsDialog.
                addUserWorkoutPlansubscription = userWorkoutPlansService.addUserWorkoutPlan(new AddUserWorkoutPlanRequest(planDocument.get_id().get$oid())).
                        subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<PurchaseResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any failure shows a generic toast. The catch absorbs a
                                // NullPointerException, for example from a null activity after the
                                // fragment detaches.
                                try {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException ne) {
                                    ne.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext(PurchaseResponse purchaseResponse) {
                                try {
                                    // A null error means success: the user cache is refreshed
                                    // through the activity, then the congratulations dialog opens.
                                    // Code "0" reopens the not-enough-points dialog, code "1"
                                    // shows a toast, and any other code is ignored.
                                    if (purchaseResponse.getError() == null) {
                                        ((HomeActivity) getActivity()).updateUserCache();
                                        createCongratulationsPopup();
                                    } else {
                                        switch (purchaseResponse.getError().getErrorCode()) {
                                            case "0":
                                                createNotEnoughPointPopup();
                                                break;
                                            case "1":
                                                Toast.makeText(getActivity(), R.string.unable_to_add_workout_plan_as_active, Toast.LENGTH_LONG).show();
                                                break;
                                        }
                                    }
                                } catch (NullPointerException ne) {
                                    ne.printStackTrace();
                                }

                            }
                        });

            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();
            }
        });

    }

    /**
     * Reuses the not-enough-points layout and replaces its header, message and button text. OK
     * swaps the container to the active-plan screen and retitles it "My Plans".
     */
    public void createCongratulationsPopup() {
        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_for_not_enough_points);

        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        TextView dialog_header = (TextView) pointsDialog.findViewById(R.id.dialog_header);
        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        textViewHead.setText("Congratulations! The " + planDocument.getName() + " has been activated");
        buttonOk.setText("OK");
        dialog_header.setText("Plan unlocked");
        View[] view = new View[]{textViewHead, buttonOk, dialog_header};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();

                ((HomeActivity) getActivity()).setFragmentTitle("My Plans");
                // The transaction is not added to the back stack, so back does not return to this
                // detail screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new ActiveChallengeFragment_()).commit();

            }
        });
    }


    /**
     * With isSelected true it states that this plan is already active, and OK just closes. With
     * false it warns that unlocking completes the current plan, and OK moves on to the
     * confirmation dialog.
     */
    public void createAlreadyPurchasePopup(boolean isSelected) {
        pointsDialog = new Dialog(currentActivity);
        pointsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pointsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pointsDialog.setContentView(R.layout.dialog_box_to_show_msg_before_purchase_workout);

        TextView textViewHead = (TextView) pointsDialog.findViewById(R.id.textViewHead);
        Button buttonOk = (Button) pointsDialog.findViewById(R.id.buttonOk);
        Button buttonBack = (Button) pointsDialog.findViewById(R.id.buttonBack);
        if (isSelected) {
            textViewHead.setText("This plan is currently active.");
        } else {
            textViewHead.setText("You currently have an active plan. If you unlock the " + planDocument.getName() + ", your current plan will be marked as completed and the new plan will be activated.");
        }
        View[] view = new View[]{textViewHead, buttonOk, buttonBack};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
        pointsDialog.show();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel comes first because createEnoughPointPopup replaces pointsDialog with its
                // new dialog.
                pointsDialog.cancel();
                if (!isSelected) {
                    createEnoughPointPopup();
                }
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pointsDialog.cancel();
            }
        });


    }

    /**
     * Returns false on every back press; the fragment does no back handling of its own.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is taken. The cast throws ClassCastException if that activity
        // is not a HomeActivity.
        if (context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onNext and onError from opening dialogs or toasts after the view is
        // gone. A finished or absent request is skipped.
        if (addUserWorkoutPlansubscription != null && !addUserWorkoutPlansubscription.isUnsubscribed())
            addUserWorkoutPlansubscription.unsubscribe();
        super.onDestroyView();
    }
}
