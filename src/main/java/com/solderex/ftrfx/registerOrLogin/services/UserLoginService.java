package com.solderex.ftrfx.registerOrLogin.services;

import com.solderex.ftrfx.registerOrLogin.models.FacebookLogin;
import com.solderex.ftrfx.registerOrLogin.models.SolderexUser;
import com.solderex.ftrfx.registerOrLogin.models.LoginResponse;
import com.solderex.ftrfx.registerOrLogin.models.UserSignInForm;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

//service to sign in and facebook authorization
public interface UserLoginService {

    /**
     * Signs in user
     *
     * @param signInForm user's sign in form data
     * @return the login response
     */
    @POST("signIn")
    Observable<LoginResponse> signIn(@Body UserSignInForm signInForm);


    /**
     * Signs in user with Facebook login data
     *
     * @param facebookLogin Facebook login data
     * @return the signed in user
     */
    @POST("authenticate/facebook")
    Observable<SolderexUser> signInWithFacebook(@Body FacebookLogin facebookLogin);


    /**
     * Authorises user with Facebook login data
     *
     * @param facebookLogin Facebook login data
     * @return the login response
     */
    @POST("authenticate/social/facebook")
    Observable<LoginResponse> authoriseFacebook(@Body FacebookLogin facebookLogin);

}
