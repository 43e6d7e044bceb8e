package com.solderex.ftrfx.splashScreen.services;

import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutResponse;
import com.solderex.ftrfx.home.models.workoutv2.VideoCategoryElement;
import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;

import retrofit2.http.GET;

import rx.Observable;

// Service to get offline data from server
public interface OfflineServices {

    /**
     * Retrieves all currently available videos from server.
     *
     * @return returns an array of workout video elements
     */
    @GET("v1/offline/videos")
    Observable<WorkoutVideoElement[]> fetchAllVideos();

    /**
     * Returns every offline workout as an array, matching the other v1 offline calls.
     */
    @GET("v1/offline/workouts")
    Observable<WorkoutV2[]> fetchAllWorkouts();

    /**
     * This is a v2 user path and returns a single response object rather than an array, unlike the
     * other calls here.
     */
    @GET("v2/user/workouts")
    Observable<UserWorkoutResponse> fetchAllUserWorkouts();

    /**
     * Retrieves all currently available video categories from server.
     *
     * @return returns an array of video category elements
     */
    @GET("v1/video/category")
    Observable<VideoCategoryElement[]> fetchAllVideoCategories();


    /**
     * Retrieves all currently available video types from server.
     *
     * @return returns an array of video type elements
     */
    @GET("v1/video/type")
    Observable<VideoTypeElement[]> fetchAllVideoTypes();

}
