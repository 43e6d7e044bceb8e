/*
 * Bundles the transaction, order and workout identifiers of a purchase with a
 * PurchasedWorkoutStatus and a ResponseError. The constructor sets all five values, and each one
 * can be read or replaced independently.
 */
package com.solderex.ftrfx.home.models.marketplace;

import com.solderex.ftrfx.home.models.core.ResponseError;

public class PurchaseResponse {
    private String transactionID;
    private String orderID;
    private String workoutID;
    private PurchasedWorkoutStatus purchasedState;
    private ResponseError error;

    /**
     * Three String parameters come first in a row: transactionID, then orderID, then workoutID.
     * Swapping any two of them still compiles, so callers must follow this exact order.
     * PurchaseWorkoutRequest puts workoutID before transactionID.
     */
    public PurchaseResponse(String transactionID, String orderID, String workoutID, PurchasedWorkoutStatus purchasedState, ResponseError error) {
        this.transactionID = transactionID;
        this.orderID = orderID;
        this.workoutID = workoutID;
        this.purchasedState = purchasedState;
        this.error = error;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getWorkoutID() {
        return workoutID;
    }

    public void setWorkoutID(String workoutID) {
        this.workoutID = workoutID;
    }

    public PurchasedWorkoutStatus getPurchasedState() {
        return purchasedState;
    }

    public void setPurchasedState(PurchasedWorkoutStatus purchasedState) {
        this.purchasedState = purchasedState;
    }

    public ResponseError getError() {
        return error;
    }

    public void setError(ResponseError error) {
        this.error = error;
    }
}
