/*
 * Carries a workout id and a transaction id. The constructor sets both, and each can be replaced
 * through its setter.
 */
package com.solderex.ftrfx.home.models.marketplace;

public class PurchaseWorkoutRequest {
    private String workoutID;
    private String transactionID;

    /**
     * The workout id comes first and the transaction id second. Both are Strings, so passing them
     * swapped compiles silently.
     */
    public PurchaseWorkoutRequest(String workoutID, String transactionID) {
        this.workoutID = workoutID;
        this.transactionID = transactionID;
    }

    public String getWorkoutID() {
        return workoutID;
    }

    public void setWorkoutID(String workoutID) {
        this.workoutID = workoutID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
