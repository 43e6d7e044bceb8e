package com.solderex.ftrfx.home.models.user;

/**
 * Body of PATCH v1/user/profile. mobileNo may be "" when the user leaves the phone empty.
 */
public class UserProfileUpdate {

    private String firstName;
    private String lastName;
    private String mobileNo;

    public UserProfileUpdate(String firstName, String lastName, String mobileNo) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNo = mobileNo;
    }
}
