/*
 * Gson's SerializedName maps the three roles to the codes 0, 1 and 2, so JSON carries codes, not
 * names.
 */
package com.solderex.ftrfx.registerOrLogin.models;

import com.google.gson.annotations.SerializedName;

public enum UserRole {
    @SerializedName("0")
    ADMIN("0"),
    @SerializedName("1")
    TRAINER("1"),
    @SerializedName("2")
    USER("2");

    private String userRole;

    UserRole(String userRole) {
        this.userRole = userRole;
    }
}
