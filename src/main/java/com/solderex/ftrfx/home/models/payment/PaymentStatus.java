/*
 * Five payment states, covering initiation, outcome and refund progress.
 */
package com.solderex.ftrfx.home.models.payment;

public enum PaymentStatus {
    INITIATED, SUCCESSFUL, UNSUCCESSFUL, REFUND_INITIATED, REFUND_COMPLETED;
}
