// Stand-in for the Razorpay Checkout SDK (billing, not served): where a checkout reports its
// result. The stand-in Checkout only ever calls onPaymentError.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
