package com.solderex.ftrfx.registerOrLogin.models;

/**
 * Reply of a sign-in: the token to send with every later request, and the user it belongs to.
 */
public class LoginResponse {

    private String token;
    private SolderexUser userInfo;

    public String getToken() {
        return token;
    }

    public SolderexUser getUserInfo() {
        return userInfo;
    }
}
