/*
 * Runs the sign-in screen of the register-or-login flow. It offers an email and password form
 * checked by Saripaar annotations, a Facebook sign-in, a forgot-password dialog, and a link or
 * swipe to the sign-up fragment. Both sign-in paths call UserLoginService through RxJava, doing
 * the work on a background scheduler and delivering results on the main thread. Each then passes
 * the returned user to processUserSignIn, which tags the OneSignal device and calls redirect to
 * pick the next screen. Facebook results arrive only because onActivityResult forwards them to the
 * shared static CallbackManager. init must run before any click handler, because it builds the
 * validator, context and progress dialog that the handlers use.
 */
package com.solderex.ftrfx.registerOrLogin.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.core.services.PushNotiicationService;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.models.user.UserDeviceModel;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity;
import com.solderex.ftrfx.registerOrLogin.models.FacebookLogin;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.solderex.ftrfx.registerOrLogin.models.LoginResponse;
import com.solderex.ftrfx.registerOrLogin.models.SignInToken;
import com.solderex.ftrfx.registerOrLogin.models.SigninError;
import com.solderex.ftrfx.registerOrLogin.models.UserForgotPassword;
import com.solderex.ftrfx.registerOrLogin.models.UserSignInForm;
import com.solderex.ftrfx.registerOrLogin.services.UserForgotPasswordService;
import com.solderex.ftrfx.registerOrLogin.services.UserLoginService;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EFragment(R.layout.fragment_login_page)
public class LoginPageFragment extends Fragment {
    private OnSignUpClickedListener onSignUpClickedListener;
    private View view;
    private Validator loginValidator;
    private Subscription loginSubscription;
    /**
     * Static, so one manager is shared by every instance of this fragment. onActivityResult feeds
     * it, and the callback registered in onFacebookLogin is read from it.
     */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
    private Bundle bundle;
    @ViewById(R.id.fbLogin)
    Button fbLogin;
    @ViewById(R.id.scrollView_login_fragment)
    ScrollView scrollView_login_fragment;
    @ViewById(R.id.fragment_login_page_login_button)
    Button fragment_login_page_login_button;
    /**
     * Validator(this) in init scans these annotations: email must look like an address and
     * password must not be empty before login is called.
     */
    @Email
    @ViewById(R.id.fragment_login_page_login_email_address)
    EditText email;
    @NotEmpty
    @ViewById(R.id.fragment_login_page_login_password)
    EditText password;
    @ViewById(R.id.fragment_login_page_login_parent)
    RelativeLayout fragment_login_page_login_parent;
    @ViewById(R.id.textViewLogin)
    TextView textViewLogin;
    @ViewById(R.id.fragment_login_page_forgot_password_text)
    TextView fragment_login_page_forgot_password_text;
    @ViewById(R.id.fragment_login_page_dont_have_account)
    TextView fragment_login_page_dont_have_account;
    /**
     * Kept as a field so that the OK button's listener, created before the dialog exists, can
     * cancel the dialog built in login's 401 branch.
     */
    AlertDialog alertDialog;
    @App
    SolderexApplication solderexApplication;
    /**
     * Set in init; the error handlers cast it to RegisterOrLoginActivity to reach its view for
     * snackbars.
     */
    Activity currentActivity;
    /**
     * Shared by both sign-in paths: shown through Utils.generateProgressBar before a request and
     * hidden when a result or error arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Falls back to the activity's application context when getContext() returns null at init
     * time.
     */
    private Context context;
    /**
     * forgotPassword works with a local EditText of the same name, found in its dialog, rather
     * than this injected field.
     */
    @ViewById(R.id.editTextEmail)
    EditText dialogEditTextEmail;
    private SolderexUserService solderexUserService;
    private UserLoginService userLoginService;
    private UserForgotPasswordService userForgotPasswordService;

    /**
     * Services come from the shared SolderexApplication.retrofit, which must already exist when
     * the fragment is constructed.
     */
    public LoginPageFragment() {
        solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);
        userLoginService = SolderexApplication.retrofit.create(UserLoginService.class);
        userForgotPasswordService = SolderexApplication.retrofit.create(UserForgotPasswordService.class);
    }


    /**
     * Starts Facebook login asking only for the email read permission, then registers a new
     * callback on the shared manager. This happens on every call, including the retry made from
     * onError below.
     */
    @Click(R.id.fbLogin)
    void onFacebookLogin() {
        List<String> permissionNeeds = Arrays.asList("email");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResults) {
                //Facebook Authorization Success!
                FacebookLogin facebookLogin = new FacebookLogin(loginResults.getAccessToken().getToken(), "bearer", (int) (loginResults.getAccessToken().getExpires().getTime() - (new Date().getTime())), null, null, new UserDeviceModel(PushNotiicationService.one_signal_device_id, "", true));

                // The progress dialog is shown before the server exchange and hidden in
                // onCompleted, onError and onNext.
                Utils.generateProgressBar(context, context.getResources().getString(R.string.please_wait), context.getResources().getString(R.string.connecting_to_server), progressDialog);
                userLoginService.authoriseFacebook(facebookLogin).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        Utils.hideProgressBar(context, progressDialog);
                        Utils.amplitudeAnalytics("facebook_login_complete", "facebook_login_complete", "facebook_login_complete");
                        Utils.firebaseAnalytics("facebook_login_complete", "facebook_login_complete", "facebook_login_complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.hideProgressBar(context, progressDialog);
                        if (e != null) {
                            try {
                                // An error that is not an HttpException fails this cast and lands
                                // in the catch below. A network failure therefore shows the
                                // connectivity message.
                                if (((retrofit2.adapter.rxjava.HttpException) e).code() == 404) {
                                    Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), context.getString(R.string.page_not_found));
                                } else {

                                        Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), context.getString(R.string.page_not_found));

                                }
                            } catch (Exception f) {
                                Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), context.getString(R.string.please_check_internet_connectivity));

                            }
                        }
                        Utils.amplitudeAnalytics("facebook_login_error", "facebook_login_error", "facebook_login_error");
                        Utils.firebaseAnalytics("facebook_login_error", "facebook_login_error", "facebook_login_error");
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // A null response saves no token. Otherwise processUserSignIn redirects
                        // first, and the token is then stored under USER_TOKEN through the
                        // application context.
                        if (loginResponse != null) {
                            processUserSignIn(loginResponse.getUserInfo());
                            Utils.hideProgressBar(context, progressDialog);
                            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "USER_TOKEN", loginResponse.getToken());
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling the Facebook dialog shows the same internet-check snackbar as a
                // failure.
                Utils.InternetCheckSnackbar(currentActivity);
            }

            @Override
            public void onError(FacebookException fe) {
                Utils.InternetCheckSnackbar(currentActivity);
                // When authorization fails while a token is still cached, that session is logged
                // out and the whole login restarted. Logging out clears the cached token, so a
                // second failure does not retry again.
                if (fe instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        onFacebookLogin();
                    }
                }

            }
        });
    }


    /**
     * Replaces this fragment with the sign-up fragment, sliding in from the left, and adds the
     * change to the back stack so Back returns here. A right swipe, set up in init, calls this
     * method too.
     */
    @Click(R.id.fragment_login_page_dont_have_account)
    void signUpClicked() {
        Utils.firebaseAnalytics("move_to_sign_up", "LoginPageFragment", "LoginPageFragment");
        Utils.amplitudeAnalytics("move_to_sign_up", "move_to_sign_up", "move_to_sign_up");
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right);
        transaction.replace(R.id.registerOrLoginFragmentContainer, new SignupPageFragment_());
        transaction.addToBackStack(null);

        transaction.commit();
    }

    /**
     * Only triggers validation. The listener set in init shows the progress dialog and calls login
     * on success, or marks the failing fields.
     */
    @Click(R.id.fragment_login_page_login_button)
    void signInClicked(View view) {

        loginValidator.validate();
    }

    /**
     * Facebook's login activity reports its result here. Without forwarding it to callbackManager,
     * the FacebookCallback registered in onFacebookLogin never fires.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_login_page, container, false);

        return null;
    }

    @AfterViews
    void init() {
        currentActivity=getActivity();
        context = getContext()!=null?getContext():currentActivity.getApplicationContext();
        progressDialog = new ProgressDialog(context);

        loginValidator = new Validator(this);
        // Every visible control, including the Facebook button, gets the custom font named by the
        // font_style string.
        View[] views = {fbLogin, fragment_login_page_login_button, email, password, textViewLogin, fragment_login_page_forgot_password_text, fragment_login_page_dont_have_account};
        Utils.changeCustomFont(context,views,context.getString(R.string.font_style));
        loginValidator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                // Progress is shown before login() so it covers the whole request; login's onNext
                // and onError hide it again.
                Utils.generateProgressBar(context,"Please Wait","Connecting to server",progressDialog);
                login();
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each failing rule puts an inline error on its EditText. A failure on any other
                // kind of view goes to a snackbar on the activity's view.
                for (ValidationError error : errors) {
                    View view = error.getView();
                    String message = error.getCollatedErrorMessage(context);
                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), message);
                    }
                }
            }
        });
        // Swiping right on the scroll view acts like the sign-up link; a left swipe does nothing.
        scrollView_login_fragment.setOnTouchListener(new Onswipelistener() {
            @Override
            public void onSwipeLeft() {

            }

            @Override
            public void onSwipeRight() {
                signUpClicked();
            }
        });

    }

    /**
     * An empty status keeps the user in this activity and swaps in the fragment returned by
     * RegisterOrLoginActivity.getInstance(), with a back-stack entry. Any other value sends the
     * user to home.
     */
    public void redirect(String status) {
        if (status.equals("")) {
            // User has NOT completed the Fitness Steps yet.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.registerOrLoginFragmentContainer, ((RegisterOrLoginActivity) getActivity()).getInstance());
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // User has completed the fitness process

            SignInToken signInToken = new SignInToken("false");
            // Both preference keys receive the same JSON of SignInToken("false").
            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "FEEDBACK_STATUS", Utils.gson.toJson(signInToken));
            Utils.savePreferenceData(solderexApplication.getApplicationContext(), "FEEDBACK_LEVEL_STATUS", Utils.gson.toJson(signInToken));
            Intent intentToHomeActivity = new Intent(getActivity(), HomeActivity.class);
            // Combined with finish() below, this keeps the login activity from sitting under
            // HomeActivity, so Back from home does not come back here.
            intentToHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intentToHomeActivity);
            getActivity().overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            getActivity().finish();
            // The service is started through currentActivity after finish(). It receives the four
            // content kinds to fetch as a serializable ArrayList under OFFLINE_FETCH.
            Intent offlineFetchIntent = new Intent(currentActivity,OfflineFetchService.class);
            ArrayList<OfflineFetchService.OfflineFetchServiceEnum> offlineArrayList = new ArrayList<>();
            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_VIDEOS);
            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_WORKOUTS);
            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_VIDEO_TYPES);
            offlineArrayList.add(OfflineFetchService.OfflineFetchServiceEnum.ALL_VIDEO_CATEGORIES);
            offlineFetchIntent.putExtra("OFFLINE_FETCH",offlineArrayList);
            currentActivity.startService(offlineFetchIntent);
        }


    }

    /**
     * Only builds the request. It runs on a new thread and reports on the main thread once a
     * caller subscribes.
     */
    public rx.Observable<SolderexUser> checkUserFitnessStatus() {

        return solderexUserService.getUserInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requires the fragment to be attached, because getContext() supplies the tag keys. The email
     * tag takes the provider key from the user's login info, and the fitness stats string decides
     * the redirect.
     */
    public void processUserSignIn(SolderexUser rawUser) {
        OneSignal.sendTag("LoggedIn","true");

        OneSignal.sendTag(getContext().getString(R.string.one_signal_fulllname),rawUser.getFullName());
        OneSignal.sendTag(getContext().getString(R.string.one_signal_email),rawUser.getLoginInfo().getProviderKey());

        redirect(rawUser.getFitnessStats());
    }

    @Click(R.id.fragment_login_page_forgot_password_text)
    void forgotPassword(View view) {

        // A new dialog is built on each tap. Its title bar is removed, and a transparent window
        // background replaces the default dialog frame behind the custom layout.
        Dialog dialog = new Dialog(currentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_forgot_password);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogTextViewForgotPasswordTitle = (TextView) dialog.findViewById(R.id.textViewForgotPasswordTitle);
        TextView dialogTextViewForgotPasswordText = (TextView) dialog.findViewById(R.id.textViewForgotPasswordText);
        // This local EditText, found in the dialog, shadows the injected field of the same name
        // and is the one validated and read.
        EditText dialogEditTextEmail = (EditText) dialog.findViewById(R.id.editTextEmail);
        Button dialogButtonForgotPasswordSendEmail = (Button) dialog.findViewById(R.id.buttonForgotPasswordSendEmail);

        View[] views = {dialogTextViewForgotPasswordTitle, dialogTextViewForgotPasswordText, dialogEditTextEmail, dialogButtonForgotPasswordSendEmail};
        Utils.changeCustomFont(context,views,context.getString(R.string.font_style));

        dialog.show();
        dialogButtonForgotPasswordSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate holder object gives Saripaar just the one @Email field. Validating it
                // therefore does not also check this fragment's email and password rules.
                ForgotPasswordEmailValidator forgotPasswordEmailValidator = new ForgotPasswordEmailValidator(dialogEditTextEmail, new Validator.ValidationListener() {
                    @Override
                    public void onValidationSucceeded() {
                        // The address is read only after validation passes; the request runs on a
                        // new thread and reports on the main thread.
                        userForgotPasswordService.request(new UserForgotPassword(dialogEditTextEmail.getText().toString()))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<ResponseBody>() {
                                    @Override
                                    public void onCompleted() {
                                        Utils.firebaseAnalytics("move_to_sign_up", "LoginPageFragment", "LoginPageFragment");
                                        Utils.amplitudeAnalytics("move_to_sign_up", "move_to_sign_up", "move_to_sign_up");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any failure, including one with no HTTP response, is
                                        // shown as an unknown email address; the dialog stays open
                                        // for another try.
                                        Utils.firebaseAnalytics("move_to_sign_up", "LoginPageFragment", "LoginPageFragment");
                                        Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), context.getString(R.string.email_Id_does_not_exist));

                                    }

                                    @Override
                                    public void onNext(ResponseBody responseBody) {
                                        // Success closes the dialog and shows a long snackbar on
                                        // this fragment's root view.
                                        dialog.cancel();
                                        Snackbar snackbar = Snackbar
                                                .make(getView(), context.getString(R.string.password_recovery_link_sent_to_your_email), Snackbar.LENGTH_LONG);
                                        snackbar.show();
                                    }
                                });
                    }

                    @Override
                    public void onValidationFailed(List<ValidationError> errors) {
                        // Same handling as the login form, except that a failure on a non-EditText
                        // view shows a toast instead of a snackbar.
                        for (ValidationError error : errors) {
                            View view = error.getView();
                            String message = error.getCollatedErrorMessage(context);
                            if (view instanceof EditText) {
                                ((EditText) view).setError(message);
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                forgotPasswordEmailValidator.validate();
            }
        });
    }

    class ForgotPasswordEmailValidator {
        @Email
        private EditText email;

        private Validator validator;

        public ForgotPasswordEmailValidator(EditText email, Validator.ValidationListener listener) {
            this.email = email;
            validator = new Validator(this);
            validator.setValidationListener(listener);
        }

        public void validate() {
            validator.validate();
        }
    }

    /**
     * Reads the form fields at call time and sends them with the OneSignal device id. The
     * subscription is kept so onDestroyView can unsubscribe.
     */
    private void login() {
        Observable<LoginResponse> userLogin = userLoginService.signIn(
                new UserSignInForm(email.getText().toString(),
                        password.getText().toString(), true, new UserDeviceModel(PushNotiicationService.one_signal_device_id, "", true)));
        try {
            loginSubscription = userLogin.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LoginResponse>() {
                @Override
                public void onCompleted() {
                    Utils.firebaseAnalytics("simple_login_complete", "LoginPageFragment", "LoginPageFragment");
                    Utils.amplitudeAnalytics("simple_login_complete", "simple_login_complete", "simple_login_complete");
                }

                @Override
                public void onError(Throwable e) {
                    // A refused connection is also logged before the shared handling below.
                    if (e instanceof ConnectException) {
                        Log.e("no net", e.getMessage());
                    }

                    Utils.hideProgressBar(context,progressDialog);

                    Utils.firebaseAnalytics("simple_login_error", "LoginPageFragment", "LoginPageFragment");
                    String title = "";
                    String msg = "";
                    if (e != null ) {

                        try {
                            // Only a 401 is parsed: its error body is read as SigninError JSON,
                            // and the message is compared with the invalid_password and
                            // invalid_user strings to pick the dialog text. If neither matches,
                            // title and message stay empty. Other HTTP codes get the
                            // unable-to-login snackbar, and non-HTTP errors fail the cast and get
                            // the connectivity snackbar.
                            if (((retrofit2.adapter.rxjava.HttpException) e).code() == 401) {
                                SigninError signinError = null;
                                try {
                                    // Reading the error body as a string can throw IOException,
                                    // which is only printed here.
                                    signinError = new Gson().fromJson(((retrofit2.adapter.rxjava.HttpException) e).response().errorBody().string(), SigninError.class);
                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }

                                if (signinError.getMessage().equals(context.getString(R.string.invalid_password))) {
                                    title = "Incorrect Password";
                                    msg = context.getString(R.string.invalid_password_msg);

                                } else if (signinError.getMessage().equals(context.getString(R.string.invalid_user))) {
                                    title = "Incorrect Email";
                                    msg = context.getString(R.string.invalid_user_msg);
                                }


                                // Built on context, which is the fragment's own context when it
                                // was available at init.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setTitle(title);

                                alertDialogBuilder.setMessage(msg);
                                alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();
                                    }
                                });

                                alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), context.getString(R.string.unable_to_login));
                            }
                        } catch (Exception f) {
                            Utils.showSnakeBar(((RegisterOrLoginActivity) currentActivity).view,context.getString(R.string.snakebar_error), context.getString(R.string.please_check_internet_connectivity));
                        }
                    }
                    Utils.amplitudeAnalytics("simple_login_error", "simple_login_error", "simple_login_error");


                }

                @Override
                public void onNext(LoginResponse loginResponse) {
                    // The token is stored before processUserSignIn runs, so it is already in
                    // preferences when redirect opens home.
                    Utils.hideProgressBar(context,progressDialog);
                    Utils.savePreferenceData(solderexApplication.getApplicationContext(), "USER_TOKEN", loginResponse.getToken());
                    processUserSignIn(loginResponse.getUserInfo());
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // A sign-in still on its way leads nowhere once this screen is left.
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            onSignUpClickedListener = (OnSignUpClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Contract that the host activity must implement; onAttach enforces it by casting the activity
     * when the fragment attaches.
     */
    public interface OnSignUpClickedListener {
        void signUpClicked();
    }
}
