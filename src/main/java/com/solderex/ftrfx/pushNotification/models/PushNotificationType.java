/*
 * Lists two notification kinds, each storing its own name in PNType.
 */
package com.solderex.ftrfx.pushNotification.models;

public enum  PushNotificationType {

    DEFAULT("DEFAULT"),APP_UPDATE("APP_UPDATE");

    private PushNotificationType(String type) {
        this.PNType = type;
    }

    String PNType = "";

}
