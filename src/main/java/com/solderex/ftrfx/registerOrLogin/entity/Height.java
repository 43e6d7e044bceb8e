package com.solderex.ftrfx.registerOrLogin.entity;

import java.io.Serializable;

/**
 * Height from the registration wizard, in feet and inches (inches 0-11). Serializable because it
 * travels inside the Wizard argument.
 */
public class Height implements Serializable {

    private int foot;
    private int inches;

    public int getFoot() {
        return foot;
    }

    public void setFoot(int foot) {
        this.foot = foot;
    }

    public int getInches() {
        return inches;
    }

    public void setInches(int inches) {
        this.inches = inches;
    }
}
