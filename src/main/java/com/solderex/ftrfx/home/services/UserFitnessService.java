/*
 * Retrofit endpoints for the user's fitness data: the fitness profile, progress records, height,
 * weight, profile and contact number. Reads return parsed models. Most updates return the raw
 * reply body, but the two PATCH calls return the updated user or the updated fitness profile.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.user.FitnessProfileUpdate;
import com.solderex.ftrfx.home.models.user.SolderexUserFitnessProfile;
import com.solderex.ftrfx.home.models.user.UserHeight;
import com.solderex.ftrfx.home.models.user.UserProfileUpdate;
import com.solderex.ftrfx.home.models.user.UserProgress;
import com.solderex.ftrfx.home.models.user.UserWeight;
import com.solderex.ftrfx.registerOrLogin.models.ContactNumber;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The progress-append and contact paths begin with a slash, so they resolve from the host root.
 * The rest are relative to the base URL. Progress can be read three ways: after a given record id,
 * as the last numberOfRecords log entries, or between from and to, which are sent as int query
 * values.
 */
public interface UserFitnessService {

    //Interface to call server for fitness information of a user
    @GET("v1/user/fitness")
    Observable<SolderexUserFitnessProfile> getUserFitnessInfo();

    //To fetch user progress
    @GET("/v1/progress/append/{id}")
    Observable<List<UserProgress>> fetchUserNextProgress(@Path("id") String Id);

    //To fetch user progress
    @GET("v1/user/workout/log/{numberOfRecords}")
    Observable<List<UserProgress>> fetchUserProgress(@Path("numberOfRecords") int numberOfRecords);

    //To fetch month userprogress
    @GET("v1/user/progress/month")
     Observable<List<UserProgress>> fetchUserMonthProgress(@Query("from") int fromDate, @Query("to") int toDate);


    //To update fitness details
    @PUT("v1/user/fitness/height")
    Observable<ResponseBody> updateUserHeight(@Body UserHeight updateUserHeight);

    //To update fitness details
    @PUT("v1/user/fitness/weight")
    Observable<ResponseBody> updateUserWeight(@Body UserWeight updateUserWeight);


    //To update user profile
    @PATCH("v1/user/profile")
    Observable<SolderexUser> updateUserprofile(@Body UserProfileUpdate userProfileUpdate);

    /**
     * Sends the contact number as the body and returns the raw reply rather than an updated user.
     */
    @PUT("/v1/user/contact")
    Observable<ResponseBody> updateNumber(@Body ContactNumber contactNumber);


    /**
     * Unlike the height and weight updates, this returns the whole updated fitness profile parsed
     * from the reply.
     */
    @PATCH("v1/user/fitness")
    Observable<SolderexUserFitnessProfile> updateFitnessprofile(@Body FitnessProfileUpdate fitnessProfileUpdate);
}
