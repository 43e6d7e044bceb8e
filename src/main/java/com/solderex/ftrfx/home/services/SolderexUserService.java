/*
 * Retrofit endpoints for the signed-in user's account. They read user info, change the name and
 * password, upload a profile picture, fetch a remote image, run a health check, and register or
 * remove the device for push notifications. Most calls return an Observable. The upload and the
 * image fetch return a Call, which the caller must execute or enqueue.
 */
package com.solderex.ftrfx.home.services;

import com.solderex.ftrfx.home.models.user.UpdateUserPassword;
import com.solderex.ftrfx.home.models.user.UserDeviceModel;
import com.solderex.ftrfx.home.models.user.UserFullNameUpdate;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface SolderexUserService {


    @GET("user")
    Observable<SolderexUser> getUserInfo();


    //To update full name
    @PUT("v1/user/name")
    Observable<ResponseBody> updateUserFullName(@Body UserFullNameUpdate fullNameDetails);
    //To update password
    @PUT("v1/user/password")
    Observable<ResponseBody> updateUserPassword(@Body UpdateUserPassword updateUserPassword);
    //To upload Profile picture
    @Multipart
    @POST("v1/user/profilePic")
    Call<ResponseBody> uploadProfilePic(@Part("profile_pic") RequestBody description,
                                         @Part MultipartBody.Part file);

    //To fetch a remote image
    @GET
    Call<ResponseBody> fetchWorkoutThumbnail(@Url String imageUrl);


    /**
     * The leading slash makes this path resolve from the host root. The other paths here are
     * relative to the base URL.
     */
    @GET("/v1/healthcheck")
    Observable<ResponseBody> healthCheck();

    @PUT("v1/user/pushNotification/device")
    Observable<ResponseBody> updatePNUserDevice(@Body UserDeviceModel userDeviceModel);
    /**
     * The device ID fills the path segment, and Retrofit URL-encodes it there.
     */
    @DELETE("v1/user/pushNotification/device/{deviceID}")
    Observable<ResponseBody> removePNUserDevice(@Path("deviceID") String deviceID);

}
