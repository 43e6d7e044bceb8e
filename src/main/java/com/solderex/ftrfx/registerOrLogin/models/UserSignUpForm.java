package com.solderex.ftrfx.registerOrLogin.models;

/**
 * Body of POST signUp. Sign-up asks for no phone number, so mobileNo goes as "".
 */
public class UserSignUpForm {

    private String firstName;
    private String lastName;
    private String email;
    private String mobileNo;
    private boolean rememberMe;
    private String password;

    public UserSignUpForm(String firstName, String lastName, String email, String mobileNo, boolean rememberMe, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.mobileNo = mobileNo;
        this.rememberMe = rememberMe;
        this.password = password;
    }
}
