package com.solderex.ftrfx.registerOrLogin.models;

import com.google.gson.annotations.SerializedName;

// Enum representation for account type
public enum AccountType {
    /**
     * Gson maps these constants to the JSON strings "0" and "1" rather than to their names.
     */
    @SerializedName("0")
    FREE("0"),
    @SerializedName("1")
    PREMIUM("1");

    /**
     * Holds the currently selected account type representation
     */
    private String accountType;

    /**
     * Initialize account type representation
     */
    AccountType(String accountType) {
        this.accountType = accountType;
    }
}
