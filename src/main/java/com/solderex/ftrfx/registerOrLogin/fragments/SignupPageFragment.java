/*
 * Runs the sign-up screen of the register-or-login flow, reached either by an email form or by
 * Facebook login. The form fields carry Saripaar annotations; on a valid form the full name is
 * split into first and last name and passed to signUpUser. The Facebook path starts LoginManager,
 * gets the result back through onActivityResult and the static callbackManager, fetches the
 * Facebook profile, then calls the same signUpUser with a random password. signUpUser posts the
 * form and, on a token, saves it, tags OneSignal, opens the first wizard fragment and registers
 * the push device. The fields context, progressDialog and alertDialog are shared across these
 * callbacks, and init must run before any of them.
 */
package com.solderex.ftrfx.registerOrLogin.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.Onswipelistener;
import com.solderex.ftrfx.core.services.PushNotiicationService;
import com.solderex.ftrfx.home.models.user.UserDeviceModel;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.introScreen.IntroScreenActivity_;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.fragments.registration.WizardDialogFragmentFirst_;
import com.solderex.ftrfx.registerOrLogin.models.FacebookUserDetail;
import com.solderex.ftrfx.registerOrLogin.models.SignInToken;
import com.solderex.ftrfx.registerOrLogin.models.SigninError;
import com.solderex.ftrfx.registerOrLogin.models.UserSignUpForm;
import com.solderex.ftrfx.registerOrLogin.services.UserSignUpService;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_signup_page)
public class SignupPageFragment extends Fragment {

    private View view;
    private Bundle bundle;
    /**
     * Set in init, falling back to the application context when getContext() is null; it is used
     * for strings, dialogs and the progress dialog.
     */
    private Context context;
    /**
     * Set in onAttach and cast to RegisterOrLoginActivity wherever its view is needed to anchor a
     * snackbar.
     */
    private Activity currentActivity;
    /**
     * Created in init and shown by Utils.generateProgressBar before each network request; the
     * request callbacks hide it again.
     */
    private ProgressDialog progressDialog;

    @App
    SolderexApplication solderexApplication;
    @ViewById(R.id.scrollView_sign_up_fragment)
    ScrollView scrollView_sign_up_fragment;

    /**
     * trim = true makes a name made only of spaces fail validation, so the split in
     * onValidationSucceeded always sees some text.
     */
    @NotEmpty(trim = true)
    @ViewById(R.id.fragment_signup_page_name)
    EditText fragment_signup_page_name;

    @Email
    @NotEmpty(trim = true)
    @ViewById(R.id.fragment_signup_page_signup_email_address)
    EditText fragment_signup_page_signup_email_address;
    /**
     * Any error on this field is replaced in onValidationFailed by a fixed message about the
     * 8-character minimum.
     */
    @ViewById(R.id.fragment_signup_page_signup_password)
    @Password(min = 8)
    EditText fragment_signup_page_signup_password;
    @ViewById(R.id.fragment_signup_page_signup_confirm_password)
    @ConfirmPassword
    EditText fragment_signup_page_signup_confirm_password;
    @ViewById(R.id.fragment_signup_page_signup_button)
    Button fragment_signup_page_signup_button;
    @ViewById(R.id.fragment_signup_page_sign_in_text)
    TextView fragment_signup_page_sign_in_text;
    @ViewById(R.id.text_sign_up_fragment_terms)
    TextView text_sign_up_fragment_terms;
    @ViewById(R.id.fbSignup)
    Button fbSignup;
    @ViewById(R.id.fragment_signup_page_already_have_account_text)
    TextView fragment_signup_page_already_have_account_text;
    @ViewById(R.id.textViewLogin)
    TextView textViewLogin;

    /**
     * Built in init with this fragment as target, so it reads the annotations above; signUpClicked
     * runs it.
     */
    private Validator validator;

    /**
     * Static, so one manager is shared by every instance and created when the class loads;
     * onActivityResult feeds it, and onFacebookSignUp registers the callback on it.
     */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Holds the dialog shown last, so that its OK button can cancel it.
     */
    private AlertDialog alertDialog;
    private SolderexUserService solderexUserService;
    private UserSignUpService userSignUpService;

    /**
     * This needs SolderexApplication.retrofit to be built before the fragment is created, or the
     * services below cannot be made.
     */
    public SignupPageFragment() {

        solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
        userSignUpService = SolderexApplication.retrofit.create(UserSignUpService.class);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login result would never reach the
        // FacebookCallback registered in onFacebookSignUp, and none of its methods would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Click(R.id.textViewLogin)
    void signInClicked() {
        Utils.firebaseAnalytics("move_to_sign_in", "SignupPageFragment", "SignupPageFragment");
        Utils.amplitudeAnalytics("move_to_sign_in", "move_to_sign_in", "move_to_sign_in");

        // Swaps the login fragment into the shared container with the custom animations;
        // addToBackStack means Back returns to this sign-up page.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.activity_open, R.anim.activity_close);
        transaction.replace(R.id.registerOrLoginFragmentContainer, new LoginPageFragment_());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host must be a RegisterOrLoginActivity, since any Activity passed here is cast
            // to that type.
            this.currentActivity = (RegisterOrLoginActivity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_signup_page, container, false);
        return null;
    }

    @AfterViews
    void init() {
        // getContext() returns null when the fragment is not attached; the application context
        // then serves for strings, but currentActivity must already be set by onAttach.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        progressDialog = new ProgressDialog(context);
        // Needs the views bound first, because the validator reads the text of the annotated
        // EditTexts.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // The progress dialog shown here is hidden by signUpUser's onError or onNext.
                Utils.generateProgressBar(context, context.getResources().getString(R.string.please_wait), context.getResources().getString(R.string.connecting_to_server), progressDialog);
                // Splits on single spaces: "Ada Mary Lee" gives first name "Ada", and the
                // remaining words ["Mary", "Lee"] go to Utils.splitName for the last name. A
                // single word such as "Ada" gives an empty last name.
                String userFullName[] = fragment_signup_page_name.getText().toString().split(" ");
                signUpUser(userFullName[0].trim(), userFullName.length > 1 ? Utils.splitName(Arrays.copyOfRange(userFullName, 1, userFullName.length)).trim() : "",
                        fragment_signup_page_signup_email_address.getText().toString().trim(), fragment_signup_page_signup_confirm_password.getText().toString().trim());
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each error goes to its own view: EditTexts get an inline error, and any other
                // view gets a snackbar on the activity's view.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(context);
                    if (view instanceof EditText) {
                        // This is a reference comparison against the bound password field, which
                        // picks out that field's errors.
                        if (fragment_signup_page_signup_password == view) {
                            ((EditText) view).setError("password should have min 8 characters");
                        } else {
                            ((EditText) view).setError(message);
                        }
                    } else {
                        Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view, context.getString(R.string.snakebar_error), message);
                    }
                }
            }
        });
        // spaning the terms and condition
        Spanned termsNCondition = Html.fromHtml("By signing up , you agree to our  <br /><a href='http://terms.example/#/tnc'>Terms & Conditions.</a>");
        // LinkMovementMethod makes the anchor in the text tappable; without it, the link would
        // show but not respond to taps.
        text_sign_up_fragment_terms.setMovementMethod(LinkMovementMethod.getInstance());
        text_sign_up_fragment_terms.setText(termsNCondition);
        // intialize the font of views.
        View views[] = {fragment_signup_page_signup_email_address, fragment_signup_page_signup_password, fragment_signup_page_signup_confirm_password, fragment_signup_page_name, fragment_signup_page_already_have_account_text, textViewLogin, fragment_signup_page_sign_in_text, fragment_signup_page_signup_button, text_sign_up_fragment_terms, fbSignup};
        // Applies the font named by the font_style string to every view in the array above.
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));

        // A right swipe leaves for the intro screen, and a left swipe behaves like tapping the
        // login text.
        scrollView_sign_up_fragment.setOnTouchListener(new Onswipelistener() {
            public void onSwipeRight() {
                Intent intentforIntroscreen = new Intent(context, IntroScreenActivity_.class);
                // Marks the intent with an extra that names this screen as the origin of the
                // swipe.
                intentforIntroscreen.putExtra("RIGHT_SWIPE_FROM_SIGNUP", "RIGHT_SWIPE_FROM_SIGNUP");
                startActivity(intentforIntroscreen);
                getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
                // Finishing this activity means Back from the intro screen does not return to
                // sign-up.
                getActivity().finish();
            }

            public void onSwipeLeft() {
                signInClicked();
            }
        });
    }

    @Click(R.id.fbSignup)
    void onFacebookSignUp() {
        // Only the email permission is requested; signUpUser needs the email from the Facebook
        // profile.
        List<String> permissionNeeds = Arrays.asList("email");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        // Registers the callback on the shared static manager every time the button is tapped,
        // after the login has been started.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResults) {
                        Utils.amplitudeAnalytics("facebook_sign_up_complete", "facebook_sign_up_complete", "facebook_sign_up_complete");
                        Utils.firebaseAnalytics("facebook_sign_up_complete", "facebook_sign_up_complete", "facebook_sign_up_complete");
                        // The user id and access token from the login result go to the profile
                        // fetch in signUpWithFacebook.
                        signUpWithFacebook(loginResults.getAccessToken().getUserId(), loginResults.getAccessToken().getToken());
                    }

                    @Override
                    public void onCancel() {
                        Utils.InternetCheckSnackbar(currentActivity);
                    }

                    @Override
                    public void onError(FacebookException fe) {
                        Utils.InternetCheckSnackbar(currentActivity);
                        if (fe instanceof FacebookAuthorizationException) {
                            // On an authorization error with a stored token, it logs out and calls
                            // onFacebookSignUp again, which starts a new login. Without a stored
                            // token, it only shows the connectivity snackbar and logs analytics.
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                                onFacebookSignUp();
                            }
                        }
                        Utils.amplitudeAnalytics("facebook_sign_up_error", "facebook_sign_up_error", "facebook_sign_up_error");
                        Utils.firebaseAnalytics("facebook_sign_up_error", "facebook_sign_up_error", "facebook_sign_up_error");
                    }
                });
    }

    private void signUpWithFacebook(String userID, String token) {
        Utils.generateProgressBar(context, context.getResources().getString(R.string.please_wait), context.getResources().getString(R.string.connecting_to_server), progressDialog);
        // Asks Facebook for the listed profile fields with the user's token; the request runs on
        // the io scheduler and the results arrive on the main thread.
        userSignUpService.getFacebookUser(userID, "id,picture,name,email", token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FacebookUserDetail>() {
                    @Override
                    public void onCompleted() {
                        Utils.hideProgressBar(context, progressDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.hideProgressBar(context, progressDialog);
                        // The cast to HttpException throws for errors that are not HTTP errors;
                        // the catch below turns those into the generic unable_to_Sign_up snackbar,
                        // and a 409 status shows account_already_exists instead.
                        if (e != null) {
                            try {
                                if (((HttpException) e).code() == 409) {
                                    Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view, context.getString(R.string.snakebar_error), context.getString(R.string.account_already_exists));
                                } else {
                                    Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view, context.getString(R.string.snakebar_error), context.getString(R.string.unable_to_Sign_up));
                                }

                            } catch (Exception exception) {
                                Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view, context.getString(R.string.snakebar_error), context.getString(R.string.unable_to_Sign_up));

                            }
                        }
                    }

                    @Override
                    public void onNext(FacebookUserDetail facebookUserDetail) {

                        // The name is split the same way as in the form path, and the password is
                        // random because the user never types one for a Facebook account.
                        String[] splittedUserFullName = facebookUserDetail.getName().split(" ");
                        signUpUser(splittedUserFullName[0], splittedUserFullName.length > 1 ? Utils.splitName(Arrays.copyOfRange(splittedUserFullName, 1, splittedUserFullName.length)) : "", facebookUserDetail.getEmail(), generatePassword());
                    }
                });
    }

    /**
     * Builds a 15-character password from 62 alphanumerics using SecureRandom. nextInt(62) gives 0
     * to 61, where 0 maps to 'a', 26 to 'A' and 52 to '0'.
     */
    private String generatePassword() {
        int count = 15;
        String retVal = "";
        String passwordCharacters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int n = passwordCharacters.length();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(n);
            retVal = retVal + passwordCharacters.charAt(index);
        }
        return retVal;
    }

    @Click(R.id.fragment_signup_page_signup_button)
    void signUpClicked() {
        // Saripaar checks the annotated fields and calls onValidationSucceeded or
        // onValidationFailed on the listener set in init.
        validator.validate();
    }

    private void assignUserDevicePN() {
        // Registers the OneSignal device id once sign-up has returned a token; all three callbacks
        // are empty, so the outcome does not change the screen.
        solderexUserService.updatePNUserDevice(new UserDeviceModel(PushNotiicationService.one_signal_device_id, "", true)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

    private void signUpUser(String first_name, String last_name, final String email, String password) {
        // Disabling the button blocks a second submit while a request is in flight; onError,
        // onNext and the catch below each enable it again.
        fragment_signup_page_signup_button.setEnabled(false);
        Observable<SignInToken> userSignUp;
        userSignUp = userSignUpService.signUp(new UserSignUpForm(first_name, last_name, email, "", false, password));
        try {
            // The request runs on a new thread, and the callbacks run on the main thread so they
            // can touch views and dialogs.
            userSignUp.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SignInToken>() {
                        // Runs after a successful onNext and only logs analytics and hides the
                        // keyboard; the progress dialog is already hidden by then.
                        @Override
                        public void onCompleted() {
                            Utils.firebaseAnalytics("simple_sign_up_complete", "SignupPageFragment", "SignupPageFragment");
                            Utils.amplitudeAnalytics("simple_sign_up_complete", "simple_sign_up_complete", "simple_sign_up_complete");
                            hideKeyBoard();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The button and progress dialog are reset first, so the form can be
                            // used again whichever error branch follows.
                            fragment_signup_page_signup_button.setEnabled(true);
                            Utils.hideProgressBar(context, progressDialog);
                            Utils.firebaseAnalytics("simple_sign_up_error", "SignupPageFragment", "SignupPageFragment");
                            if (e != null) {
                                try {
                                    // A 409 status opens a dialog naming the email. Its OK button
                                    // replaces the container with the login fragment without a
                                    // back-stack entry, and the getActivity() check skips this
                                    // when the fragment has been detached.
                                    if (((HttpException) e).code() == 409) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        alertDialogBuilder.setTitle(context.getString(R.string.account_already_exists));
                                        alertDialogBuilder.setMessage("There is an existing account associated with " + email + " . Please Login.");
                                        alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                alertDialog.cancel();
                                                if (getActivity() != null) {
                                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.registerOrLoginFragmentContainer, new LoginPageFragment_()).commit();
                                                }
                                            }
                                        });
                                        alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    } else if (((HttpException) e).code() == 401) {
                                        SigninError signinError = null;
                                        try {
                                            signinError = new Gson().fromJson(((HttpException) e).response().errorBody().string(), SigninError.class);
                                        } catch (IOException ioException) {
                                            ioException.printStackTrace();
                                        }
                                        if ((signinError.getMessage()).equals("email.NotFound")) {

                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                            alertDialogBuilder.setTitle("Cannot Sign Up");
                                            alertDialogBuilder.setMessage("Facebook has blocked access to your email address. Please allow access to continue.\n");
                                            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    alertDialog.cancel();
                                                }
                                            });
                                            alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        }

                                    } else {
                                        Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view, context.getString(R.string.snakebar_error), context.getString(R.string.unable_to_Sign_up));
                                    }

                                } catch (Exception exception) {
                                    // Errors that are not HTTP errors fail the cast above and end
                                    // here, shown as a connectivity problem.
                                    Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view, context.getString(R.string.snakebar_error), context.getString(R.string.please_check_internet_connectivity));

                                }
                            }
                            // Logged for every error, with the throwable's message as the third
                            // argument.
                            Utils.amplitudeAnalytics("simple_sign_up_error", "simple_sign_up_error", e.getMessage());
                        }

                        @Override
                        public void onNext(SignInToken signInToken) {
                            // The sign-up event is logged only when SolderexApplication.fabric is
                            // set.
                            if (SolderexApplication.fabric != null) {
                                Answers.getInstance().logSignUp(new SignUpEvent()
                                        .putMethod("Digits")
                                        .putSuccess(true));
                            }
                            fragment_signup_page_signup_button.setEnabled(true);
                            // Marks the OneSignal user as logged in before the name and email tags
                            // are sent.
                            OneSignal.sendTag("LoggedIn", "true");
                            // These tags take the name and email signed up with, from the form
                            // or from Facebook.
                            OneSignal.sendTag(context.getString(R.string.one_signal_fulllname), (first_name + " " + last_name).trim());
                            OneSignal.sendTag(context.getString(R.string.one_signal_email), email);
                            Utils.hideProgressBar(context, progressDialog);
                            // The token is saved under USER_TOKEN, and WIZARD_STATUS is set to
                            // "FALSE" before the first wizard fragment opens on the back stack.
                            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "USER_TOKEN", signInToken.getToken());
                            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "WIZARD_STATUS", "FALSE");
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                                    .beginTransaction();
                            transaction.replace(R.id.registerOrLoginFragmentContainer, new WizardDialogFragmentFirst_());
                            transaction.addToBackStack(null);
                            transaction.commit();
                            // Called last, after the token is saved and the wizard is opened.
                            assignUserDevicePN();
                        }
                    });
        } catch (Exception exception) {
            // If subscribing throws, the button is enabled again so the user can retry.
            fragment_signup_page_signup_button.setEnabled(true);
        }
    }


    //to hide Keyboard
    private void hideKeyBoard() {
        try {
            // Any exception is swallowed, for example when getCurrentFocus() returns null because
            // no view has focus, so the keyboard step never breaks sign-up.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (Exception e) {

        }

    }
}
