/*
 * Shows the signed-in user's dashboard: body measurements, workout totals, BMI goals and a round
 * avatar, all filled from two background requests. Once the views are bound, init styles the text,
 * creates the progress dialog and starts both requests. The fitness profile comes from the host
 * activity through IFragmentHelper, and the user record comes from SolderexUserService. Each
 * request subscribes on the io scheduler and delivers on the main thread, where its callback
 * writes to the bound views and stops the pull-to-refresh spinner. The last fitness profile
 * received is kept as JSON in preferences and shown again when a later fetch fails, and
 * onDestroyView cancels both requests.
 */
package com.solderex.ftrfx.home.fragment.dashboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.IFragmentHelper;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.CircleTransformation;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.overview_fragment)
public class OverviewFragment extends Fragment {
    private static String LOSE_FAT = "2";
    private static String MUSCLE_GAIN = "1";
    private static String GENERAL_FITNESS = "0";
    @ViewById(R.id.text_overview_calories)
    TextView caloreis;

    /**
     * Set in init, not onAttach, and read by both request callbacks for strings and the progress
     * dialog. It falls back to the application context when getContext() returns null.
     */
    private Context context;

    @App
    SolderexApplication solderexApplication;

    @ViewById(R.id.imageViewLoadingIcon)
    ImageView imageViewLoadingIcon;

    @ViewById(R.id.user_profile_photo)
    ImageView user_profile_photo;

    @ViewById(R.id.text_overview_total_time)
    TextView total_time;

    @ViewById(R.id.text_overview_workout_session)
    TextView workout_session;

    @ViewById(R.id.overview_fragment_bmi_data)
    TextView overview_fragment_bmi_data;

    @ViewById(R.id.overview_fragment_bmi_title)
    TextView overview_fragment_bmi_title;

    @ViewById(R.id.overview_fragment_height_data)
    TextView overview_fragment_height_data;

    @ViewById(R.id.overview_fragment_height_title)
    TextView overview_fragment_height_title;

    @ViewById(R.id.overview_fragment_weight_data)
    TextView overview_fragment_weight_data;

    @ViewById(R.id.overview_fragment_weight_title)
    TextView overview_fragment_weight_title;

    @ViewById(R.id.overview_fragment_total_calories_title)
    TextView overview_fragment_total_calories_title;

    @ViewById(R.id.overview_fragment_total_workout_session_title)
    TextView overview_fragment_total_workout_session_title;

    @ViewById(R.id.overview_fragment_total_time_title)
    TextView overview_fragment_total_time_title;

    @ViewById(R.id.overview_fragment_total_workout_session_layout)
    LinearLayout overview_fragment_total_workout_session_layout;

    @ViewById(R.id.overview_fragment_workout_time_layout)
    LinearLayout overview_fragment_workout_time_layout;

    @ViewById(R.id.overview_fragment_calories_layout)
    LinearLayout overview_fragment_calories_layout;

    @ViewById(R.id.text_goal_summary_screen_fragment_current_bmi_value)
    TextView text_goal_summary_screen_fragment_current_bmi_value;

    @ViewById(R.id.text_goal_summary_screen_fragment_current_weight_text)
    TextView text_goal_summary_screen_fragment_current_weight_text;

    @ViewById(R.id.text_goal_summary_screen_fragment_current_weight_value)
    TextView text_goal_summary_screen_fragment_current_weight_value;

    @ViewById(R.id.text_goal_summary_screen_fragment_exr_atleast_text)
    TextView text_goal_summary_screen_fragment_exr_atleast_text;

    @ViewById(R.id.text_goal_summary_screen_fragment_target_bmi_value)
    TextView text_goal_summary_screen_fragment_target_bmi_value;

    @ViewById(R.id.text_goal_summary_screen_fragment_target_weight_text)
    TextView text_goal_summary_screen_fragment_target_weight_text;

    @ViewById(R.id.text_goal_summary_screen_fragment_target_weight_value)
    TextView text_goal_summary_screen_fragment_target_weight_value;

    @ViewById(R.id.text_goal_summary_screen_fragment_u_needto_text)
    TextView text_goal_summary_screen_fragment_u_needto_text;

    @ViewById(R.id.text_goal_summary_screen_fragment_target_text)
    TextView text_goal_summary_screen_fragment_target_text;

    @ViewById(R.id.text_overview_progress_summary)
    TextView text_overview_progress_summary;

    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Each subscription is kept so that a new request of the same kind can cancel the old one, and
     * so that onDestroyView can cancel whatever is still running.
     */
    private Subscription updateProfilePicSubscription;
    private Subscription updateOverviewViewSubscription;
    /**
     * Set only in onAttach, and only when the host is an Activity. init and the error snackbar
     * dereference it, so the host must be a HomeActivity attached before views are bound.
     */
    private HomeActivity currentActivity;
    /**
     * Built when the fragment is constructed, so SolderexApplication.retrofit must already be set
     * by then.
     */
    private SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
    /**
     * Receives the layout inflated in onCreateView but is not returned from it; the views on
     * screen come from the subclass's own inflation.
     */
    private View view;
    /**
     * Replaced with a new dialog on every init call. The callbacks and onDestroyView hide
     * whichever dialog this field holds when they run.
     */
    ProgressDialog progressDialog;

    // Returns null so that the generated subclass inflates the content view itself.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.overview_fragment, container, false);
        return null;
    }

    @AfterViews
    void init() {
        // Comes first because currentActivity is needed here and in the context fallback below. If
        // onAttach saw a non-Activity context, currentActivity is null and this line throws.
        currentActivity.setFragmentTitle("Dashboard");
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        // Views in this array get the regular custom font; the three headline numbers below get
        // the same font in bold.
        View[] views = {overview_fragment_bmi_data,
                overview_fragment_bmi_title,
                overview_fragment_height_data,
                overview_fragment_height_title,
                overview_fragment_weight_data,
                overview_fragment_weight_title,
                overview_fragment_total_calories_title,
                overview_fragment_total_workout_session_title,
                overview_fragment_total_time_title,
                text_goal_summary_screen_fragment_target_text,
                text_goal_summary_screen_fragment_u_needto_text,
                text_goal_summary_screen_fragment_target_weight_value,
                text_goal_summary_screen_fragment_target_bmi_value,
                text_goal_summary_screen_fragment_exr_atleast_text,
                text_goal_summary_screen_fragment_current_weight_value,
                text_goal_summary_screen_fragment_current_weight_text,
                text_goal_summary_screen_fragment_current_bmi_value,
                text_overview_progress_summary
        };
        Utils.changeCustomFont(getActivity(), views, getActivity().getString(R.string.font_style));
        View[] views_bold ={workout_session,total_time,caloreis};
        Utils.changeCustomFont(getActivity(), views_bold, getActivity().getString(R.string.font_style), Typeface.BOLD);
        // A pull-to-refresh calls init again, so this line runs once per pull and the field then
        // points at the newest dialog.
        progressDialog = new ProgressDialog(context);

        Utils.generateProgressBar(context,getActivity().getResources().getString(R.string.please_wait),getActivity().getResources().getString(R.string.fetching_details),progressDialog);

        // Both requests start together and may finish in either order. Whichever answers first
        // stops the refresh spinner, so the spinner can stop while the other request is still
        // pending.
        updateOverviewView();

        updateProfilePic();
        // setOnRefreshListener keeps one listener, so re-registering on every init never stacks
        // them. Each pull reruns the fonts, the dialog and both requests, and each update method
        // cancels its own earlier subscription first.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves currentActivity null, and an Activity other
        // than HomeActivity makes the cast throw ClassCastException.
        if(context instanceof Activity){
            currentActivity = (HomeActivity)context;
        }
    }

    /**
     * Fetches the user record through SolderexUserService and loads its avatar into
     * user_profile_photo as a center-cropped circle. Only the avatar URL is used from the record,
     * and the spinner is stopped on both success and failure.
     */
    private void updateProfilePic() {
        // A request still pending from an earlier pull gives way to this one.
        if (updateProfilePicSubscription != null) {
            updateProfilePicSubscription.unsubscribe();
        }
        // subscribeOn runs the call on the io scheduler, and observeOn moves both callbacks to the
        // main thread, where views may be touched.
        updateProfilePicSubscription = solderexUserService.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SolderexUser>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the avatar is left as it was. The catch only prints a
                        // NullPointerException from a view field that is already null.
                        try{
                            swipeRefreshLayout.setRefreshing(false);
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }catch (NullPointerException ne){
                            ne.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(SolderexUser solderexUser) {
                        try{
                            swipeRefreshLayout.setRefreshing(false);
                            // Cancels any Glide load still aimed at this view, so an older avatar
                            // cannot arrive after this one.
                            Glide.clear(user_profile_photo);
                            Glide.with(OverviewFragment.this.getActivity())
                                    .load(solderexUser.getAvatarURL() + "?cache=clear")
                                    .asBitmap()
                                    .centerCrop()
                                    .transform(new CircleTransformation(OverviewFragment.this.getActivity()))
                                    .into(user_profile_photo);
                        }catch (NullPointerException ne){
                            ne.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the fitness profile through the host activity, which must implement IFragmentHelper,
     * and fills the stats and goal views from it. An exception thrown while building the
     * subscription, including a failed cast, is caught by the outer try and discarded. In that
     * case neither callback runs and nothing hides the progress dialog until onDestroyView.
     */
    private void updateOverviewView() {
        try {
            if (updateOverviewViewSubscription != null) {
                updateOverviewViewSubscription.unsubscribe();
            }
            updateOverviewViewSubscription =  ((IFragmentHelper)getActivity()).getUserFitnessInfo().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<SolderexUserFitnessProfile>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                try{
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.hideProgressBar(context,progressDialog);
                                    // Fall back to the cached fitness profile
                                    if(!Utils.readPreferenceData(solderexApplication.getApplicationContext(),"SOLDEREX_USER_FITNESS_PROFILE","").equals("")){
                                        Gson gson = new Gson();
                                        SolderexUserFitnessProfile solderexUserFitnessProfile = gson.fromJson(Utils.readPreferenceData(solderexApplication.getApplicationContext(),"SOLDEREX_USER_FITNESS_PROFILE",""),SolderexUserFitnessProfile.class);
                                        onNext(solderexUserFitnessProfile);
                                    }
                                    // Shown even when cached data was displayed. It needs
                                    // currentActivity, and a null there is caught below.
                                    Utils.showSnakeBar(currentActivity.view,context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                                }catch (NullPointerException ne){
                                    ne.printStackTrace();
                                }
                            }

                            @Override
                            public void onNext(SolderexUserFitnessProfile solderexUserFitnessProfile) {
                                try{
                                    swipeRefreshLayout.setRefreshing(false);
                                    // A null profile leaves every view unchanged but still reaches
                                    // the dialog hide below.
                                    if(solderexUserFitnessProfile!=null){
                                        Gson gson = new Gson();
                                        // Either branch ends with the key holding this profile's
                                        // JSON; the else removes the old value before saving the
                                        // new one.
                                        if(Utils.readPreferenceData(solderexApplication.getApplicationContext(),"SOLDEREX_USER_FITNESS_PROFILE","").equals("")) {
                                            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "SOLDEREX_USER_FITNESS_PROFILE", gson.toJson(solderexUserFitnessProfile));
                                        } else {
                                            Utils.deletePreferenceData(solderexApplication.getApplicationContext(), "SOLDEREX_USER_FITNESS_PROFILE");
                                            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "SOLDEREX_USER_FITNESS_PROFILE", gson.toJson(solderexUserFitnessProfile));
                                        }
                                        // If any getter below returns null, the
                                        // NullPointerException skips the remaining lines,
                                        // including hideProgressBar. Views already set keep their
                                        // new text.
                                        overview_fragment_height_data.setText(solderexUserFitnessProfile.getHeight().toString());
                                        overview_fragment_weight_data.setText(solderexUserFitnessProfile.getWeight().toString());
                                        // Shows the BMI with its fraction, for example 23.8, while
                                        // the goal section below shows the same value cast to int,
                                        // 23.
                                        overview_fragment_bmi_data.setText(solderexUserFitnessProfile.getCurrentBMI()+"");
                                        // intValue drops the fraction, so 152.7 shows as 152.
                                        caloreis.setText(String.valueOf(solderexUserFitnessProfile.getCaloriesBurnt().intValue()));
                                        workout_session.setText(String.valueOf(solderexUserFitnessProfile.getTotalWorkoutCompleted()));
                                        // Integer division by 60, so a total of 185 shows as 3 and
                                        // 59 shows as 0.
                                        total_time.setText(String.valueOf(solderexUserFitnessProfile.getTotalWorkoutTime().intValue()/60));
                                        text_goal_summary_screen_fragment_current_weight_value.setText(solderexUserFitnessProfile.getWeight().getValue() + "");
                                        // The cast truncates toward zero, so a target BMI of 24.9
                                        // shows as 24. Html.fromHtml turns the <b> tags into bold
                                        // text.
                                        int targetBmi = (int) solderexUserFitnessProfile.getTargetBMI();
                                        String bmiToString = "<b>"  + "BMI = " + targetBmi + "</b>";
                                        text_goal_summary_screen_fragment_target_bmi_value.setText(Html.fromHtml(bmiToString));
                                        int currentBmi = (int) solderexUserFitnessProfile.getCurrentBMI();
                                        String currentBmiString = "<b>"  + "BMI = "+ currentBmi+ "</b>";
                                        text_goal_summary_screen_fragment_current_bmi_value.setText(Html.fromHtml(currentBmiString));
                                        text_goal_summary_screen_fragment_target_weight_value.setText(solderexUserFitnessProfile.getTargetWeight().getValue()+"");
                                        text_goal_summary_screen_fragment_u_needto_text.setText(solderexUserFitnessProfile.getTargetStatement());
                                    }
                                    // Reached after a successful update or a null profile. When
                                    // onNext is called from onError with cached data, the dialog
                                    // was already hidden there.
                                    Utils.hideProgressBar(context,progressDialog);
                                }catch (NullPointerException ne){
                                    ne.printStackTrace();
                                }
                            }
                        });

                } catch (Exception e) {}
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the subclass clears the view fields, so no callback runs against views
        // that are gone. isUnsubscribed skips a subscription that is already cancelled.
        if (updateProfilePicSubscription != null && !updateProfilePicSubscription.isUnsubscribed()) {
            updateProfilePicSubscription.unsubscribe();
        }
        if (updateOverviewViewSubscription != null && !updateOverviewViewSubscription.isUnsubscribed()) {
            updateOverviewViewSubscription.unsubscribe();
        }
        // The request's dialog goes with it.
        Utils.hideProgressBar(context, progressDialog);
        super.onDestroyView();
    }


}
