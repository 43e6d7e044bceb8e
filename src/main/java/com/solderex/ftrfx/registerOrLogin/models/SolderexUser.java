package com.solderex.ftrfx.registerOrLogin.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.core.models.Id;

/**
 * The signed-in user (GET user). It is also kept as Gson JSON in CURRENT_USER_INFO and as a Jackson
 * map in the profile cache; keys the cache adds are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SolderexUser {

    private Id _id;
    private String userID;
    private String fullName;
    private String email;
    private String mobileNo;
    private String avatarURL;
    private Integer solderexPoints;
    /**
     * The active plan's id, "" when the user has none.
     */
    private String challengeId;
    /**
     * "" until the registration wizard has been sent; callers route on that.
     */
    private String fitnessStats;
    private LoginInfo loginInfo;
    private UserRole userRole;
    private AccountType accountType;
    private AccountStatus accountStatus;

    public SolderexUser() {
    }

    public Id get_id() {
        return _id;
    }

    public String getUserID() {
        return userID;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public Integer getSolderexPoints() {
        return solderexPoints;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public String getFitnessStats() {
        return fitnessStats;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public UserRole getUserRole() {
        return userRole;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    @Override
    public String toString() {
        return "SolderexUser{" +
                "_id=" + _id +
                ", userID='" + userID + '\'' +
                ", fullName='" + fullName + '\'' +
                ", email='" + email + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", avatarURL='" + avatarURL + '\'' +
                ", solderexPoints=" + solderexPoints +
                ", challengeId='" + challengeId + '\'' +
                ", fitnessStats='" + fitnessStats + '\'' +
                ", loginInfo=" + loginInfo +
                ", userRole=" + userRole +
                ", accountType=" + accountType +
                ", accountStatus=" + accountStatus +
                '}';
    }
}
