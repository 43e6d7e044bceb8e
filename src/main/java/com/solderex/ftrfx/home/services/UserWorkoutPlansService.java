/*
 * Retrofit endpoints for workout plans and challenges: the user's challenges, all plans, buying a
 * challenge, the active challenge, and the beginners' challenge. The first four paths begin with a
 * slash and resolve from the host root. The others are relative to the base URL.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.challenge.UserChallengeResponse;
import com.solderex.ftrfx.home.models.marketplace.PurchaseResponse;
import com.solderex.ftrfx.home.models.workoutplans.AddUserWorkoutPlanRequest;
import com.solderex.ftrfx.home.models.workoutplans.AllWorkoutPlanResponse;
import com.solderex.ftrfx.home.models.workoutplans.WorkoutPlansResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface UserWorkoutPlansService {

    @GET("/v1/userChallenge")
    Observable<WorkoutPlansResponse> getUserWorkoutPlans();

    @GET("/v1/plans")
    Observable<AllWorkoutPlanResponse> getAllPlans();

    @POST("/v1/challenge/purchase")
    Observable<PurchaseResponse> addUserWorkoutPlan(@Body AddUserWorkoutPlanRequest workoutPlanRequest);

    /**
     * getActiveChallenge is overloaded. With no argument it reads the signed-in user's active
     * plan, and with a user ID it reads that user's active challenge. Both parse the same reply
     * type.
     */
    @GET("/v1/userActivePlan")
    Observable<UserChallengeResponse> getActiveChallenge();

    @GET("v1/activeChallenge/{userId}")
    Observable<UserChallengeResponse> getActiveChallenge(@Path("userId") String userId);

    /**
     * Returns the raw reply body rather than a challenge model.
     */
    @GET("v1/beginnersChallenge")
    Observable<ResponseBody> startBeginChallenge();
}
