package com.solderex.ftrfx.home.models.user;

/**
 * A weight in whole units ("Kg"). Whole numbers because the profile copies the shown value into
 * its edit field and parses it back with Integer.parseInt.
 */
public class UserWeight {
    private int value;
    private String unit;

    public UserWeight() {
    }

    public UserWeight(int value, String unit) {
        this.value = value;
        this.unit = unit;
    }

    public int getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Shown as is on the dashboard, e.g. "68 Kg".
     */
    @Override
    public String toString() {
        return value + " " + unit;
    }
}
