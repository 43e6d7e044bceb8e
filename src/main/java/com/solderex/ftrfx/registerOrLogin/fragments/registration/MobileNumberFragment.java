/*
 * Collects a mobile number during registration, sends it to the server, and then moves on to the
 * challenge screen. If the field is empty when Next is tapped, the fragment is replaced straight
 * away. Otherwise the inner validator checks the field, and only on success is the number posted
 * through the Retrofit service as an Rx observable. The reply is handled on the main thread: a
 * response shows a confirmation dialog whose OK button opens the challenge screen, an error goes
 * to the shared error handler, and completion logs analytics events.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.models.ContactNumber;
import com.solderex.ftrfx.registerOrLogin.services.UserWizardService;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_mobile_number)
public class MobileNumberFragment extends Fragment {

    @ViewById(R.id.editTextMobileNo)
    EditText editTextMobileNo;

    @ViewById(R.id.buttonNext)
    Button buttonNext;

    @ViewById(R.id.textViewMobileText)
    TextView textViewMobileText;

    @ViewById(R.id.textViewMobile)
    TextView textViewMobile;

    @App
    SolderexApplication solderexApplication;

    private Bundle bundle;
    /**
     * Created from the application's Retrofit instance. Every number update this fragment makes
     * goes through it.
     */
    private UserWizardService userWizardService;

    public MobileNumberFragment() {
        userWizardService = solderexApplication.retrofit.create(UserWizardService.class);
    }

    @AfterViews
    void init() {
        View[] views = {textViewMobileText, textViewMobile, editTextMobileNo, buttonNext};
        Utils.changeCustomFont(getContext(), views, getContext().getString(R.string.font_style));
    }


    /**
     * Builds a fresh validator and listener on each tap. The network request happens only inside
     * onValidationSucceeded, so a number that fails the rules never reaches the server.
     */
    @Click(R.id.buttonNext)
    void nextButton() {

        MobNumberValidator mobNumberValidator = new MobNumberValidator(editTextMobileNo, new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // The text is sent exactly as typed, with no trimming or formatting.
                ContactNumber contactNumber = new ContactNumber(editTextMobileNo.getText().toString());
                Observable<ResponseBody> observable = userWizardService.updateNumber(contactNumber);
                try {
                    // The request runs on a new background thread and its callbacks return on the
                    // main thread, which onNext needs because it builds a dialog and touches
                    // views.
                    observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ResponseBody>() {
                                @Override
                                public void onCompleted() {
                                    // These events are logged only on successful completion, which
                                    // for a single response comes after onNext has shown the
                                    // dialog.
                                    Utils.firebaseAnalytics("submit_mobile_number", "MobileNumberFragment", "MobileNumberFragment");
                                    Utils.amplitudeAnalytics("submit_mobile_number", "submit_mobile_number", "submit_mobile_number");
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The number was not saved: the user is told, and can try again.
                                    Utils.onError(e, getActivity());
                                }

                                @Override
                                public void onNext(ResponseBody responseBody) {
                                    // Shows a title-less dialog with a transparent window
                                    // background, so only the layout's own shape is visible. Its
                                    // views are looked up from the dialog after show().
                                    final Dialog dialog = new Dialog(getContext());
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_box_for_mobile_number_reply);
                                    dialog.getWindow().setBackgroundDrawable(
                                            new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    TextView textViewReplyMobileNumber = (TextView) dialog.findViewById(R.id.textViewReplyMobileNumber);
                                    TextView textViewText = (TextView) dialog.findViewById(R.id.textViewText);
                                    Button buttonOk = (Button) dialog.findViewById(R.id.buttonOk);
                                    View[] views = {buttonOk, textViewReplyMobileNumber, textViewText};
                                    Utils.changeCustomFont(getContext(), views, getContext().getString(R.string.font_style));
                                    buttonOk.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The dialog is cancelled before the fragment is
                                            // swapped. addToBackStack lets Back return to this
                                            // number screen.
                                            dialog.cancel();
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.registerOrLoginFragmentContainer, new BeginChallengeScreenFragment_());
                                            transaction.addToBackStack(null);
                                            transaction.commit();
                                        }
                                    });
                                }
                            });
                } catch (Exception e) {

                }

            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each error names the view that failed. For an EditText a fixed hint is set as
                // the field error; any other view gets Saripaar's collated message as a long
                // toast.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error
                            .getCollatedErrorMessage(getContext());

                    // Display error messages ;)
                    if (view instanceof EditText) {
                        ((EditText) view).setError("Mobile Number should have min 10 digits");
                    } else {
                        Toast.makeText(getContext(), message,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // An empty field skips this step entirely. No validation or request happens, and the same
        // transaction the dialog's OK button runs is committed directly.
        if(!editTextMobileNo.getText().toString().equals("")){
            mobNumberValidator.validate();
        }
        else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.registerOrLoginFragmentContainer, new BeginChallengeScreenFragment_());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    class MobNumberValidator {

        @NotEmpty
        @Password(min = 10)
        private EditText mobNumber;
        private Validator validator;

        public MobNumberValidator(EditText mobNumber, Validator.ValidationListener validationListener) {
            this.mobNumber = mobNumber;

            this.validator = new Validator(this);
            this.validator.setValidationListener(validationListener);
        }

        /**
         * The result is not returned; it reaches the listener given to the constructor, on success
         * or on failure.
         */
        public void validate() {
            this.validator.validate();
        }
    }
}
