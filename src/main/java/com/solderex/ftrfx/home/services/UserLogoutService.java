/*
 * Retrofit endpoint that signs the user out with a GET. The reply is returned raw.
 */
package com.solderex.ftrfx.home.services;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

import rx.Observable;

public interface UserLogoutService {
    @GET("signOut")
    Observable<ResponseBody> logoutUser();
}
