/*
 * Extends SignupPageFragment with the wiring that inflates the signup layout, copies its views
 * into the parent's fields and routes clicks to the parent's handlers. onCreate installs this
 * instance's notifier and registers the fragment as its listener. onCreateView keeps the content
 * view, and onViewCreated fires the notifier so that onViewChanged binds the views, attaches
 * listeners and then calls init(). onDestroyView clears the content view and every bound field.
 * Instances come from builder(), whose build() attaches the argument bundle.
 */
package com.solderex.ftrfx.registerOrLogin.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignupPageFragment_
    extends SignupPageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. findViewById searches only under it, so it returns null
     * before the view is created and after onDestroyView.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_, so that registerOnViewChangedListener
        // attaches this fragment to its own notifier. Restoring the previous notifier afterwards
        // leaves any outer one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent wins. Otherwise the signup layout is inflated without
        // attaching it to the container, because the fragment manager adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_signup_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be released. onViewChanged fills
        // them again when a new view is created.
        contentView_ = null;
        scrollView_sign_up_fragment = null;
        textViewLogin = null;
        text_sign_up_fragment_terms = null;
        fragment_signup_page_signup_button = null;
        fbSignup = null;
        fragment_signup_page_already_have_account_text = null;
        fragment_signup_page_name = null;
        fragment_signup_page_signup_email_address = null;
        fragment_signup_page_signup_password = null;
        fragment_signup_page_signup_confirm_password = null;
        fragment_signup_page_sign_in_text = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view is already in place. The notifier then calls onViewChanged,
        // which reads views through this class's findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the layout lacks the id. The cast fails only if the view found
        // is of another type.
        scrollView_sign_up_fragment = ((ScrollView) hasViews.findViewById(R.id.scrollView_sign_up_fragment));
        textViewLogin = ((TextView) hasViews.findViewById(R.id.textViewLogin));
        text_sign_up_fragment_terms = ((TextView) hasViews.findViewById(R.id.text_sign_up_fragment_terms));
        fragment_signup_page_signup_button = ((Button) hasViews.findViewById(R.id.fragment_signup_page_signup_button));
        fbSignup = ((Button) hasViews.findViewById(R.id.fbSignup));
        fragment_signup_page_already_have_account_text = ((TextView) hasViews.findViewById(R.id.fragment_signup_page_already_have_account_text));
        fragment_signup_page_name = ((EditText) hasViews.findViewById(R.id.fragment_signup_page_name));
        fragment_signup_page_signup_email_address = ((EditText) hasViews.findViewById(R.id.fragment_signup_page_signup_email_address));
        fragment_signup_page_signup_password = ((EditText) hasViews.findViewById(R.id.fragment_signup_page_signup_password));
        fragment_signup_page_signup_confirm_password = ((EditText) hasViews.findViewById(R.id.fragment_signup_page_signup_confirm_password));
        fragment_signup_page_sign_in_text = ((TextView) hasViews.findViewById(R.id.fragment_signup_page_sign_in_text));
        {
            // The sign-in row is looked up only to attach a listener and is not kept in a field.
            View view = hasViews.findViewById(R.id.linear_layout_sign_in_text);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        signInClicked();
                    }

                }
                );
            }
        }
        // A listener is attached only to a view that was found, so a missing id leaves that action
        // without a handler instead of throwing.
        if (fbSignup!= null) {
            fbSignup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFacebookSignUp();
                }

            }
            );
        }
        if (fragment_signup_page_signup_button!= null) {
            fragment_signup_page_signup_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    signUpClicked();
                }

            }
            );
        }
        // Called last, so the parent's init sees every field bound and every click handler in
        // place.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SignupPageFragment>
    {


        @Override
        public SignupPageFragment build() {
            // Builds this subclass rather than the parent, so that the view binding above takes
            // effect. args is the bundle held by FragmentBuilder.
            SignupPageFragment_ fragment_ = new SignupPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
