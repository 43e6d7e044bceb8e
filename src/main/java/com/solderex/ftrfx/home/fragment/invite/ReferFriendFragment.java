/*
 * Offers three buttons that share a fixed invite message through Facebook, WhatsApp or SMS. Each
 * click logs one event to both analytics helpers, using the channel name as event name, key and
 * value, then hands shareTxt and the hosting activity to ShareUtils. init sets the title and font
 * after the views are bound and relies on currentActivity from onAttach.
 */
package com.solderex.ftrfx.home.fragment.invite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.utils.ShareUtils;
import com.solderex.ftrfx.home.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.refer_friend_fragment)
public class ReferFriendFragment extends Fragment {
    /**
     * Being static, one callback manager is shared by every instance of this fragment for as long
     * as the class stays loaded.
     */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
    ShareDialog shareDialog;

    Bundle bundle;

    @ViewById(R.id.btn_refer_friend_facebook)
    Button btn_refer_friend_facebook;
    @ViewById(R.id.btn_refer_friend_whatsapp)
    Button btn_refer_friend_whatsapp;
    @ViewById(R.id.btn_refer_friend_sms)
    Button btn_refer_friend_sms;
    @ViewById(R.id.text_refer_friend_working_out)
    TextView text_refer_friend_working_out;
    @ViewById(R.id.editText_refer_friend)
    TextView referMessage;
    @ViewById(R.id.scrollview_layout)
    ScrollView scrollview_layout;

    private Context context;
    private HomeActivity currentActivity;

    /**
     * The same message text goes to all three channels.
     */
    private String shareTxt = "I have started working out on Solderex and I really enjoy it. Sign up now to start with personalized 10 minute workouts. You can download the app here https://play.google.com/store/apps/details?id=com.solderex.ftrfx";

    @Click(R.id.btn_refer_friend_facebook)
    void shareWithfacebook() {
        // A fresh bundle on every click carries a single entry whose key and value are both the
        // event name.
        bundle = new Bundle();
        bundle.putString("share_with_facebook", "share_with_facebook");

        Utils.amplitudeAnalytics("share_with_facebook", "share_with_facebook", "share_with_facebook");
        Utils.firebaseAnalytics("share_with_facebook", bundle);
        ShareUtils.shareOverFacebook(currentActivity, shareTxt);
    }

    @Click(R.id.btn_refer_friend_whatsapp)
    void shareWithWhatsApp() {
        bundle = new Bundle();
        bundle.putString("share_with_whatsapp", "share_with_whatsapp");

        Utils.amplitudeAnalytics("share_with_whatsapp", "share_with_whatsapp", "share_with_whatsapp");
        Utils.firebaseAnalytics("share_with_whatsapp", bundle);
        ShareUtils.shareOverWhatsApp(currentActivity, shareTxt);

    }

    @Click(R.id.btn_refer_friend_sms)
    void shareWithSms() {
        bundle = new Bundle();
        bundle.putString("share_with_sms", "share_with_sms");

        Utils.amplitudeAnalytics("share_with_sms", "share_with_sms", "share_with_sms");
        Utils.firebaseAnalytics("share_with_sms", bundle);
        ShareUtils.shareOveSMS(currentActivity, shareTxt);
    }

    @AfterViews
    void init() {
        // Falls back to the activity's application context when getContext returns null.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();

        currentActivity.setFragmentTitle("Invite a Friend");

        View[] views = {referMessage, text_refer_friend_working_out};
        // Only the message and the heading get the custom font; the three buttons keep the
        // default.
        Utils.changeCustomFont(currentActivity, views, context.getString(R.string.font_style));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The cast assumes the host is a HomeActivity; any other activity type throws here.
            currentActivity = (HomeActivity) context;
        }
    }
}
