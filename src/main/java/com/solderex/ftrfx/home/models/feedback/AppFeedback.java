package com.solderex.ftrfx.home.models.feedback;

/**
 * What the user typed when declining to rate the app (POST /v1/user/feedback).
 */
public class AppFeedback {

    private String feedback;

    public AppFeedback(String feedback) {
        this.feedback = feedback;
    }
}
