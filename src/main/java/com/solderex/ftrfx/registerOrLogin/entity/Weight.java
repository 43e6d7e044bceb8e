package com.solderex.ftrfx.registerOrLogin.entity;

import java.io.Serializable;

/**
 * Weight from the registration wizard; unit is "Kg". Serializable because it travels inside the
 * Wizard argument.
 */
public class Weight implements Serializable {

    private int value;
    private String unit;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
