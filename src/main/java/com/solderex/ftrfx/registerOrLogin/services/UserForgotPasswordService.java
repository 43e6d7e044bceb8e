package com.solderex.ftrfx.registerOrLogin.services;

import com.solderex.ftrfx.registerOrLogin.models.UserForgotPassword;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

// Service to send password recovery request
public interface UserForgotPasswordService {

    /**
     * Initializes send password request process
     *
     * @param userForgotPassword user forgot password request data
     * @return the raw server response
     */
    @POST("password/reset/request")
    Observable<ResponseBody> request(@Body UserForgotPassword userForgotPassword);
}
