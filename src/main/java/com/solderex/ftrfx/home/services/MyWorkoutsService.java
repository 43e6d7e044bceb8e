package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.SolderexAudioSong;
import com.solderex.ftrfx.home.models.response.UserWorkoutsResponse;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutResponse;
import com.solderex.ftrfx.home.models.workoutv2.response.UserRecommendedWorkoutResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface MyWorkoutsService {


    //To get all the workouts of the user with detailed information about uploaded videos
    @GET("v1/user/workouts")
    Observable<UserWorkoutsResponse> getUserWorkouts();


    //To get song from the server
    @GET("v1/music")
    Observable<List<SolderexAudioSong>> getSolderexSongs();

    //to download song from the server
    @Streaming
    @GET
    Call<ResponseBody> downloadSolderexAudio(@Url String songUrl);

    //New Version
    @GET("v2/user/workouts")
    Observable<UserWorkoutResponse> getUserWorkoutsV2();

    /**
     * The reply is parsed into UserRecommendedWorkoutResponse, which skips unknown fields.
     */
    @GET("v2/user/workout/recommended")
    Observable<UserRecommendedWorkoutResponse> fetchUserRecommendedWorkout();

    @GET
    @Streaming
    Call<ResponseBody> downloadWorkoutVideo(@Url String videoUrl);
}
