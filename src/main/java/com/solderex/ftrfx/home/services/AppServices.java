package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.feedback.AppFeedback;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoint that posts the user's app feedback as the request body. The reply body is
 * returned raw, not parsed into a model.
 */
public interface AppServices {
    // App Feedback
    @POST("/v1/user/feedback")
    Observable<ResponseBody> sendUserFeedback(@Body AppFeedback appFeedback);
}
