/*
 * Wires the login page's views and click handlers onto LoginPageFragment through the
 * AndroidAnnotations notifier. onCreate registers this fragment as a listener and sets
 * solderexApplication before the parent's onCreate. onCreateView keeps or inflates the content
 * view, and onViewCreated fires onViewChanged, which looks up the views, attaches click listeners
 * and then calls init(). onDestroyView drops every view reference, and builder() creates instances
 * that carry arguments.
 */
package com.solderex.ftrfx.registerOrLogin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginPageFragment_ extends com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public LoginPageFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one, so the registration
        // inside init_ attaches to onViewChangedNotifier_, and hands back the previous notifier
        // for restoring afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so solderexApplication is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps later registrations elsewhere from landing on
        // this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no content view before onCreateView or after onDestroyView, so lookups then
        // return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept; only a null result falls back to inflating
        // fragment_login_page, with attachToRoot false because the fragment manager adds it to
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Nulling the view fields releases the destroyed hierarchy while this fragment instance
        // may live on; the next onViewChanged assigns them again.
        super.onDestroyView();
        contentView_ = null;
        email = null;
        dialogEditTextEmail = null;
        password = null;
        textViewLogin = null;
        fragment_login_page_forgot_password_text = null;
        fragment_login_page_dont_have_account = null;
        fragment_login_page_login_button = null;
        fbLogin = null;
        fragment_login_page_login_parent = null;
        scrollView_login_fragment = null;
    }

    private void init_(Bundle savedInstanceState) {
        // This registers on the notifier installed in onCreate, which is what lets
        // notifyViewChanged in onViewCreated reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView_ is already set by onCreateView at this point, so every lookup in
        // onViewChanged resolves against the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginPageFragment_.FragmentBuilder_ builder() {
        return new LoginPageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id absent from the inflated layout, so any of these
        // fields may end up null.
        email = ((EditText) hasViews.findViewById(R.id.fragment_login_page_login_email_address));
        dialogEditTextEmail = ((EditText) hasViews.findViewById(R.id.editTextEmail));
        password = ((EditText) hasViews.findViewById(R.id.fragment_login_page_login_password));
        textViewLogin = ((TextView) hasViews.findViewById(R.id.textViewLogin));
        fragment_login_page_forgot_password_text = ((TextView) hasViews.findViewById(R.id.fragment_login_page_forgot_password_text));
        fragment_login_page_dont_have_account = ((TextView) hasViews.findViewById(R.id.fragment_login_page_dont_have_account));
        fragment_login_page_login_button = ((Button) hasViews.findViewById(R.id.fragment_login_page_login_button));
        fbLogin = ((Button) hasViews.findViewById(R.id.fbLogin));
        fragment_login_page_login_parent = ((RelativeLayout) hasViews.findViewById(R.id.fragment_login_page_login_parent));
        scrollView_login_fragment = ((ScrollView) hasViews.findViewById(R.id.scrollView_login_fragment));
        // A listener is attached only when its view was found; a missing view simply gets no
        // handler.
        if (fbLogin!= null) {
            fbLogin.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_.this.onFacebookLogin();
                }


            });
        }
        if (fragment_login_page_dont_have_account!= null) {
            fragment_login_page_dont_have_account.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_.this.signUpClicked();
                }


            });
        }
        if (fragment_login_page_login_button!= null) {
            fragment_login_page_login_button.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_.this.signInClicked(view);
                }


            });
        }
        if (fragment_login_page_forgot_password_text!= null) {
            fragment_login_page_forgot_password_text.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    com.solderex.ftrfx.registerOrLogin.fragments.LoginPageFragment_.this.forgotPassword(view);
                }


            });
        }
        // init runs last, so it sees every view field assigned and every click listener in place.
        init();
    }

    /**
     * Arguments collect in the inherited args bundle; build creates this subclass rather than the
     * parent, so the view wiring above takes effect.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginPageFragment>
    {


        @Override
        public LoginPageFragment build() {
            LoginPageFragment_ fragment_ = new LoginPageFragment_();
            // Arguments are attached before the fragment is returned for adding, as Android
            // requires setArguments before the fragment is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
