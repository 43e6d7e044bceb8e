/*
 * Contract for driving the registration wizard: string-keyed progress flags, stepping a view pager
 * forward and back, reading the gathered info, and starting the final step.
 */
package com.solderex.ftrfx.registerOrLogin.adapters;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.solderex.ftrfx.registerOrLogin.entity.UserRegistrationInfo;

public interface UserRegistrationProgressInfo {

    Boolean getRegistrationProgressInfo(String Key);

    void updateRegistrationProgressInfo(String Key, Boolean Val);

    void incrementViewPagerFragment();

    UserRegistrationInfo getUserRegistrationInfo();

    /**
     * May throw Jackson's JsonProcessingException while handing the info on.
     */
    void startUserRegistrationFinalStep(UserRegistrationInfo userRegistrationInfo) throws JsonProcessingException;

    void decrementViewPagerFragment();
}
