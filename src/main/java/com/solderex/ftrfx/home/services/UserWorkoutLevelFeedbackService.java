/*
 * Retrofit endpoint that posts the user's feedback on their workout level. The raw reply body is
 * returned unparsed.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.feedback.UserWorkoutLevelFeedback;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserWorkoutLevelFeedbackService {
    @POST("v1/user/workout/level/update")
    Observable<ResponseBody> updateUserWorkoutLevel(@Body UserWorkoutLevelFeedback userWorkoutLevelFeedback);
}
