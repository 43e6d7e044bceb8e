package com.solderex.ftrfx.home.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Wraps the calendar's progress list so it can be cached as one document and read back with
 * Jackson; keys the cache adds are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProgressResponse {

    private List<UserProgress> userProgresses;

    public UserProgressResponse() {
    }

    public UserProgressResponse(List<UserProgress> userProgresses) {
        this.userProgresses = userProgresses;
    }

    public List<UserProgress> getUserProgresses() {
        return userProgresses;
    }
}
