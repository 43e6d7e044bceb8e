/*
 * Four purchase states. Each stores its own name in val, and toString returns the constant name.
 */
package com.solderex.ftrfx.home.models.marketplace;

public enum PurchasedWorkoutStatus {
    STARTED("STARTED"),
    ERROR("ERROR"),
    PAYMENT_PENDING("PAYMENT_PENDING"),
    COMPLETED("COMPLETED");
    String val=null;
    @Override
    public String toString() {
        return super.toString();
    }
    PurchasedWorkoutStatus(String val) {
        this.val = val;
    }
}
