/*
 * Carries the email address that a password reset request is sent for.
 */
package com.solderex.ftrfx.registerOrLogin.models;

/**
 * Body of POST password/reset/request.
 */
public class UserForgotPassword {

    private String email;

    public UserForgotPassword(String email) {
        this.email = email;
    }
}
