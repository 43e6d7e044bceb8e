package com.solderex.ftrfx.registerOrLogin.models;

import com.solderex.ftrfx.home.models.user.UserDeviceModel;

/**
 * Body of POST signIn. The device rides along so the server can register it for push at once.
 */
public class UserSignInForm {

    private String email;
    private String password;
    private boolean rememberMe;
    private UserDeviceModel userDeviceModel;

    public UserSignInForm(String email, String password, boolean rememberMe, UserDeviceModel userDeviceModel) {
        this.email = email;
        this.password = password;
        this.rememberMe = rememberMe;
        this.userDeviceModel = userDeviceModel;
    }
}
