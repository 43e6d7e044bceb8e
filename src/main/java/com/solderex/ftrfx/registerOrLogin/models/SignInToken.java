package com.solderex.ftrfx.registerOrLogin.models;

/**
 * Reply of a sign-up. The workout screens also use one as a mutable flag holder inside callbacks.
 */
public class SignInToken {

    private String token;

    public SignInToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
