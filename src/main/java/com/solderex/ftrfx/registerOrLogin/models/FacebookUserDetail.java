package com.solderex.ftrfx.registerOrLogin.models;

/**
 * The Facebook Graph profile a sign-up with Facebook starts from. Graph also sends id and
 * picture; only the name and email are used.
 */
public class FacebookUserDetail {

    private String name;
    private String email;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
