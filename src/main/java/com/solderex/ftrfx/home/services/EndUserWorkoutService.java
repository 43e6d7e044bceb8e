/*
 * Retrofit endpoint that posts the user's feedback on a finished workout and parses the reply as
 * the next workout.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.NextWorkoutResponse;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutFeedback;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface EndUserWorkoutService {
    @POST("v1/user/workout/feedback")
    Observable<NextWorkoutResponse> endUserWorkout(@Body UserWorkoutFeedback userWorkoutFeedback);
}
