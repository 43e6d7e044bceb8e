package com.solderex.ftrfx.home.models.user;

/**
 * Body of PUT v1/user/password; the server changes the password only when oldPassword matches.
 */
public class UpdateUserPassword {

    private String oldPassword;
    private String newPassword;

    public UpdateUserPassword(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
