/*
 * Subclass that carries out the wiring requested by the annotations on
 * RegistrationBitAboutYourself. It inflates the layout, looks up each annotated view by id,
 * attaches click handlers that call the annotated methods, and then runs init(). The lifecycle
 * order matters: onCreate registers this object with its own notifier, onCreateView keeps the root
 * view, onViewCreated fires the notifier so that onViewChanged binds the views, and onDestroyView
 * clears every view field. FragmentBuilder_ creates instances and passes along their arguments.
 */
package com.solderex.ftrfx.registerOrLogin.fragments.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solderex.ftrfx.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegistrationBitAboutYourself_
    extends RegistrationBitAboutYourself
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only while init_ runs, so the registration lands
        // on it, and the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RegistrationBitAboutYourself_.FragmentBuilder_ builder() {
        return new RegistrationBitAboutYourself_.FragmentBuilder_();
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView has run and after onDestroyView, so view lookups only
        // reach the current content view.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the annotated layout only when the parent class supplied no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_registration_bit_about_yourself_2, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references, including the static editTextDOB, lets the destroyed view
        // hierarchy be released; onViewChanged rebinds them when the view is recreated.
        contentView_ = null;
        textViewGender = null;
        radioGroupGender = null;
        radioButtonMale = null;
        radioButtonFemale = null;
        textViewDOB = null;
        img_registration_bit_about_urself_man = null;
        img_registration_bit_about_urself_woman = null;
        editTextDOB = null;
        editTextDate = null;
        editTextMonth = null;
        editTextYear = null;
        buttonNext = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this fragment so that the notification fired in onViewCreated reaches
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the source of views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewGender = ((TextView) hasViews.findViewById(R.id.textViewGender));
        radioGroupGender = ((RadioGroup) hasViews.findViewById(R.id.radioGroupGender));
        radioButtonMale = ((RadioButton) hasViews.findViewById(R.id.radioButtonMale));
        radioButtonFemale = ((RadioButton) hasViews.findViewById(R.id.radioButtonFemale));
        textViewDOB = ((TextView) hasViews.findViewById(R.id.textViewDOB));
        img_registration_bit_about_urself_man = ((ImageView) hasViews.findViewById(R.id.img_registration_bit_about_urself_man));
        img_registration_bit_about_urself_woman = ((ImageView) hasViews.findViewById(R.id.img_registration_bit_about_urself_woman));
        editTextDOB = ((EditText) hasViews.findViewById(R.id.editTextDOB));
        editTextDate = ((EditText) hasViews.findViewById(R.id.editTextDate));
        editTextMonth = ((EditText) hasViews.findViewById(R.id.editTextMonth));
        editTextYear = ((EditText) hasViews.findViewById(R.id.editTextYear));
        buttonNext = ((Button) hasViews.findViewById(R.id.buttonNext));
        // Each listener is attached only when its view exists in the inflated layout.
        if (buttonNext != null) {
            buttonNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationBitAboutYourself_.this.next_btn_clicked(view);
                }

            });
        }
        if (img_registration_bit_about_urself_woman != null) {
            img_registration_bit_about_urself_woman.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationBitAboutYourself_.this.onSelectFemale();
                }

            });
        }
        if (img_registration_bit_about_urself_man != null) {
            img_registration_bit_about_urself_man.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationBitAboutYourself_.this.onSelectMale();
                }

            });
        }
        if (editTextDOB != null) {
            editTextDOB.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegistrationBitAboutYourself_.this.selectBornDate(view);
                }

            });
        }
        // init() runs last, after every field is bound, because it reads those fields and creates
        // the validator.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RegistrationBitAboutYourself_.FragmentBuilder_, RegistrationBitAboutYourself>
    {


        @Override
        public RegistrationBitAboutYourself build() {
            // Builds the subclass rather than the base class, so the wiring is present; the
            // arguments come from the builder.
            RegistrationBitAboutYourself_ fragment_ = new RegistrationBitAboutYourself_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
