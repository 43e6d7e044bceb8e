/*
 * Holds a single contact number string, which is set when the object is built and can later be
 * replaced through its setter.
 */
package com.solderex.ftrfx.home.models.marketing;

public class UserTrainerRequest {
    private String userContactNumber;
    public UserTrainerRequest(String userContactNumber){
        this.userContactNumber=userContactNumber;
    }

    public String getUserContactNumber() {
        return userContactNumber;
    }

    public void setUserContactNumber(String userContactNumber) {
        this.userContactNumber = userContactNumber;
    }
}
