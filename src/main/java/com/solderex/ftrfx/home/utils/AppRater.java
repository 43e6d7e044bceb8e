/*
 * Runs a chain of two custom dialogs asking the user about the app, then reports the end of the
 * flow through the callback. start decides whether to begin. showScreenOneDialog branches to
 * showScreenThirdDialog on yes or showSecondScreenDialog on no. The second screen sends typed
 * feedback through AppServices and the third opens the store listing. The preference
 * "PREF_APP_RATING_RECORDED" is set on the paths that should keep the flow from returning, and
 * start reads it back. Each dialog is non-cancelable, so only its buttons close it, and each
 * button on the second and third screens calls appRaterEnded when a callback is set.
 */
package com.solderex.ftrfx.home.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.models.feedback.AppFeedback;
import com.solderex.ftrfx.home.services.AppServices;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A class to manage the application rating in google play or via a feedback dialog.
 */

public class AppRater {

    /**
     * Used to build every dialog, to read and write the rating preference and to launch the store
     * intent.
     */
    private Context context;
    private AppServices appServices;
    /**
     * May be null; every call site checks it before calling appRaterEnded.
     */
    private AppRaterCallback appRaterCallback;

    public AppRater(Context context, AppServices appServices, AppRaterCallback appRaterCallback){
        this.context = context;
        this.appServices = appServices;
        this.appRaterCallback = appRaterCallback;
    }
    /**
     * Shows the first dialog unless checkUserAlreadyRecorded is true and the preference is already
     * true; in that case it only reports the end. For example, start(true) with the flag unset
     * shows screen one, start(true) after "Not interested" goes straight to appRaterEnded, and
     * start(false) shows screen one whatever the flag holds. With the flag set and a null
     * callback, the call does nothing.
     */
    public void start(boolean checkUserAlreadyRecorded) {
        if(checkUserAlreadyRecorded && !Utils.readPreferenceData(context, "PREF_APP_RATING_RECORDED",false) ){
            showScreenOneDialog();
        }else if(!checkUserAlreadyRecorded){
            showScreenOneDialog();
        }else if(appRaterCallback != null){
            appRaterCallback.appRaterEnded();
        }
    }

    /**
     * Neither button here calls the callback, because each one opens a further dialog whose
     * buttons do.
     */
    private void showScreenOneDialog() {
        final Dialog dialog = new Dialog(context);
        // The back key and outside touches cannot close it, so the user must pick a button, and
        // the flow always reaches a later screen.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_app_rating_screen_one);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = dialog.findViewById(R.id.app_rater_screen_one_title);
        TextView dialogTextViewDialogText = dialog.findViewById(R.id.app_rater_screen_one_question);
        Button dialogButtonNo = dialog.findViewById(R.id.app_rater_screen_one_buttonNo);
        Button dialogButtonYes = dialog.findViewById(R.id.app_rater_screen_one_buttonOk);

        View[] views = {
                dialogTitle,
                dialogTextViewDialogText,
                dialogButtonNo,
                dialogButtonYes
        };

        Utils.changeCustomFont(context,views, context.getString(R.string.font_style));

        dialog.show();

        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showScreenThirdDialog();
                dialog.cancel();
            }
        });
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Saying no records the flag at once, so even Cancel on the next screen leaves the
                // user marked and start(true) will not ask again. The yes path records nothing
                // here; only Sure and Not interested on the third screen set the flag.
                showSecondScreenDialog();
                dialog.cancel();
                Utils.savePreferenceData(context,"PREF_APP_RATING_RECORDED",true);
            }
        });
    }

    /**
     * Feedback screen, reached after "no" on the first screen.
     */
    private void showSecondScreenDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_app_rating_screen_two);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = dialog.findViewById(R.id.app_rater_screen_two_title);
        TextView dialogTextViewDialogText =  dialog.findViewById(R.id.app_rater_screen_two_question);
        Button dialogButtonSubmit = dialog.findViewById(R.id.app_rater_screen_two_submit_btn);
        Button dialogButtonCancel = dialog.findViewById(R.id.app_rater_screen_two_cancel_btn);
        final EditText appFeedback = dialog.findViewById(R.id.app_rater_screen_two_feedback);


        View[] views = {
                dialogTitle,
                dialogTextViewDialogText,
                dialogButtonSubmit
        };

        Utils.changeCustomFont(context,views, context.getString(R.string.font_style));

        dialog.show();


        dialogButtonSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // The request runs on a new thread and delivers on the main thread, but the code
                // after it does not wait. The flag is saved, the callback fires and the dialog
                // closes straight away, whatever the request returns. Whatever is in the text box
                // is sent, including nothing.
                appServices.sendUserFeedback(new AppFeedback(appFeedback.getText().toString())).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResponseBody>() {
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


                Utils.savePreferenceData(context,"PREF_APP_RATING_RECORDED",true);
                if(appRaterCallback != null){
                    appRaterCallback.appRaterEnded();
                }
                dialog.cancel();
            }
        });
        // Ends the flow without saving the flag itself; "no" on screen one has already saved it.
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(appRaterCallback != null){
                    appRaterCallback.appRaterEnded();
                }
                dialog.cancel();
            }
        });
    }
    /**
     * Third screen, reached after "yes" on the first screen; it offers the store listing.
     */
    private void showScreenThirdDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box_for_app_rating_screen_three);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.app_rater_screen_three_title);
        TextView dialogTextViewDialogText = (TextView) dialog.findViewById(R.id.app_rater_screen_three_question);
        Button dialogButtonSure = (Button) dialog.findViewById(R.id.app_rater_screen_three_sure_btn);
        Button dialogButtonLater = (Button) dialog.findViewById(R.id.app_rater_screen_three_maybe_later_btn);
        Button dialogButtonNotInterested = (Button) dialog.findViewById(R.id.app_rater_screen_three_not_interested_btn);

        View[] views = {
                dialogTitle,
                dialogTextViewDialogText,
                dialogButtonSure,
                dialogButtonLater,
                dialogButtonNotInterested
        };

        Utils.changeCustomFont(context,views, context.getString(R.string.font_style));

        dialog.show();

        dialogButtonSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String appPackageName = context.getPackageName();
                try {
                    // Tries the market: scheme first, which an installed store app handles. If no
                    // activity handles it, the ActivityNotFoundException falls back to the web
                    // listing URL, built from the same context.getPackageName() value.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                Utils.savePreferenceData(context,"PREF_APP_RATING_RECORDED",true);
                if(appRaterCallback != null){
                    appRaterCallback.appRaterEnded();
                }
                dialog.cancel();
            }
        });
        // Maybe later closes without saving the flag, so a later start(true) shows the whole flow
        // again.
        dialogButtonLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(appRaterCallback != null){
                    appRaterCallback.appRaterEnded();
                }
                dialog.cancel();

            }
        });
        dialogButtonNotInterested.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(appRaterCallback != null){
                    appRaterCallback.appRaterEnded();
                }
                dialog.cancel();
                Utils.savePreferenceData(context,"PREF_APP_RATING_RECORDED",true);
            }
        });
    }

    private void setCancelDismissListener(Dialog dialog, final AppRaterCallback appRaterCallback) {
        if (dialog != null && appRaterCallback != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    appRaterCallback.appRaterEnded();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    appRaterCallback.appRaterEnded();
                }
            });
        }
    }



    /**
     * Implemented by the caller to learn that the dialog flow has finished, whichever button ended
     * it.
     */
    public interface AppRaterCallback {

        void appRaterEnded();
    }
}
