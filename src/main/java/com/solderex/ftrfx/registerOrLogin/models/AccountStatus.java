package com.solderex.ftrfx.registerOrLogin.models;

import com.google.gson.annotations.SerializedName;

// Enum representation for account status
public enum AccountStatus {
    /**
     * Gson reads and writes each constant as its JSON string, "0" to "2", not as its name.
     */
    @SerializedName("0")
    LOCKED("0"),
    @SerializedName("1")
    BASIC_FITNESS_INCOMPLETE("1"),
    @SerializedName("2")
    OPEN("2");

    /**
     * Holds the current account status representation
     */
    private String accountStatus;

    /**
     * Initialize account status representation
     */
    AccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }
}
