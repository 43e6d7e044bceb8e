package com.solderex.ftrfx.registerOrLogin.models;

import com.solderex.ftrfx.home.models.user.UserDeviceModel;

import java.util.Map;

/**
 * Body of POST authenticate/social/facebook: the OAuth2 token Facebook gave the app, for the
 * server to sign in with, plus this device for push.
 */
public class FacebookLogin {

    private String accessToken;
    private String tokenType;
    private int expiresIn;
    private String refreshToken;
    private Map<String, String> params;
    private UserDeviceModel userDeviceModel;

    public FacebookLogin(String accessToken, String tokenType, int expiresIn, String refreshToken, Map<String, String> params, UserDeviceModel userDeviceModel) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.params = params;
        this.userDeviceModel = userDeviceModel;
    }
}
