/*
 * Final registration form with fields for first name, last name, email and password. The click
 * handler requires all four to be non-empty before it puts them into a JSON object, and otherwise
 * shows a short toast asking the user to finish the form. The arguments bundle is expected to hold
 * a String under USER_REGISTRATION_INFO, as stored by
 * UserRegistrationProgressDetailsFragment.startUserRegistrationFinalStep.
 */
package com.solderex.ftrfx.registerOrLogin.fragments;

import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.registerOrLogin.entity.UserRegistrationInfo;
import com.google.gson.JsonObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_user_registration_final_2)
public class UserRegistrationFinalStepFragment extends Fragment {

    @ViewById(R.id.registration_final_first_name)
    EditText registration_final_first_name;

    @ViewById(R.id.registration_final_last_name)
    EditText registration_final_last_name;

    @ViewById(R.id.registration_final_email)
    EditText registration_final_email;

    @ViewById(R.id.registration_final_password)
    EditText registration_final_password;

    @ViewById(R.id.registration_final_register_button)
    Button registration_final_register_button;

    private UserRegistrationInfo userRegistrationInfo;

    @AfterViews
    void init() {
        // getArguments() must be non-null here, and the value under this key must be a String or
        // the cast throws.
        String serializable = (String) getArguments().getSerializable("USER_REGISTRATION_INFO");
    }

    @Click(2131689984)
    void onRegistration() {
        // Each field is read as a plain string. Nothing is trimmed, so a field holding only spaces
        // counts as filled.
        String firstName = registration_final_first_name.getText().toString();
        String lastName = registration_final_last_name.getText().toString();
        String email = registration_final_email.getText().toString();
        String password = registration_final_password.getText().toString();

        // getText() is never null; an empty field is what is left out.
        if(!firstName.isEmpty() && !lastName.isEmpty() && !email.isEmpty() && !password.isEmpty()) {
            JsonObject jsonObjectOfRegistration = new JsonObject();
            jsonObjectOfRegistration.addProperty("firstName", firstName);
            jsonObjectOfRegistration.addProperty("lastName", lastName);
            jsonObjectOfRegistration.addProperty("email", email);
            jsonObjectOfRegistration.addProperty("password", password);

        } else {
            // The toast is the only feedback when any one of the four fields is empty.
            Toast.makeText(getContext(), "Please complete the form before proceeding", Toast.LENGTH_SHORT).show();
        }
    }

}
