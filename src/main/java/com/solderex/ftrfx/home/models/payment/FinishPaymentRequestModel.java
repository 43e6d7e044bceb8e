package com.solderex.ftrfx.home.models.payment;

/**
 * Body of PUT /v1/payment/finish: the checkout's outcome for the transaction that initiate opened.
 * amount is in paise, as checkout charged it; the status travels as its name.
 */
public class FinishPaymentRequestModel {

    private String amount;
    private String transactionID;
    private String razorpayPaymentID;
    private String razorpaySignature;
    private PaymentStatus paymentStatus;
    private String errorCode;

    public FinishPaymentRequestModel(String amount, String transactionID, String razorpayPaymentID, String razorpaySignature, PaymentStatus paymentStatus, String errorCode) {
        this.amount = amount;
        this.transactionID = transactionID;
        this.razorpayPaymentID = razorpayPaymentID;
        this.razorpaySignature = razorpaySignature;
        this.paymentStatus = paymentStatus;
        this.errorCode = errorCode;
    }
}
