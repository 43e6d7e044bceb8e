/*
 * Retrofit endpoints for a payment: POST starts one, PUT finishes it, and GET reads the amount
 * options on offer. Every path begins with a slash, so Retrofit resolves it from the host root and
 * drops any path part of the base URL.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.payment.FinishPaymentRequestModel;
import com.solderex.ftrfx.home.models.payment.InitiatePaymentRequest;
import com.solderex.ftrfx.home.models.payment.InitiatePaymentResponse;
import com.solderex.ftrfx.home.models.payment.PaymentAmountOptionResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

public interface PaymentService
{

    @POST("/v1/payment/initiate")
        Observable<InitiatePaymentResponse> initiatePayment(@Body InitiatePaymentRequest initiatePaymentRequest);

    @PUT("/v1/payment/finish")
        Observable<ResponseBody> finishPayment(@Body FinishPaymentRequestModel finishPaymentRequestModel);


    @GET("/v1/paymentAmountOption")
        Observable<PaymentAmountOptionResponse> getPaymentAmountOption();

}
