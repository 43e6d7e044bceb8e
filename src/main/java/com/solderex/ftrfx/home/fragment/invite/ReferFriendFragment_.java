package com.solderex.ftrfx.home.fragment.invite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the refer-a-friend views and its three share clicks, then calls init.
 */
public final class ReferFriendFragment_
    extends ReferFriendFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.refer_friend_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        btn_refer_friend_facebook = null;
        btn_refer_friend_whatsapp = null;
        btn_refer_friend_sms = null;
        text_refer_friend_working_out = null;
        referMessage = null;
        scrollview_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_refer_friend_facebook = ((Button) hasViews.findViewById(R.id.btn_refer_friend_facebook));
        btn_refer_friend_whatsapp = ((Button) hasViews.findViewById(R.id.btn_refer_friend_whatsapp));
        btn_refer_friend_sms = ((Button) hasViews.findViewById(R.id.btn_refer_friend_sms));
        text_refer_friend_working_out = ((TextView) hasViews.findViewById(R.id.text_refer_friend_working_out));
        referMessage = ((TextView) hasViews.findViewById(R.id.editText_refer_friend));
        scrollview_layout = ((ScrollView) hasViews.findViewById(R.id.scrollview_layout));
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.btn_refer_friend_facebook);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReferFriendFragment_.this.shareWithfacebook();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_refer_friend_whatsapp);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReferFriendFragment_.this.shareWithWhatsApp();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btn_refer_friend_sms);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ReferFriendFragment_.this.shareWithSms();
                    }

                }
                );
            }
        }
        // Called last so init sees every view bound and every listener in place.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ReferFriendFragment>
    {


        @Override
        public ReferFriendFragment build() {
            ReferFriendFragment_ fragment_ = new ReferFriendFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
