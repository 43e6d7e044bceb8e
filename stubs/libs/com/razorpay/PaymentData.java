// Stand-in for the Razorpay Checkout SDK (billing, not served): the details of a checkout's
// result. No payment is taken here, so nothing is signed.
package com.razorpay;

public class PaymentData {
    private String signature;

    public String getSignature() {
        return signature;
    }
}
