package com.solderex.ftrfx.registerOrLogin.services;

import com.solderex.ftrfx.registerOrLogin.entity.Wizard;
import com.solderex.ftrfx.registerOrLogin.models.ContactNumber;
import com.solderex.ftrfx.registerOrLogin.models.Update;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import rx.Observable;

// Service to send wizard request
public interface UserWizardService {

    /**
     * Send wizard request.
     *
     * @param fitnessWizard the body request.
     * @return the update response
     */
    @POST("v1/user/fitness")
    Observable<Update> request(@Body Wizard fitnessWizard);

    /**
     * Update phone number.
     *
     * @param contactNumber the body request.
     * @return the raw server response
     */
    @PUT("/v1/user/contact")
    Observable<ResponseBody> updateNumber(@Body ContactNumber contactNumber);
}
