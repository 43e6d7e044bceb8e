/*
 * Stores a height as whole feet plus inches, and toString renders it in feet-and-inches notation.
 */
package com.solderex.ftrfx.home.models.user;

public class UserHeight {
    private int foot;
    private int inches;

    public UserHeight() {
    }

    public UserHeight(int foot, int inches) {
        this.foot = foot;
        this.inches = inches;
    }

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

    @Override
    public String toString() {
        // Example: foot 5 and inches 11 print as 5' 11". Values are not normalized, so 14 inches
        // print as given.
        return foot + "' " + inches + "\"";
    }
}
