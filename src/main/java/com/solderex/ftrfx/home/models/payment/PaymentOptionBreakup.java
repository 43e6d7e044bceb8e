/*
 * Pairs a payment option id with a quantity, and both can be replaced through setters.
 */
package com.solderex.ftrfx.home.models.payment;

public class PaymentOptionBreakup {

    private String paymentOptionId;
    /**
     * Quantity is a boxed Integer, so it may be null, and unboxing a null value throws
     * NullPointerException.
     */
    private Integer quantity;

    public PaymentOptionBreakup(String paymentOptionId, Integer quantity) {
        this.paymentOptionId = paymentOptionId;
        this.quantity = quantity;
    }

    public String getPaymentOptionId() {
        return paymentOptionId;
    }

    public void setPaymentOptionId(String paymentOptionId) {
        this.paymentOptionId = paymentOptionId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
