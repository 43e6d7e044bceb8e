package com.solderex.ftrfx.registerOrLogin.models;

/**
 * Body of a refused sign-in or sign-up; the message is compared with the app's own strings
 * (invalid_password, invalid_user).
 */
public class SigninError {

    private String message;

    public String getMessage() {
        return message;
    }
}
