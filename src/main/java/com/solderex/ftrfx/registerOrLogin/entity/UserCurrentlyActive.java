/*
 * How active a user currently is; toString gives the numeric code, e.g. NEVER prints "2".
 */
package com.solderex.ftrfx.registerOrLogin.entity;

public enum UserCurrentlyActive {
    REGULARLY(0),
    OCCASIONALLY(1),
    NEVER(2);

    private int userCurrentlyActiveCode;

    UserCurrentlyActive(int x) {
        this.userCurrentlyActiveCode = x;
    }

    @Override
    public String toString() {
        return String.valueOf(userCurrentlyActiveCode);
    }
}
