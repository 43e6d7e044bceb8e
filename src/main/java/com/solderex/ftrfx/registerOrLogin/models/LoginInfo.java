package com.solderex.ftrfx.registerOrLogin.models;

/**
 * How the user signs in. providerKey is the user's key at that provider (the email for an email
 * account); the app sends it as the push device's email tag.
 */
public class LoginInfo {

    private String providerKey;

    public LoginInfo() {
    }

    public String getProviderKey() {
        return providerKey;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "providerKey='" + providerKey + '\'' +
                '}';
    }
}
