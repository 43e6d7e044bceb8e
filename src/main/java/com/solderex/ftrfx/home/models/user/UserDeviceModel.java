package com.solderex.ftrfx.home.models.user;

/**
 * This device as a push notification target: the OneSignal id (the one removePNUserDevice
 * deletes by), its push token and whether it should receive notifications.
 */
public class UserDeviceModel {

    private String deviceID;
    private String deviceToken;
    private boolean active;

    public UserDeviceModel(String deviceID, String deviceToken, boolean active) {
        this.deviceID = deviceID;
        this.deviceToken = deviceToken;
        this.active = active;
    }
}
