/*
 * Wraps a list of PaymentAmountOption entries. The getter returns null until the field is
 * assigned.
 */
package com.solderex.ftrfx.home.models.payment;

import java.util.List;

public class PaymentAmountOptionResponse {
    List<PaymentAmountOption> paymenAmountOptions;

    public List<PaymentAmountOption> getPaymenAmountOptions() {
        return paymenAmountOptions;
    }
}
