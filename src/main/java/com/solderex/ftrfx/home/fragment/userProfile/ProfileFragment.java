/*
 * Shows and edits the current user's profile screen: personal details, a fitness profile, the
 * password and the profile picture. When the views are bound, any locally stored copies of the
 * user and fitness data are rendered first; both records are then requested from the server with
 * RxJava, and each response is rendered again and saved locally. Each section's button switches
 * between display mode (TextViews) and edit mode (EditTexts and spinners) based on its own label.
 * In SAVE mode, small Saripaar validator classes check the fields before the update request is
 * sent. Picture changes go through camera or gallery activities, return to onActivityResult, and
 * are compressed and uploaded as multipart; network subscriptions are kept in fields and cancelled
 * in onDestroyView.
 */
package com.solderex.ftrfx.home.fragment.userProfile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.models.user.FitnessGoal;
import com.solderex.ftrfx.home.models.user.FitnessProfileUpdate;
import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.home.models.user.UpdateUserPassword;
import com.solderex.ftrfx.home.models.user.UserHeight;
import com.solderex.ftrfx.home.models.user.UserProfileUpdate;
import com.solderex.ftrfx.home.models.user.UserWeight;
import com.solderex.ftrfx.home.models.workout.WorkoutFrequency;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.services.UserFitnessService;
import com.solderex.ftrfx.home.utils.MarshMallowPermission;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.profile_layout)
public class ProfileFragment extends Fragment {

    private View view;

    @ViewById(R.id.text_profile_frag_change_password)
    TextView text_profile_frag_change_password;


    @ViewById(R.id.text_profile_frag_change_profile_pic)
    TextView text_profile_frag_change_profile_pic;



    @ViewById(R.id.text_profile_frag_personal_detail)
    TextView text_profile_frag_personal_detail;

    @ViewById(R.id.linearLayout_profile_frag_personal_detail_name_layout)
    LinearLayout linearLayout_profile_frag_personal_detail_name_layout;


    @ViewById(R.id.text_profile_frag_name_text)
    TextView text_profile_frag_name_text;

    @ViewById(R.id.text_profile_frag_name_value)
    TextView text_profile_frag_name_value;


    @ViewById(R.id.edit_text_profile_frag_name)
    EditText edit_text_profile_frag_name;



    @ViewById(R.id.text_profile_frag_email_text)
    TextView text_profile_frag_email_text;

    @ViewById(R.id.text_profile_frag_email_value)
    TextView text_profile_frag_email_value;



    @ViewById(R.id.text_profile_frag_phone_text)
    TextView text_profile_frag_phone_text;

    @ViewById(R.id.text_profile_frag_phone_value)
    TextView text_profile_frag_phone_value;


    @ViewById(R.id.edit_text_profile_frag_phone)
    EditText edit_text_profile_frag_phone;


    @ViewById(R.id.text_profile_frag_dob_text)
    TextView text_profile_frag_dob_text;

    @ViewById(R.id.text_profile_frag_dob_value)
    TextView text_profile_frag_dob_value;


    @ViewById(R.id.edit_text_profile_frag_dob_dd)
    EditText edit_text_profile_frag_dob_dd;

    @ViewById(R.id.edit_text_profile_frag_dob_mm)
    EditText edit_text_profile_frag_dob_mm;

    @ViewById(R.id.edit_text_profile_frag_dob_yy)
    EditText edit_text_profile_frag_dob_yy;


    @ViewById(R.id.linearLayout_profile_frag_personal_detail_dob_layout)
    LinearLayout linearLayout_profile_frag_personal_detail_dob_layout;



    @ViewById(R.id.text_profile_frag_gender_text)
    TextView text_profile_frag_gender_text;

    @ViewById(R.id.text_profile_frag_gender_value)
    TextView text_profile_frag_gender_value;


    @ViewById(R.id.spinner_text_profile_frag_gender)
    Spinner spinner_text_profile_frag_gender;




    /**
     * This label also holds the section's mode. personalDetailSaveEdit treats "save" in any letter
     * case as the moment to validate and submit, and treats any other text as a request to enter
     * edit mode. It then writes "EDIT" or "SAVE" back to the label.
     */
    @ViewById(R.id.text_profile_frag_personal_detail_save_edit)
    TextView text_profile_frag_personal_detail_save_edit;


    @ViewById(R.id.text_profile_frag_fitness_profile)
    TextView text_profile_frag_fitness_profile;


    /**
     * Holds the fitness section's mode in the same way as the personal-detail label;
     * fitnessprofileSaveEdit reads it and writes "SAVE" or "EDIT" back.
     */
    @ViewById(R.id.text_profile_frag_fitness_profile_save_edit)
    TextView text_profile_frag_fitness_profile_save_edit;



    @ViewById(R.id.text_profile_frag_current_weight_text)
    TextView text_profile_frag_current_weight_text;


    @ViewById(R.id.text_profile_frag_current_weight_value)
    TextView text_profile_frag_current_weight_value;


    @ViewById(R.id.edit_text_profile_frag_current_weight)
    EditText edit_text_profile_frag_current_weight;


    @ViewById(R.id.text_profile_frag_current_weight_unit)
    TextView text_profile_frag_current_weight_unit;





    @ViewById(R.id.text_profile_target_weight_unit)
    TextView text_profile_target_weight_unit;


    @ViewById(R.id.text_profile_target_weight_text)
    TextView text_profile_target_weight_text;


    @ViewById(R.id.text_profile_target_weight_value)
    TextView text_profile_target_weight_value;


    @ViewById(R.id.edit_text_profile_frag_target_weight)
    EditText edit_text_profile_frag_target_weight;




    @ViewById(R.id.text_profile_frag_height_text)
    TextView text_profile_frag_height_text;

    @ViewById(R.id.text_profile_frag_height_foot_value)
    TextView text_profile_frag_height_foot_value;


    @ViewById(R.id.edit_text_profile_frag_height_foot)
    EditText edit_text_profile_frag_height_foot;

    @ViewById(R.id.text_profile_frag_height_feet_text)
    TextView text_profile_frag_height_feet_text;


    @ViewById(R.id.text_profile_frag_height_inch_value)
    TextView text_profile_frag_height_inch_value;



    @ViewById(R.id.edit_text_profile_frag_height_inch)
    EditText edit_text_profile_frag_height_inch;

    @ViewById(R.id.text_profile_frag_height_inch_text)
    TextView text_profile_frag_height_inch_text;




    @ViewById(R.id.text_profile_frag_current_bmi_text)
    TextView text_profile_frag_current_bmi_text;

    @ViewById(R.id.text_profile_frag_current_bmi_value)
    TextView text_profile_frag_current_bmi_value;




    @ViewById(R.id.text_profile_frag_target_bmi_text)
    TextView text_profile_frag_target_bmi_text;

    @ViewById(R.id.text_profile_frag_target_bmi_value)
    TextView text_profile_frag_target_bmi_value;



    @ViewById(R.id.text_profile_frag_fitness_goal_text)
    TextView text_profile_frag_fitness_goal_text;

    @ViewById(R.id.text_profile_frag_fitness_goal_value)
    TextView text_profile_frag_fitness_goal_value;

    @ViewById(R.id.spinner_text_profile_frag_fitness_goal)
    Spinner spinner_text_profile_frag_fitness_goal;





    @ViewById(R.id.text_profile_frag_workout_frequency_text)
    TextView text_profile_frag_workout_frequency_text;


    @ViewById(R.id.text_profile_frag_workout_frequency_value)
    TextView text_profile_frag_workout_frequency_value;


    @ViewById(R.id.spinner_text_profile_frag_workout_frequency)
    Spinner spinner_text_profile_frag_workout_frequency;



    /**
     * Shown in place of user_profile_photo while a picture upload runs. The two visibilities are
     * swapped back when the upload succeeds, when it fails, and when onActivityResult catches an
     * exception.
     */
    @ViewById(R.id.progress_bar)
    ProgressBar progressBar;




    /**
     * These are the fragment layout's password fields. The change-password dialog inflates its own
     * EditTexts with the same IDs, and showError compares error views against this field's
     * instance, not the dialog's.
     */
    @ViewById(R.id.editTextNewPassword)
    EditText editTextNewPassword;

    @ViewById(R.id.editTextOldPassword)
    EditText editTextOldPassword;

    @ViewById(R.id.editTextConfirmPassword)
    EditText editTextConfirmPassword;



    @ViewById(R.id.user_profile_photo)
    ImageView user_profile_photo;


    @ViewById(R.id.relativeLayout_parent_profile_frag_fitness_profile)
    RelativeLayout relativeLayout_parent_profile_frag_fitness_profile;


    @ViewById(R.id.relativeLayout_parent_profile_frag_personal_details)
    RelativeLayout relativeLayout_parent_profile_frag_personal_details;


    @ViewById(R.id.profileFieldsLayout)
    LinearLayout profileFieldsLayout;

    @ViewById(R.id.scrollview_layout)
    ScrollView scrollview_layout;



    Animation animFadein;



    /**
     * Set by the user-info callback; together with fetchUserFitnessInfo it decides when the
     * progress dialog is hidden. Both flags are reset as soon as both are true.
     */
    boolean fetchUserInfo = false;

    /**
     * The fitness-side counterpart of fetchUserInfo, set by userFitnessInfo.
     */
    boolean fetchUserFitnessInfo = false;



    boolean isLayoutChangePasswordVisible = false;



    private HomeActivity currentActivity;
    /**
     * Holds the last user passed to userProfileInfo. uploadProfilePic reads its avatar URL to
     * reload the picture and skips the reload while it is still null.
     */
    private SolderexUser currentSolderexUser;
    /**
     * Holds the last profile rendered by updateUserProfileView. The fitness save response updates
     * the views but does not update this field.
     */
    private SolderexUserFitnessProfile solderexUserFitnessProfile;

    @App
    SolderexApplication solderexApplication;


    private Context context;
    private ProgressDialog dialog;
    /**
     * SolderexApplication.retrofit must already be set when this fragment is constructed, because
     * both services are created at field initialisation.
     */
    private UserFitnessService userFitnessService = SolderexApplication.retrofit.create(UserFitnessService.class);
    private SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
    /**
     * The file name under the app's pictures folder where the camera app writes its photo.
     * onActivityResult rebuilds the same Uri from this name, so it must not change between
     * launching the camera and handling the result.
     */
    public String photoFileName = "photo.jpg";
    /**
     * Holds the picture-source dialog so the upload callbacks can close it once the upload
     * finishes.
     */
    private Dialog profilePopup;

    /**
     * Each network subscription that outlives a click is stored here so onDestroyView can cancel
     * it and stop its callbacks from touching destroyed views.
     */
    private Subscription updateUserprofileSubscription;
    private Subscription updateFitnessprofileSubscription;

    private Subscription fetchUserInfoSubscription;
    private Subscription fetchUserFitnessInfoSubscription;

    /**
     * Recreated on every camera or gallery choice from currentActivity; it checks and requests the
     * matching runtime permission.
     */
    private MarshMallowPermission marshMallowPermission;

    /**
     * Holds whether phone validation is still pending or has failed. While it is true,
     * personalDetailSaveEdit does not send the profile update.
     */
    boolean validatePhoneNo = false;

    /**
     * Receives both the locally stored user and the server's user, so it can run twice per fetch.
     * It renders name, email, phone and avatar, and counts toward the shared progress-dialog
     * flags.
     */
    private IUserProfileInfo userProfileInfo = new IUserProfileInfo() {
        @Override
        public void processUserProfileInfo(SolderexUser solderexUser) {

            // CURRENT_USER_INFO is written only while it is empty. The first user stored stays in
            // place, and later calls never overwrite it.
            if(Utils.readPreferenceData(solderexApplication.getApplicationContext(),"CURRENT_USER_INFO","").equals("")){
                Utils.savePreferenceData(solderexApplication.getApplicationContext(),"CURRENT_USER_INFO",new Gson().toJson(solderexUser));
            }

            currentSolderexUser = solderexUser;
            text_profile_frag_name_value.setText(solderexUser.getFullName());
            text_profile_frag_email_value.setText(solderexUser.getEmail());
            text_profile_frag_phone_value.setText(solderexUser.getMobileNo());
            // The avatar is loaded with "?cache=clear" appended to its URL; uploadProfilePic
            // reloads it the same way after an upload.
            Utils.loadUserProfilePic(context, solderexUser.getAvatarURL() + "?cache=clear", user_profile_photo);

            fetchUserInfo = true;

            // hide the progress dialog once both user info and fitness info have arrived
            if(fetchUserInfo && fetchUserFitnessInfo){
                // Resetting both flags lets the next pair of callbacks, such as a cached delivery
                // followed by the server's, hide the dialog again.
                fetchUserInfo = false;
                fetchUserFitnessInfo = false;
                Utils.hideProgressBar(context,dialog);
            }
        }
    };

    /**
     * Receives both the locally stored and the server fitness profile. It renders through
     * updateUserProfileView, which also records the profile in solderexUserFitnessProfile, and
     * then applies the same two-flag check as userProfileInfo.
     */
    private IUserFitnessInfo userFitnessInfo = new IUserFitnessInfo() {
        @Override
        public void processUserFitnessInfo(SolderexUserFitnessProfile solderexUserFitnessProfile) {

            updateUserProfileView(solderexUserFitnessProfile);

            fetchUserFitnessInfo = true;

            if(fetchUserInfo && fetchUserFitnessInfo){
                fetchUserInfo = false;
                fetchUserFitnessInfo = false;
                Utils.hideProgressBar(context,dialog);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.profile_layout, container, false);
        return null;
    }

    @AfterViews
    void init(){
        // getContext can return null when the fragment is detached. In that case the attached
        // activity's application context is used, which requires onAttach to have already set
        // currentActivity.
        context = this.getContext() != null ? this.getContext() : currentActivity.getApplicationContext();


        // Posting to the parent runs the Runnable after layout, so getHitRect returns the
        // save/edit label's real bounds.
        relativeLayout_parent_profile_frag_fitness_profile.post(new Runnable() {
            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                Rect delegateArea = new Rect();
                TextView delegate = text_profile_frag_fitness_profile_save_edit;
                delegate.getHitRect(delegateArea);
                // Adding 600 pixels to every edge moves the rectangle 600 pixels right and down
                // while keeping its size. Touches landing inside that rectangle on the parent are
                // then forwarded to the fitness save/edit label.
                delegateArea.top += 600;
                delegateArea.bottom += 600;
                delegateArea.left += 600;
                delegateArea.right += 600;


                TouchDelegate expandedArea = new TouchDelegate(delegateArea,
                        delegate);
                // give the delegate to an ancestor of the view we're delegating the
                // area to
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });

        // Applies the same posted TouchDelegate setup to the personal-details save/edit label, for
        // the same layout-timing reason.
        relativeLayout_parent_profile_frag_personal_details.post(new Runnable() {
            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                Rect delegateArea = new Rect();
                TextView delegate = text_profile_frag_personal_detail_save_edit;
                delegate.getHitRect(delegateArea);
                delegateArea.top += 600;
                delegateArea.bottom += 600;
                delegateArea.left += 600;
                delegateArea.right+= 600;


                TouchDelegate expandedArea = new TouchDelegate(delegateArea,
                        delegate);
                // give the delegate to an ancestor of the view we're delegating the
                // area to
                if (View.class.isInstance(delegate.getParent())) {
                    ((View) delegate.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });

        // Only views listed here get the custom font from R.string.font_style. A view added to the
        // layout keeps the default font unless it is added to this array.
        View[] views = new View[]{editTextOldPassword,editTextNewPassword,editTextConfirmPassword,text_profile_frag_personal_detail,text_profile_frag_personal_detail_save_edit,text_profile_frag_name_text,text_profile_frag_name_value,edit_text_profile_frag_name,text_profile_frag_email_text,text_profile_frag_email_value,text_profile_frag_phone_text,text_profile_frag_phone_value,edit_text_profile_frag_phone,text_profile_frag_dob_text,text_profile_frag_dob_value,edit_text_profile_frag_dob_dd,edit_text_profile_frag_dob_mm,edit_text_profile_frag_dob_yy,text_profile_frag_gender_text,text_profile_frag_gender_value,text_profile_frag_change_password,text_profile_frag_change_profile_pic,text_profile_frag_fitness_profile,text_profile_frag_fitness_profile_save_edit,text_profile_frag_current_weight_text,text_profile_frag_current_weight_value,edit_text_profile_frag_current_weight,text_profile_frag_current_weight_unit,text_profile_target_weight_unit,text_profile_target_weight_text,text_profile_target_weight_value,edit_text_profile_frag_target_weight,text_profile_frag_height_text,text_profile_frag_height_foot_value,edit_text_profile_frag_height_foot,text_profile_frag_height_feet_text,text_profile_frag_height_inch_value,edit_text_profile_frag_height_inch,text_profile_frag_height_inch_text,text_profile_frag_current_bmi_text,text_profile_frag_current_bmi_value,text_profile_frag_target_bmi_text,text_profile_frag_target_bmi_value,text_profile_frag_fitness_goal_text,text_profile_frag_fitness_goal_value,text_profile_frag_workout_frequency_text,text_profile_frag_workout_frequency_value};
        Utils.changeCustomFont(context,views,context.getString(R.string.font_style));


        // Any locally stored copy is rendered inside these two calls, before the progress dialog
        // below exists. Server results arrive later on the main thread, because each chain
        // observes on AndroidSchedulers.mainThread().
        fetchUserInfo(userProfileInfo);
        fetchUserFitnessInfo(userFitnessInfo);



        // This ProgressDialog is shared by the initial fetch and by both save flows, all of which
        // show and hide it through Utils.
        dialog = new ProgressDialog(currentActivity);



        Utils.generateProgressBar(context,context.getResources().getString(R.string.please_wait),context.getResources().getString(R.string.connecting_to_server),dialog);




        // Sets the hosting activity's title through HomeActivity.setFragmentTitle; this is why
        // onAttach casts the context to HomeActivity.
        currentActivity.setFragmentTitle("Profile");

        // The gender spinner's position order must match the save mapping (0 is 'M', anything else
        // is 'F') and the reverse mapping in showFitnessPrifileEditMode.
        ArrayAdapter<CharSequence> adapterForGender = ArrayAdapter.createFromResource(currentActivity,R.array.gender, R.layout.spinner_item);
        adapterForGender.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_text_profile_frag_gender.setAdapter(adapterForGender);



        // Positions 0, 1 and 2 of this array are read as GENERAL_FITNESS, MUSCLE_GAIN and LOSE_FAT
        // on save, and are selected back in the same order in edit mode.
        ArrayAdapter<CharSequence> adapterForFitnessgoal = ArrayAdapter.createFromResource(currentActivity,R.array.fitness_goal, R.layout.spinner_item);
        adapterForFitnessgoal.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_text_profile_frag_fitness_goal.setAdapter(adapterForFitnessgoal);

        // Positions 0, 1 and 2 of this array are read as NEVER, OCCASIONALLY and REGULARLY. Any
        // position past 1 falls through to REGULARLY.
        ArrayAdapter<CharSequence> adapterForWorkoutFrequency = ArrayAdapter.createFromResource(currentActivity,R.array.workout_frequency, R.layout.spinner_item);
        adapterForWorkoutFrequency.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_text_profile_frag_workout_frequency.setAdapter(adapterForWorkoutFrequency);

    }


    /**
     * Gives the callback a quick local copy and then the server's copy. The server copy is then
     * written back to local storage, so the next visit renders it first.
     */
    private void fetchUserInfo(final IUserProfileInfo userProfileInfoCallback){
        // The local copy is read from the userInfo database using the document ID saved
        // under USER_PROFILE_INFO. If no document comes back, only the network request runs.
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(),"userInfo"),Utils.readPreferenceData(getActivity(),"USER_PROFILE_INFO",null));
        // The stored document is converted to SolderexUser through Utils.objectMapper. With a null
        // callback the cached copy is skipped, but the network request still runs.
        if(doc!=null && userProfileInfoCallback!=null){
            SolderexUser solderexUser = Utils.objectMapper.convertValue(doc,SolderexUser.class);
            userProfileInfoCallback.processUserProfileInfo(solderexUser);
        }
        // getUserInfo runs on the io scheduler and is observed on the main thread, because onNext
        // and onError touch views. The subscription is stored so onDestroyView can cancel it.
        fetchUserInfoSubscription = solderexUserService.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SolderexUser>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

                // A NullPointerException from hiding the dialog or showing the snackbar is printed
                // and swallowed rather than thrown from the Rx error path.
                try{
                    Utils.hideProgressBar(context,dialog);
                    Utils.showSnakeBar(currentActivity.view,context.getString(R.string.snakebar_error),context.getString(R.string.snakebar_error_status));


                }catch (NullPointerException ne){

                    ne.printStackTrace();
                }

            }

            @Override
            public void onNext(SolderexUser solderexUser) {

                try{

                    // onNext calls the field userProfileInfo directly, not the
                    // userProfileInfoCallback parameter. Rendering is skipped for a null user.
                    if(solderexUser!=null){
                        userProfileInfo.processUserProfileInfo(solderexUser);
                    }

                    // The user is turned into a property map for storage in the userInfo database.
                    Map<String,Object> props = Utils.objectMapper.convertValue(solderexUser,Map.class);

                    String docID = Utils.readPreferenceData(getActivity(),"USER_PROFILE_INFO",null);

                    // "_id" is removed so the map stored under docID does not carry the server's
                    // id key.
                    props.remove("_id");


                    // createCBDocument receives the previous docID (null on first run) and the
                    // map. Its return value is saved under USER_PROFILE_INFO, and the next fetch
                    // passes it back to getCBDocument.
                    Utils.savePreferenceData(getActivity(),"USER_PROFILE_INFO",Utils.createCBDocument(Utils.getCBDatabase(getActivity(),"userInfo"),docID,props));

                }catch (NullPointerException ne){

                    ne.printStackTrace();
                }


            }
        });

    }

    /**
     * Follows the same cache-then-network pattern as fetchUserInfo, but keyed by the
     * USER_FITNESS_PROFILE preference. The server's map is stored without removing any key.
     */
    private void fetchUserFitnessInfo(final IUserFitnessInfo userFitnessInfoCallback){
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(),"userInfo"),Utils.readPreferenceData(getActivity(),"USER_FITNESS_PROFILE",null));
        if(doc!=null && userFitnessInfoCallback!=null){
            SolderexUserFitnessProfile solderexUserFitnessProfile = Utils.objectMapper.convertValue(doc,SolderexUserFitnessProfile.class);
            userFitnessInfoCallback.processUserFitnessInfo(solderexUserFitnessProfile);
        }
        fetchUserFitnessInfoSubscription = userFitnessService.getUserFitnessInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SolderexUserFitnessProfile>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

                // On failure the dialog is hidden at once rather than waiting for both flags. An
                // error snackbar follows whether or not the JSON fallback below was rendered.
                Utils.hideProgressBar(context,dialog);

                // On failure, the profile last saved as JSON under SOLDEREX_USER_FITNESS_PROFILE
                // is shown, if the preference is non-empty.
                if(!Utils.readPreferenceData(solderexApplication.getApplicationContext(),"SOLDEREX_USER_FITNESS_PROFILE","").equals("")){

                    Gson gson = new Gson();
                    SolderexUserFitnessProfile solderexUserFitnessProfile = gson.fromJson(Utils.readPreferenceData(solderexApplication.getApplicationContext(),"SOLDEREX_USER_FITNESS_PROFILE",""), SolderexUserFitnessProfile.class);
                    updateUserProfileView(solderexUserFitnessProfile);

                }
                Utils.showSnakeBar(currentActivity.view,context.getString(R.string.snakebar_error),context.getString(R.string.snakebar_error_status));


            }

            @Override
            public void onNext(SolderexUserFitnessProfile fitness) {

                // onNext always renders through the field userFitnessInfo. A null profile skips
                // rendering but still reaches the storage steps below.
                if(fitness!=null){
                    userFitnessInfo.processUserFitnessInfo(fitness);
                }

                Map<String,Object> props = Utils.objectMapper.convertValue(fitness,Map.class);

                String docID = Utils.readPreferenceData(getActivity(),"USER_FITNESS_PROFILE",null);

                // The value returned by createCBDocument replaces USER_FITNESS_PROFILE, and
                // getCBDocument reads it back on the next visit.
                Utils.savePreferenceData(getActivity(),"USER_FITNESS_PROFILE",Utils.createCBDocument(Utils.getCBDatabase(getActivity(),"userInfo"),docID,props));

            }
        });



    }


    /**
     * A single-method callback that lets fetchUserInfo hand a user to whichever renderer is
     * passed. In this class, only userProfileInfo implements it.
     */
    private interface IUserProfileInfo {

        public void processUserProfileInfo(SolderexUser solderexUser);


    }

    /**
     * The fitness-profile counterpart of IUserProfileInfo; only userFitnessInfo implements it.
     */
    private interface IUserFitnessInfo {

        public void processUserFitnessInfo(SolderexUserFitnessProfile solderexUserFitnessProfile);



    }

    /**
     * Records the profile and writes each value into its display TextView. Weight, height, gender,
     * dob and target weight must all be non-null, because their getters are called without checks.
     */
    private void updateUserProfileView(@NonNull SolderexUserFitnessProfile solderexUserFitnessProfile){

        if(solderexUserFitnessProfile!=null) {
            this.solderexUserFitnessProfile = solderexUserFitnessProfile;
            text_profile_frag_current_weight_value.setText("" + this.solderexUserFitnessProfile.getWeight().getValue());
            text_profile_frag_height_foot_value.setText("" + this.solderexUserFitnessProfile.getHeight().getFoot());
            int inch = this.solderexUserFitnessProfile.getHeight().getInches();
            text_profile_frag_height_inch_value.setText("" + inch);
            text_profile_frag_height_inch_text.setText("In");
            text_profile_frag_fitness_goal_value.setText(FitnessGoal.getDisplayValue(this.solderexUserFitnessProfile.getFitnessGoal()));
            text_profile_frag_workout_frequency_value.setText(WorkoutFrequency.getDisplayValue(this.solderexUserFitnessProfile.getWorkoutFrequency()));

            // Gender "m" in either case shows "Male", and every other value shows "Female".
            // showFitnessPrifileEditMode reads this text back to choose the spinner position.
            text_profile_frag_gender_value.setText(solderexUserFitnessProfile.getGender().equalsIgnoreCase("m") ? "Male" : "Female");
            // dob holds epoch milliseconds and is shown as "dd MMM yyyy". Edit mode parses this
            // exact pattern back, so a change here must also change the pattern there.
            text_profile_frag_dob_value.setText(DateFormat.format("dd MMM yyyy", new Date(solderexUserFitnessProfile.getDob().longValue())).toString());

            // Math.ceil rounds BMI up before truncating: 22.1 shows as 23, and 22.0 stays 22.
            int currentBmi = (int) Math.ceil(this.solderexUserFitnessProfile.getCurrentBMI());
            text_profile_frag_current_bmi_value.setText(String.valueOf(currentBmi));
            int targetBmi = (int) Math.ceil(this.solderexUserFitnessProfile.getTargetBMI());
            text_profile_frag_target_bmi_value.setText(String.valueOf(targetBmi));

            text_profile_target_weight_value.setText("" + this.solderexUserFitnessProfile.getTargetWeight().getValue());
        }

    }


    /**
     * Opens a title-less dialog with its own password fields. The validator runs on each press of
     * the change button, and the dialog closes on a successful response or on cancel.
     */
    @Click(R.id.text_profile_frag_change_password)
    void toggleChangePassword(){

        animFadein = AnimationUtils.loadAnimation(context, R.anim.animation_for_drop_down_toggle);



        // The local dialog and the three EditTexts below shadow the fragment fields with the same
        // names. Inside this method they refer to the dialog's own views, not the progress dialog
        // or the layout fields.
        final Dialog dialog = new Dialog(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_box_for_change_password);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.textViewDialogTitle);
        final EditText editTextOldPassword = (EditText) dialog.findViewById(R.id.editTextOldPassword);
        final EditText editTextNewPassword = (EditText) dialog.findViewById(R.id.editTextNewPassword);
        final EditText editTextConfirmPassword = (EditText) dialog.findViewById(R.id.editTextConfirmPassword);

        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonChangePassword = (Button) dialog.findViewById(R.id.buttonChangePassword);

        View[] views = new View[] {dialogTitle,buttonCancel,buttonChangePassword};
        // Only the title and the two buttons receive the custom font; the password fields keep
        // their default typeface.
        Utils.changeCustomFont(currentActivity,views,context.getString(R.string.font_style));


        dialog.show();


        buttonChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The constructor takes (old, confirm, new), so the arguments are passed in that
                // order and not in field order.
                ChangePasswordValidator changePasswordValidator = new ChangePasswordValidator(editTextOldPassword,editTextConfirmPassword,editTextNewPassword, new Validator.ValidationListener() {
                    @Override
                    public void onValidationSucceeded() {

                        // Sends the old and new passwords as an UpdateUserPassword. The call runs
                        // on io and is observed on the main thread, and its subscription is not
                        // stored.
                        solderexUserService.updateUserPassword(new UpdateUserPassword(editTextOldPassword.getText().toString(), editTextNewPassword.getText().toString())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
                            @Override
                            public void onCompleted() {


                            }

                            // A failed request is only printed. The dialog stays open with the
                            // entered values, and no message is shown.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                // Any response body counts as success here, and the dialog is
                                // closed with cancel.
                                dialog.cancel();
                            }
                        });

                    }

                    @Override
                    public void onValidationFailed(List<ValidationError> errors) {
                        showError(errors);
                    }

                });

                changePasswordValidator.validate();
            }
        });




        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }


    /**
     * Returns the MediaStore DATA column of the first row for the given Uri. The query must return
     * a non-null cursor with at least one row; the cursor stays open after the value is read.
     */
    public String getPath(Uri uri) {
        // this will only work for images selected from gallery
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = currentActivity.getContentResolver().query(uri, projection, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(projection[0]);
        return cursor.getString(columnIndex);
    }



    /**
     * Request code 2 comes from the camera launch and 1 from the gallery pick. Both paths end in
     * uploadProfilePic with a File.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            // For the camera, the result intent is not read. The photo is at the Uri built from
            // photoFileName, which was passed as EXTRA_OUTPUT when the camera was launched.
            if (requestCode == 2) {

                Uri selectedImage = getPhotoFileUri(photoFileName);

                File file = new File(selectedImage.getPath());

                uploadProfilePic(file);

            }else if (requestCode == 1 && data != null) {
                Uri selectedImage = data.getData();

                File file = new File(getPath(selectedImage));

                uploadProfilePic(file);


            }
        }catch (Exception e){

            progressBar.setVisibility(View.INVISIBLE);
            user_profile_photo.setVisibility(View.VISIBLE);
            Toast.makeText(currentActivity, context.getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();

        }



    }

    /**
     * Rejects originals over the size limit. Otherwise it hides the photo behind the progress bar,
     * writes a compressed JPEG copy to the cache and posts it as multipart.
     */
    private void uploadProfilePic(File file){



        // 4194304 bytes is 4 × 1024 × 1024. The original file is measured, so a 5 MB camera photo
        // is refused even though its compressed copy would be smaller, and nothing is uploaded.
        if(file.length()>4194304){
            Snackbar snackbar = Snackbar
                    .make(getView(), context.getString(R.string.pic_error), Snackbar.LENGTH_LONG);
            snackbar.show();

        }else{

            progressBar.setVisibility(View.VISIBLE);
            user_profile_photo.setVisibility(View.INVISIBLE);

            // The whole image is decoded to a Bitmap in memory before compressing, which needs the
            // path to be readable by this app.
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 70 into a copy in the app's cache, which
            // is uploaded; the picked picture itself stays as it was.
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos);
            // The compressed bytes are wrapped in a stream so Utils.copyInputStreamToFile can
            // write them to the cache file.
            InputStream in = new ByteArrayInputStream(bos.toByteArray());

            Log.e("File size user",String.valueOf(file.length()));

            // The cache copy keeps the source file name, so a second camera upload overwrites the
            // earlier "photo.jpg" copy.
            File upload = new File(context.getCacheDir(), file.getName());
            Utils.copyInputStreamToFile(in,upload);
            Log.e("File size compress",String.valueOf(upload.length()));


// create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), upload);

            // The server receives the image as form field "file" with the cache file's name. A
            // separate multipart description part carries "profile_pic".
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", upload.getName(), requestFile);

            String descriptionString = "profile_pic";
            RequestBody description =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"), descriptionString);

            // Glide's cache is cleared before the upload starts, so the later reload of the avatar
            // is not served from Glide's old copy.
            Utils.clearGlideCache(currentActivity.getApplicationContext());
            Call<ResponseBody> call = solderexUserService.uploadProfilePic(description, body);

            // Retrofit's enqueue runs the call in the background and delivers these callbacks on
            // Android's main thread, which is why they can change view visibility directly.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    progressBar.setVisibility(View.INVISIBLE);
                    user_profile_photo.setVisibility(View.VISIBLE);

                    if(profilePopup!=null && profilePopup.isShowing()) {

                        profilePopup.cancel();

                    }
                    // On any HTTP response, including error status codes, the activity refreshes
                    // its user cache. The photo is reloaded from the avatar URL already held in
                    // currentSolderexUser.
                    currentActivity.updateUserCache();

                    if(currentSolderexUser!=null) {
                        Utils.loadUserProfilePic(context, currentSolderexUser.getAvatarURL() + "?cache=clear", user_profile_photo);
                    }



                }

                // A transport failure only restores the photo and closes the picture dialog; no
                // message is shown.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    progressBar.setVisibility(View.INVISIBLE);
                    user_profile_photo.setVisibility(View.VISIBLE);

                    if(profilePopup!=null && profilePopup.isShowing()) {

                        profilePopup.cancel();

                    }

                }
            });

        }


    }



    /**
     * Only MEDIA_MOUNTED counts as available. A card mounted read-only, or one that is absent,
     * makes getPhotoFileUri return null.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    // Returns the Uri for a photo stored on disk given the fileName
    public Uri getPhotoFileUri(String fileName) {
        // Only continue if the SD Card is mounted
        if (isExternalStorageAvailable()) {
            // Get safe storage directory for photos
            // Use `getExternalFilesDir` on Context to access package-specific directories.
            // This way, we don't need to request external read/write runtime permissions.
            File mediaStorageDir = new File(currentActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "PROFILE_FRAGMENT");

            // Create the storage directory if it does not exist; a failure is ignored
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            }



            // Create the file target for the media based on filename
            File file = new File(mediaStorageDir.getPath() + File.separator + fileName);

            Uri fileUri = Uri.fromFile(file);

            return fileUri;

        }
        // null is returned when storage is not mounted. The camera intent then gets a null
        // EXTRA_OUTPUT, and onActivityResult's catch handles the null Uri.
        return  null;
    }

    @Override
    public void onResume() {

        super.onResume();

    }



    /**
     * Builds a new picture-source dialog on each click and stores it in profilePopup. It offers
     * camera (request 2) and gallery (request 1) options, each gated by its runtime permission.
     */
    @Click(R.id.text_profile_frag_change_profile_pic)
    public void changeProfilePicture(){


        final Dialog dialog = new Dialog(currentActivity);
        dialog.setCancelable(false);
        // profilePopup is replaced on every click, so the upload callbacks close only the most
        // recently opened dialog.
        profilePopup = new Dialog(currentActivity);
        profilePopup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profilePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);

        profilePopup.setContentView(R.layout.dialog_box_for_change_profile_picture);

        TextView dialogTitle = (TextView) profilePopup.findViewById(R.id.textViewDialogTitle);
        ImageView dialogChooseFormCamera = (ImageView) profilePopup.findViewById(R.id.textViewChooseFromCamera);
        ImageView dialogChooseFormGallery = (ImageView) profilePopup.findViewById(R.id.textViewChooseFromGallery);


        View[] views = new View[] {dialogTitle,dialogChooseFormCamera,dialogChooseFormGallery};
        Utils.changeCustomFont(context,views,context.getString(R.string.font_style));

        profilePopup.show();




        dialogChooseFormCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without camera permission, the permission is requested and the dialog stays
                // open. The user must tap the camera option again after granting it.
                marshMallowPermission = new MarshMallowPermission(currentActivity);
                if(!marshMallowPermission.checkPermissionForCamera()){
                    marshMallowPermission.requestPermissionForCamera();
                }else{
                    profilePopup.cancel();

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera app write the full-size photo to this file
                    // instead of returning a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoFileUri(photoFileName));


                    // resolveActivity returns null when no installed app handles image capture.
                    // The intent is then not started, and the dialog has already been closed.
                    if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                        startActivityForResult(intent, 2);
                    }
                }

            }
        });

        dialogChooseFormGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without storage permission, the permission is requested and the dialog stays
                // open; the gallery launches only on a later tap after the permission is granted.
                marshMallowPermission = new MarshMallowPermission(currentActivity);
                if(!marshMallowPermission.checkPermissionForExternalStorage()){
                    marshMallowPermission.requestPermissionForExternalStorage();
                }else{
                    profilePopup.cancel();
                    // ACTION_PICK on EXTERNAL_CONTENT_URI lets the user choose an image from the
                    // shared images collection. Its content Uri comes back in the result data.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, 1);
                }

            }
        });




    }

    /**
     * In SAVE mode it validates the name and, when one is entered, the phone. It then sends the
     * update and returns to display mode; otherwise it enters edit mode.
     */
    @Click(R.id.text_profile_frag_personal_detail_save_edit)
    void personalDetailSaveEdit(){

        // The keyboard is closed first, so snackbars and field errors are not hidden behind it.
        hideKeyBoard();


        if(text_profile_frag_personal_detail_save_edit.getText().toString().equalsIgnoreCase("save")){

            PersonalDetailsValidator personalDetailsValidator = new PersonalDetailsValidator(edit_text_profile_frag_name, new Validator.ValidationListener() {
                @Override
                public void onValidationSucceeded() {


                    // The name is split on single spaces: the first word becomes the first name,
                    // and the remaining words go to Utils.splitName. "Ann" alone gives an empty
                    // last name.
                    String[] name = edit_text_profile_frag_name.getText().toString().split(" ");

                    String phone_no = edit_text_profile_frag_phone.getText().toString().trim();

                    // Reset on each save. It is raised only when a phone number is present and is
                    // lowered only after both validators accept it.
                    validatePhoneNo = false;

                    // An empty phone skips validation entirely and is sent as an empty string.
                    if(!phone_no.equalsIgnoreCase("")) {
                        validatePhoneNo = true;
                        MobNumberValidator mobNumberValidator = new MobNumberValidator(edit_text_profile_frag_phone, new Validator.ValidationListener() {
                            @Override
                            public void onValidationSucceeded() {


                                // After the minimum-length check, the number must also match
                                // Android's Patterns.PHONE. For example, ten letters pass the
                                // length check but fail here.
                                boolean isValidNo = Patterns.PHONE.matcher(edit_text_profile_frag_phone.getText().toString()).matches();
                                if(isValidNo) {
                                    validatePhoneNo = false;
                                }else{

                                    // On a pattern mismatch the message is written into the phone
                                    // field itself. validatePhoneNo stays true, so the update
                                    // below is not sent.
                                    edit_text_profile_frag_phone.setText("Invalid phone number");

                                }

                            }

                            @Override
                            public void onValidationFailed(List<ValidationError> errors) {

                                showError(errors);
                            }

                        });

                        mobNumberValidator.validate();
                    }

                    // Example: "Ann Marie Lee" with phone " 555 " gives first name "Ann", the
                    // trimmed splitName result of ["Marie","Lee"] as last name, and phone "555".
                    final UserProfileUpdate userProfileUpdate = new UserProfileUpdate(
                            name[0].trim(),
                            ((name.length>1) ? Utils.splitName(Arrays.copyOfRange(name,1,name.length)).trim(): ""),
                            edit_text_profile_frag_phone.getText().toString().trim());

                    // The update is sent only when validatePhoneNo is false here. That is the case
                    // when no phone was entered, or when the phone validator has already cleared
                    // the flag by this point.
                    if(!validatePhoneNo){

                        Utils.generateProgressBar(context, context.getResources().getString(R.string.please_wait), context.getResources().getString(R.string.connecting_to_server), dialog);

                        // updateUserprofile is called on userFitnessService and answers with the
                        // saved SolderexUser. Its subscription is stored so onDestroyView can
                        // cancel it.
                        updateUserprofileSubscription = userFitnessService.updateUserprofile(userProfileUpdate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SolderexUser>() {
                            @Override
                            public void onCompleted() {


                            }

                            @Override
                            public void onError(Throwable e) {

                                try{
                                    // Utils.onError handles the failure using the activity before
                                    // the dialog is hidden; a NullPointerException from either
                                    // call is swallowed.
                                    Utils.onError(e,currentActivity);
                                    Utils.hideProgressBar(context,dialog);

                                }catch (NullPointerException ne){

                                    ne.printStackTrace();
                                }

                            }

                            @Override
                            public void onNext(SolderexUser solderexUser) {
                                try{
                                    Utils.hideProgressBar(context,dialog);
                                    if(solderexUser!=null){

                                        // Only the display TextViews are updated from the
                                        // response; currentSolderexUser and the local database
                                        // copy are left as they were.
                                        text_profile_frag_name_value.setText(solderexUser.getFullName());
                                        text_profile_frag_phone_value.setText(solderexUser.getMobileNo());
                                        text_profile_frag_email_value.setText(solderexUser.getEmail());

                                    }

                                }catch (NullPointerException ne){

                                    ne.printStackTrace();
                                }

                            }
                        });

                        // The section returns to display mode as soon as the request is
                        // subscribed, without waiting for the response; the old values stay on
                        // screen until onNext replaces them.
                        text_profile_frag_personal_detail_save_edit.setText("EDIT");
                        showPersonalDeatail(View.VISIBLE);
                        showPersonaldetailEditMode(View.GONE);
                    }

                }

                @Override
                public void onValidationFailed(List<ValidationError> errors) {

                    showError(errors);


                }

            });

            personalDetailsValidator.validate();


        }else{

            // Entering edit mode copies the displayed name and phone into the edit fields and
            // hides the phone value TextView.
            text_profile_frag_personal_detail_save_edit.setText("SAVE");
            showPersonalDeatail(View.GONE);
            showPersonaldetailEditMode(View.VISIBLE);

        }

    }

    /**
     * Only the phone value is toggled; the name value TextView stays visible in both modes.
     */
    private void showPersonalDeatail(int visibility){

        text_profile_frag_phone_value.setVisibility(visibility);

    }

    /**
     * When becoming visible, the current displayed name and phone are copied into the EditTexts,
     * so edits start from what is shown.
     */
    private void showPersonaldetailEditMode(int visibility){

        if(visibility==View.VISIBLE){
            edit_text_profile_frag_phone.setText(text_profile_frag_phone_value.getText().toString().trim());

            edit_text_profile_frag_name.setText(text_profile_frag_name_value.getText().toString().trim());

        }

        linearLayout_profile_frag_personal_detail_name_layout.setVisibility(visibility);

        edit_text_profile_frag_phone.setVisibility(visibility);

    }


    /**
     * In SAVE mode the seven text fields must be non-empty. The date must parse strictly, and
     * height, weight and birth year must fall within fixed ranges before the profile is built from
     * fields and spinners and sent.
     */
    @Click(R.id.text_profile_frag_fitness_profile_save_edit)
    void fitnessprofileSaveEdit(){

        hideKeyBoard();

        if(text_profile_frag_fitness_profile_save_edit.getText().toString().equalsIgnoreCase("save")){


            FitnessProfileValidator fitnessProfileValidator = new FitnessProfileValidator(edit_text_profile_frag_current_weight,edit_text_profile_frag_target_weight,
                    edit_text_profile_frag_height_foot, edit_text_profile_frag_height_inch,edit_text_profile_frag_dob_dd
                    ,edit_text_profile_frag_dob_mm,edit_text_profile_frag_dob_yy, new Validator.ValidationListener() {
                @Override
                public void onValidationSucceeded() {

                    // The three date fields are joined as day/month/year to match the "dd/MM/yyyy"
                    // parser below.
                    String str_dob = edit_text_profile_frag_dob_dd.getText().toString() +"/"+edit_text_profile_frag_dob_mm.getText().toString()+"/"+edit_text_profile_frag_dob_yy.getText().toString();

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date date=new Date();

                    try {
                        // With lenient parsing off, impossible dates such as day 31 of month 2
                        // throw instead of rolling over. The catch then shows "Invalid DoB" and
                        // abandons the save.
                        simpleDateFormat.setLenient(false);
                        date = simpleDateFormat.parse(str_dob);
                    } catch (Exception e) {
                        e.printStackTrace();

                        Snackbar snackbar = Snackbar.make(getView(), "Invalid DoB", Snackbar.LENGTH_SHORT);
                        hideKeyBoard();
                        snackbar.show();
                        return;

                    }



                    boolean isFootCorect = false;
                    boolean isWeightCorrect = false;
                    boolean isInchesCorrect = false;
                    boolean isAgeCorrect = false;

                    Calendar cal = Calendar.getInstance();


                    // These fields must hold plain integers after trimming; parseInt throws on
                    // other text such as "5.5". The trailing space that edit mode adds to the
                    // height fields is removed by trim.
                    int year = Integer.parseInt(edit_text_profile_frag_dob_yy.getText().toString().trim());

                    int foot = Integer.parseInt(edit_text_profile_frag_height_foot.getText().toString().trim());

                    int inches = Integer.parseInt(edit_text_profile_frag_height_inch.getText().toString().trim());

                    int weight = Integer.parseInt(edit_text_profile_frag_current_weight.getText().toString().trim());

                    // Each range check sets an error on its own field. Foot must be 3 to 7
                    // inclusive, inches at most 11, and weight 15 to 300 inclusive.
                    if(foot<3 || foot >7){

                        edit_text_profile_frag_height_foot.setError("Value should be in range 3 to 7");

                    }else {
                        isFootCorect = true;
                    }

                    if(inches>11){

                        edit_text_profile_frag_height_inch.setError("Value should be less than 12");

                    }else {
                        isInchesCorrect = true;

                    }

                    if(weight>300 || weight<15){

                        edit_text_profile_frag_current_weight.setError("That doesn't seem right!");

                    }else {
                        isWeightCorrect = true;

                    }


                    // Age is checked by year only: the current year minus the birth year must be
                    // 10 to 110 inclusive. With a current year Y, a birth year of Y−5 is rejected.
                    if(((cal.get(Calendar.YEAR) - year) <10) || ((cal.get(Calendar.YEAR) - year) >110) ){

                        edit_text_profile_frag_dob_yy.setError("Invalid DoB");

                    }else {
                        isAgeCorrect = true;

                    }


                    // All four checks must pass; otherwise nothing is sent, and each failing field
                    // already shows its own error.
                    if( isFootCorect & isInchesCorrect & isWeightCorrect & isAgeCorrect){

                        UserHeight height = new UserHeight(foot,inches);

                        // Both weights are sent with the unit "Kg"; the target weight is parsed
                        // but not range-checked.
                        UserWeight currentWight = new UserWeight(weight,"Kg");

                        UserWeight targetWight = new UserWeight(Integer.parseInt(edit_text_profile_frag_target_weight.getText().toString().trim()),"Kg");

                        FitnessGoal fitnessGoal;

                        // Positions are mapped by index, so reordering the fitness_goal array
                        // entries changes what is sent.
                        if(spinner_text_profile_frag_fitness_goal.getSelectedItemPosition()==0){
                            fitnessGoal = FitnessGoal.GENERAL_FITNESS;

                        }else if(spinner_text_profile_frag_fitness_goal.getSelectedItemPosition()==1){
                            fitnessGoal = FitnessGoal.MUSCLE_GAIN;

                        }else{
                            fitnessGoal = FitnessGoal.LOSE_FAT;

                        }



                        WorkoutFrequency workoutFrequency;

                        if(spinner_text_profile_frag_workout_frequency.getSelectedItemPosition()==0){
                            workoutFrequency = WorkoutFrequency.NEVER;

                        }else if(spinner_text_profile_frag_workout_frequency.getSelectedItemPosition()==1){
                            workoutFrequency = WorkoutFrequency.OCCASIONALLY;

                        }else{
                            workoutFrequency = WorkoutFrequency.REGULARLY;

                        }





                        // Position 0 is sent as 'M' and every other position as 'F', matching the
                        // display rule in updateUserProfileView.
                        char gender;

                        if(spinner_text_profile_frag_gender.getSelectedItemPosition()==0){
                            gender = 'M';

                        }else{
                            gender = 'F';

                        }

                        // dob is sent as epoch milliseconds of midnight on that date in the
                        // device's default time zone, as parsed by SimpleDateFormat.
                        long dob = date.getTime();


                        final FitnessProfileUpdate fitnessProfileUpdate = new FitnessProfileUpdate(currentWight,targetWight,height,fitnessGoal,workoutFrequency,dob,gender);



                        // The dialog messages here come from getActivity's resources; the fragment
                        // must still be attached at this point.
                        Utils.generateProgressBar(context, getActivity().getResources().getString(R.string.please_wait), getActivity().getResources().getString(R.string.connecting_to_server), dialog);

                        updateFitnessprofileSubscription = userFitnessService.updateFitnessprofile(fitnessProfileUpdate).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SolderexUserFitnessProfile>() {
                            @Override
                            public void onCompleted() {


                            }

                            @Override
                            public void onError(Throwable e) {

                                try{
                                    Utils.hideProgressBar(context,dialog);

                                }catch (NullPointerException ne){

                                    ne.printStackTrace();
                                }

                            }

                            @Override
                            public void onNext(SolderexUserFitnessProfile solderexUserFitnessProfile) {

                                try{


                                    Utils.hideProgressBar(context,dialog);

                                    // The response is rendered directly into the views; the stored
                                    // local copy is refreshed only on the next
                                    // fetchUserFitnessInfo.
                                    if(solderexUserFitnessProfile!=null){


                                        // This repeats updateUserProfileView's rendering, but it
                                        // does not replace the stored solderexUserFitnessProfile
                                        // field.
                                        text_profile_frag_current_weight_value.setText(""+solderexUserFitnessProfile.getWeight().getValue());
                                        text_profile_frag_height_foot_value.setText(""+solderexUserFitnessProfile.getHeight().getFoot());
                                        int inch = solderexUserFitnessProfile.getHeight().getInches();
                                        text_profile_frag_height_inch_value.setText(""+inch);
                                        text_profile_frag_height_inch_text.setText("In");
                                        text_profile_frag_fitness_goal_value.setText(FitnessGoal.getDisplayValue(solderexUserFitnessProfile.getFitnessGoal()));
                                        text_profile_frag_workout_frequency_value.setText(WorkoutFrequency.getDisplayValue(solderexUserFitnessProfile.getWorkoutFrequency()));

                                        text_profile_frag_gender_value.setText(solderexUserFitnessProfile.getGender().equalsIgnoreCase("m")? "Male":"Female");
                                        text_profile_frag_dob_value.setText(DateFormat.format("dd MMM yyyy",new Date(solderexUserFitnessProfile.getDob().longValue())).toString());

                                        int currentBmi = (int)Math.ceil(solderexUserFitnessProfile.getCurrentBMI());
                                        text_profile_frag_current_bmi_value.setText(String.valueOf(currentBmi));
                                        int targetBmi = (int)Math.ceil(solderexUserFitnessProfile.getTargetBMI());
                                        text_profile_frag_target_bmi_value.setText(String.valueOf(targetBmi));


                                        text_profile_target_weight_value.setText(""+solderexUserFitnessProfile.getTargetWeight().getValue());

                                    }

                                }catch (NullPointerException ne){

                                    ne.printStackTrace();
                                }

                            }
                        });

                        // The section switches back to display mode immediately after subscribing,
                        // before the server answers.
                        text_profile_frag_fitness_profile_save_edit.setText("EDIT");
                        showFitnessProfile(View.VISIBLE);
                        showFitnessPrifileEditMode(View.GONE);

                    }

                }

                @Override
                public void onValidationFailed(List<ValidationError> errors) {

                    showError(errors);


                }

            });

            fitnessProfileValidator.validate();

        }else{

            text_profile_frag_fitness_profile_save_edit.setText("SAVE");
            showFitnessProfile(View.GONE);
            showFitnessPrifileEditMode(View.VISIBLE);

        }

    }

   /**
    * Toggles only the value TextViews of the fitness section. BMI values are not toggled, because
    * they are shown in both modes and cannot be edited.
    */
   private void showFitnessProfile(int visibility){

      text_profile_frag_dob_value.setVisibility(visibility);
      text_profile_frag_gender_value.setVisibility(visibility);
      text_profile_frag_current_weight_value.setVisibility(visibility);
      text_profile_target_weight_value.setVisibility(visibility);
      text_profile_frag_height_foot_value.setVisibility(visibility);
      text_profile_frag_height_inch_value.setVisibility(visibility);
      text_profile_frag_fitness_goal_value.setVisibility(visibility);
      text_profile_frag_workout_frequency_value.setVisibility(visibility);

   }

   /**
    * When edit mode opens, the displayed text is mapped back into the EditTexts and spinner
    * positions, so the form starts from what is on screen.
    */
   private void showFitnessPrifileEditMode(int visibility){

       if(visibility==View.VISIBLE){

           edit_text_profile_frag_current_weight.setText(text_profile_frag_current_weight_value.getText().toString().trim());
           edit_text_profile_frag_target_weight.setText(text_profile_target_weight_value.getText().toString().trim());
           // The height fields get a trailing space, which the parser's trim removes before
           // parseInt.
           edit_text_profile_frag_height_foot.setText(text_profile_frag_height_foot_value.getText().toString().trim()+" ");
           edit_text_profile_frag_height_inch.setText(text_profile_frag_height_inch_value.getText().toString().trim()+" ");

           // The displayed text is compared with each enum's display value, ignoring case. Text
           // that matches neither of the first two options selects position 2.
           if(WorkoutFrequency.getDisplayValue(WorkoutFrequency.NEVER).equalsIgnoreCase(text_profile_frag_workout_frequency_value.getText().toString().trim())){
               spinner_text_profile_frag_workout_frequency.setSelection(0);
           }else if(WorkoutFrequency.getDisplayValue(WorkoutFrequency.OCCASIONALLY).equalsIgnoreCase(text_profile_frag_workout_frequency_value.getText().toString().trim())){
               spinner_text_profile_frag_workout_frequency.setSelection(1);
           }else{
               spinner_text_profile_frag_workout_frequency.setSelection(2);
           }



           if(FitnessGoal.getDisplayValue(FitnessGoal.GENERAL_FITNESS).equalsIgnoreCase(text_profile_frag_fitness_goal_value.getText().toString().trim())){
               spinner_text_profile_frag_fitness_goal.setSelection(0);
           }else if(FitnessGoal.getDisplayValue(FitnessGoal.MUSCLE_GAIN).equalsIgnoreCase(text_profile_frag_fitness_goal_value.getText().toString().trim())){
               spinner_text_profile_frag_fitness_goal.setSelection(1);
           }else{
               spinner_text_profile_frag_fitness_goal.setSelection(2);
           }


           // "male" in any case selects position 0; everything else, including an empty label
           // before any data has loaded, selects 1.
           if(text_profile_frag_gender_value.getText().toString().equalsIgnoreCase("male")){
               spinner_text_profile_frag_gender.setSelection(0);
           }else{
               spinner_text_profile_frag_gender.setSelection(1);
           }


           // Parses the "dd MMM yyyy" text written by updateUserProfileView. A shown "05 Mar"
           // fills the day and month fields with 5 and 3, since the month is zero-based and gets 1
           // added.
           java.text.DateFormat df = new SimpleDateFormat("dd MMM yyyy");
           Date startDate;
           try {
               startDate = df.parse(text_profile_frag_dob_value.getText().toString());
               Calendar cal = Calendar.getInstance();
               cal.setTimeInMillis(startDate.getTime());


               edit_text_profile_frag_dob_dd.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
               edit_text_profile_frag_dob_mm.setText(String.valueOf((cal.get(Calendar.MONTH)+1)));
               edit_text_profile_frag_dob_yy.setText(String.valueOf(cal.get(Calendar.YEAR)));

           } catch (ParseException e) {
               e.printStackTrace();
           }


       }

       linearLayout_profile_frag_personal_detail_dob_layout.setVisibility(visibility);
       spinner_text_profile_frag_gender.setVisibility(visibility);
       edit_text_profile_frag_current_weight.setVisibility(visibility);
       edit_text_profile_frag_target_weight.setVisibility(visibility);
       edit_text_profile_frag_height_foot.setVisibility(visibility);
       edit_text_profile_frag_height_inch.setVisibility(visibility);
       spinner_text_profile_frag_fitness_goal.setVisibility(visibility);
       spinner_text_profile_frag_workout_frequency.setVisibility(visibility);


   }


    /**
     * Saripaar checks the annotated fields in this class and reports to the listener passed to the
     * constructor.
     */
    class ChangePasswordValidator {

        @NotEmpty
        private EditText oldpassword;

        @NotEmpty
        @ConfirmPassword
        private EditText confirmpassword;

        /**
         * New passwords shorter than 8 characters fail. showError replaces the library message
         * only when the failing view is the fragment field editTextNewPassword.
         */
        @NotEmpty
        @Password(min = 8)
        private EditText newpassword;

        private Validator validator;

        public ChangePasswordValidator(EditText oldpassword, EditText confirmpassword, EditText newpassword, Validator.ValidationListener listener) {

            this.oldpassword = oldpassword;
            this.confirmpassword = confirmpassword;
            this.newpassword = newpassword;
            validator = new Validator(this);
            validator.setValidationListener(listener);
        }

        public void validate() {
            validator.validate();
        }
    }

    class MobNumberValidator {


        @NotEmpty
        @Password(min = 10)
        private EditText mobNumber;


        private Validator validator;

        public MobNumberValidator(EditText mobNumber, Validator.ValidationListener listener) {

            this.mobNumber = mobNumber;

            validator = new Validator(this);
            validator.setValidationListener(listener);
        }

        public void validate() {
            validator.validate();
        }
    }



    /**
     * Only the name is annotated; trim = true makes a name made of spaces count as empty.
     */
    class PersonalDetailsValidator {

        @NotEmpty(trim = true)
        private EditText userName;


        private Validator validator;

        public PersonalDetailsValidator(EditText userName, Validator.ValidationListener listener) {

            this.userName = userName;


            validator = new Validator(this);
            validator.setValidationListener(listener);
        }

        public void validate() {
            validator.validate();
        }
    }

    /**
     * All seven fields must be non-empty after trimming. Numeric and range checks happen later, in
     * fitnessprofileSaveEdit's success callback.
     */
    class FitnessProfileValidator {

        @NotEmpty(trim = true)
        private EditText userCurrentWeight;

        @NotEmpty(trim = true)
        private EditText userTergetWeight;

        @NotEmpty(trim = true)
        private EditText userHeightFoot;

        @NotEmpty(trim = true)
        private EditText userHeightInch;


        @NotEmpty(trim = true)
        private EditText userDobDD;

        @NotEmpty(trim = true)
        private EditText userDobMM;

        @NotEmpty(trim = true)
        private EditText userDobYY;




        private Validator validator;

        /**
         * The arguments are assigned by position: current weight, target weight, foot, inch, day,
         * month, year. The call site passes them in that same order.
         */
        public FitnessProfileValidator(EditText userCurrentWeight, EditText userTergetWeight, EditText userHeightFoot,
                                       EditText userHeightInch, EditText userDobDD, EditText userDobMM, EditText userDobYY,
                                       Validator.ValidationListener listener) {

            this.userCurrentWeight = userCurrentWeight;
            this.userTergetWeight = userTergetWeight;
            this.userHeightFoot = userHeightFoot;
            this.userHeightInch = userHeightInch;

            this.userDobDD = userDobDD;
            this.userDobMM = userDobMM;
            this.userDobYY = userDobYY;


            validator = new Validator(this);
            validator.setValidationListener(listener);
        }

        public void validate() {
            validator.validate();
        }
    }

    /**
     * Each failing EditText gets an inline error, using a fixed text for the new-password field
     * and the phone field and the library's collated message otherwise. A failing view that is not
     * an EditText gets a long toast instead.
     */
    private void showError(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(context);

            // Display error messages ;)
            if (view instanceof EditText) {

                if(editTextNewPassword==(EditText)view){
                    ((EditText) view).setError("password should have min 8 characters");
                }else if(edit_text_profile_frag_phone ==(EditText)view){
                    ((EditText) view).setError("mobile number should have min 10 numbers");
                }else {
                    ((EditText) view).setError(message);
                }

            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Any exception is ignored, including the one thrown when no view has focus and
     * getCurrentFocus returns null.
     */
    private void hideKeyBoard(){
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentActivity.getCurrentFocus().getWindowToken(), 0);

        }catch(Exception e){

        }
    }


    /**
     * currentActivity is set here, before the fragment's views exist. The cast requires the host
     * to be a HomeActivity and throws a ClassCastException for any other activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            currentActivity =(HomeActivity) context;
        }
    }

    /**
     * Each stored subscription still active is cancelled before the views go away, so no later
     * onNext or onError writes into destroyed views. Upload callbacks and the password request are
     * not included.
     */
    @Override
    public void onDestroyView() {

        if(fetchUserFitnessInfoSubscription!=null && !fetchUserFitnessInfoSubscription.isUnsubscribed()) {
            fetchUserFitnessInfoSubscription.unsubscribe();
        }

        if(fetchUserInfoSubscription!=null && !fetchUserInfoSubscription.isUnsubscribed()) {
            fetchUserInfoSubscription.unsubscribe();
        }

        if(updateFitnessprofileSubscription!=null && !updateFitnessprofileSubscription.isUnsubscribed()) {
            updateFitnessprofileSubscription.unsubscribe();
        }

        if(updateUserprofileSubscription!=null && !updateUserprofileSubscription.isUnsubscribed()) {
            updateUserprofileSubscription.unsubscribe();
        }

        super.onDestroyView();
    }

}
