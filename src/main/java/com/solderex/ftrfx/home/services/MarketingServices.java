/*
 * Retrofit endpoint that posts a user's request for a trainer. The reply body is returned raw, not
 * parsed into a model.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.marketing.UserTrainerRequest;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MarketingServices
{
    // User Trainer Request
    @POST("v1/user/request/trainer")
    Observable<ResponseBody> userRequestTrainer(@Body UserTrainerRequest trainerRequestBody);
}
