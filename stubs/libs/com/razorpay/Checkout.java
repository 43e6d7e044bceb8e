// Stand-in for the Razorpay Checkout SDK, a billing service that no registry serves and that can
// take no payment here: every checkout ends unpaid, reported as cancelled to the activity it was
// opened on. Nothing in it can report a payment; only a test may feign one.
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_OPTIONS = 3;

    // No checkout screen is shown, so the logo is not kept.
    public void setImage(int drawableResource) {
    }

    // The result comes later on the main thread, as a checkout screen's result would.
    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((PaymentResultWithDataListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment cancelled", new PaymentData());
            }
        });
    }
}
