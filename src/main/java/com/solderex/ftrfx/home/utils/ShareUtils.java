/*
 * Builds plain-text ACTION_SEND intents and starts them. The WhatsApp and Facebook paths pin the
 * intent to one package through shareWithApp, and SMS uses an smsto: SENDTO intent. Each of the
 * three falls back to socialShareChoose when no activity can take its intent.
 */
package com.solderex.ftrfx.home.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text through the apps on the device: a chosen one, or WhatsApp, Facebook or SMS
 * directly. Where the named app is missing, the user picks another from the chooser.
 */
public class ShareUtils {

    private static final String WHATSAPP = "com.whatsapp";
    private static final String FACEBOOK = "com.facebook.katana";

    public static void socialShareChoose(Activity activity, String text) {
        activity.startActivity(Intent.createChooser(textIntent(text), "Share via"));
    }

    public static void shareOverWhatsApp(Activity activity, String text) {
        shareWithApp(activity, text, WHATSAPP);
    }

    public static void shareOverFacebook(Activity activity, String text) {
        shareWithApp(activity, text, FACEBOOK);
    }

    public static void shareOveSMS(Activity activity, String text) {
        // The empty smsto: address leaves the recipient for the user to enter, while the text
        // rides in the sms_body extra.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        sms.putExtra("sms_body", text);
        try {
            activity.startActivity(sms);
        } catch (ActivityNotFoundException e) {
            socialShareChoose(activity, text);
        }
    }

    private static void shareWithApp(Activity activity, String text, String packageName) {
        Intent share = textIntent(text);
        // setPackage limits resolution to that one package, so if it is not installed
        // startActivity throws ActivityNotFoundException, which the catch below handles.
        share.setPackage(packageName);
        try {
            activity.startActivity(share);
        } catch (ActivityNotFoundException e) {
            socialShareChoose(activity, text);
        }
    }

    private static Intent textIntent(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        return share;
    }
}
