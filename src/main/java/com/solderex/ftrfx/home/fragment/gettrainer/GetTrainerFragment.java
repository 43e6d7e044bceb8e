/*
 * Lets the user ask for a trainer by sending a mobile number. After the views are bound, init
 * fills the number field from the stored user record and applies the custom font. The submit click
 * checks the field is not blank, then runs a MobNumberValidator whose listener either posts the
 * number through MarketingServices or marks the field with an error. A reply opens a thank-you
 * dialog, a failed call shows the connectivity snackbar, and onDestroyView drops a request still
 * pending. currentActivity is set in onAttach and must be a HomeActivity before init or any
 * callback runs.
 */
package com.solderex.ftrfx.home.fragment.gettrainer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.models.marketing.UserTrainerRequest;
import com.solderex.ftrfx.home.services.MarketingServices;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_get_trainer)
public class GetTrainerFragment extends Fragment {
    private Context context;
    private HomeActivity currentActivity;
    private MarketingServices marketingServices;
    private Subscription requestTrainerSubscription;
    private Dialog popupDialog;

    @ViewById(R.id.textViewHead)
    TextView textViewHead;
    @ViewById(R.id.textViewPointOne)
    TextView textViewPointOne;
    @ViewById(R.id.textViewPointTwo)
    TextView textViewPointTwo;
    @ViewById(R.id.textViewPointThree)
    TextView textViewPointThree;
    @ViewById(R.id.textViewPointFour)
    TextView textViewPointFour;
    @ViewById(R.id.textViewPointFoot)
    TextView textViewPointFoot;
    @ViewById(R.id.editTextNumber)
    EditText editTextNumber;
    @ViewById(R.id.buttonSubmit)
    Button buttonSubmit;
    @ViewById(R.id.scrollview_layout)
    ScrollView scrollview_layout;
    @App
    SolderexApplication solderexApplication;

    /**
     * The service proxy is made once per fragment instance and reused by every submit.
     */
    public GetTrainerFragment() {
        // SolderexApplication.retrofit is read while the fragment is being constructed, so it
        // must already be set up by then.
        marketingServices = SolderexApplication.retrofit.create(MarketingServices.class);
    }

    @AfterViews
    void init() {
        // getContext can be null while the fragment is detached; the fallback then uses the
        // application context of the activity stored by onAttach.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        currentActivity.setFragmentTitle("Get A Trainer");

        // Every view in this array gets the font named by R.string.font_style in a single call.
        View[] views = {textViewHead,
                textViewPointOne,
                textViewPointTwo,
                textViewPointThree,
                textViewPointFour,
                textViewPointFoot,
                editTextNumber,
                buttonSubmit};
        Utils.changeCustomFont(context, views, getContext().getString(R.string.font_style));

        // The stored user is read under the key "CURRENT_USER_INFO" and mapped to SolderexUser;
        // when nothing is stored the field is set to an empty string instead of null text.
        SolderexUser user = (SolderexUser) Utils.readPreferenceData(solderexApplication.getApplicationContext(), "CURRENT_USER_INFO", null, SolderexUser.class);
        editTextNumber.setText(user != null ? user.getMobileNo() : "");
    }

    @Click(R.id.buttonSubmit)
    void mobileNumberSubmit() {
        // A field holding only spaces, such as "   ", trims to "" and goes straight to the toast
        // branch, so the validator never runs on blank input.
        if(!editTextNumber.getText().toString().trim().equals("") && editTextNumber.getText().toString().trim().length() != 0) {
            // A new validator is built on each click, so the listener below always works on the
            // current field contents.
            MobNumberValidator mobNumberValidator = new MobNumberValidator(editTextNumber, new Validator.ValidationListener() {
                @Override
                public void onValidationSucceeded() {
                    // The number sent is the field text as typed, not the trimmed form used by the
                    // blank check above.
                    Observable<ResponseBody> trainerRequest = marketingServices.userRequestTrainer(new UserTrainerRequest(editTextNumber.getText().toString()));
                    try {
                        // The call runs on a new thread while results come back on the main
                        // thread, because the callbacks create dialogs and snackbars, which
                        // Android only allows from the main thread.
                        requestTrainerSubscription = trainerRequest
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<ResponseBody>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any failure, from the network or the server, ends here
                                        // and shows only the connectivity snackbar; no dialog
                                        // opens.
                                        Utils.InternetCheckSnackbar(currentActivity);
                                    }

                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        // The body of the reply is never read; its arrival alone
                                        // opens a new dialog, which replaces the one held in
                                        // popupDialog so the OK button closes the latest.
                                        popupDialog = new Dialog(currentActivity);
                                        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        popupDialog.setContentView(R.layout.dialog_box_for_mobile_number_reply);

                                        // A transparent window background leaves only what the
                                        // dialog layout itself draws.
                                        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        popupDialog.show();

                                        TextView textViewMobileNumber = (TextView) popupDialog.findViewById(R.id.textViewReplyMobileNumber);
                                        TextView textViewText = (TextView) popupDialog.findViewById(R.id.textViewText);
                                        Button buttonOk = (Button) popupDialog.findViewById(R.id.buttonOk);
                                        textViewMobileNumber.setText("Thank you!");
                                        textViewText.setText("One of our trainers will contact you.");

                                        // The dialog's own views get the same custom font as the
                                        // screen.
                                        View[] views = {buttonOk, textViewMobileNumber, textViewText};
                                        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));

                                        buttonOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Cancelling dismisses the dialog; the user stays on
                                                // this screen.
                                                popupDialog.cancel();
                                            }
                                        });
                                    }
                                });
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onValidationFailed(List<ValidationError> errors) {
                    // The only annotated field is an EditText, so its errors get the fixed
                    // ten-digit message whichever rule failed; any other view would get the
                    // library's collated message in a toast.
                    for (ValidationError error : errors) {
                        View view = error.getView();
                        String message = error.getCollatedErrorMessage(context);

                        // Display error messages
                        if (view instanceof EditText) {
                            ((EditText) view).setError("Mobile Number should have min 10 digits");
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            mobNumberValidator.validate();
        }else
            Toast.makeText(context, "Number cannot be empty.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        // A request still on its way shows no reply once the screen is left.
        if (requestTrainerSubscription != null && !requestTrainerSubscription.isUnsubscribed()) {
            requestTrainerSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes any hosting activity is a HomeActivity; another activity type would
        // throw a ClassCastException here.
        if (context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    /**
     * The validation library reads the annotations on this object's fields, so the rules live on
     * mobNumber; holding the EditText lets the rules read its text when validate runs.
     */
    class MobNumberValidator {
        @NotEmpty
        @Password(min = 10)
        private EditText mobNumber;

        private Validator validator;

        public MobNumberValidator(EditText mobNumber, Validator.ValidationListener validationListener) {
            this.mobNumber = mobNumber;

            // Passing this makes the validator scan this object's annotated fields instead of the
            // fragment's.
            validator = new Validator(this);
            validator.setValidationListener(validationListener);
        }

        /**
         * The result is reported through the listener given to the constructor, never returned.
         */
        public void validate() {
            validator.validate();
        }

    }
}
