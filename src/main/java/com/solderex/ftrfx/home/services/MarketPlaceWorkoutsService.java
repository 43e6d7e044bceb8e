/*
 * Retrofit endpoints for the workout marketplace: listing the workouts for sale, asking the server
 * for a PayU payment hash, and recording a workout purchase. Each call returns an Observable, and
 * no request is sent until it is subscribed.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.marketplace.PaymentHashRequest;
import com.solderex.ftrfx.home.models.marketplace.PaymentHashResponse;
import com.solderex.ftrfx.home.models.marketplace.PurchaseResponse;
import com.solderex.ftrfx.home.models.marketplace.PurchaseWorkoutRequest;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface MarketPlaceWorkoutsService {
    @GET("v1/marketplace/workouts")
    Observable<List<WorkoutV2>> getMarketPlaceWorkouts();

    @POST("v1/payment/hash")
    Observable<PaymentHashResponse> calculatePayUHash(@Body PaymentHashRequest paymentHashRequest);

    @POST("v2/workout/purchase")
    Observable<PurchaseResponse> purchaseWorkout(@Body PurchaseWorkoutRequest userTrainerRequest);
}
