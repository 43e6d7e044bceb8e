package com.solderex.ftrfx.registerOrLogin.services;

import com.solderex.ftrfx.registerOrLogin.models.FacebookUserDetail;
import com.solderex.ftrfx.registerOrLogin.models.SignInToken;
import com.solderex.ftrfx.registerOrLogin.models.UserSignUpForm;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

//service to signup through email
public interface UserSignUpService {

    /**
     * This absolute URL overrides the Retrofit base URL, so the call goes to the Facebook Graph
     * API; the fields argument is sent as the fields query.
     */
    @GET("https://graph.facebook.com/{userID}")
    Observable<FacebookUserDetail> getFacebookUser(@Path("userID") String userId, @Query("fields") String fields, @Query("access_token") String accessToken);

    @POST("signUp")
    Observable<SignInToken> signUp(@Body UserSignUpForm signUpForm);
}
