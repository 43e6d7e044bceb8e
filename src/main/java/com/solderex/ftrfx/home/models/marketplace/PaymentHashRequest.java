package com.solderex.ftrfx.home.models.marketplace;

/**
 * Body of POST v1/payment/hash. No caller builds one (checkout needs no hash), so it declares
 * nothing.
 */
public class PaymentHashRequest {
}
