package com.solderex.ftrfx.home.models.payment;

import java.util.List;

/**
 * Body of POST /v1/payment/initiate: the total in whole rupees and how many of each payment option
 * make it up.
 */
public class InitiatePaymentRequest {

    private int amount;
    private String currency;
    private String purchaseType;
    private List<PaymentOptionBreakup> paymentOptionBreakup;

    public InitiatePaymentRequest(int amount, String currency, String purchaseType, List<PaymentOptionBreakup> paymentOptionBreakup) {
        this.amount = amount;
        this.currency = currency;
        this.purchaseType = purchaseType;
        this.paymentOptionBreakup = paymentOptionBreakup;
    }
}
