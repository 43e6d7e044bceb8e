package com.solderex.ftrfx.home.models.payment;

/**
 * The order the server opened for a points purchase. errorCode is "" when the order exists;
 * otherwise errorDescription says why not.
 */
public class InitiatePaymentResponse {

    private String transactionID;
    private String orderID;
    private String errorCode;
    private String errorDescription;

    public String getTransactionID() {
        return transactionID;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
