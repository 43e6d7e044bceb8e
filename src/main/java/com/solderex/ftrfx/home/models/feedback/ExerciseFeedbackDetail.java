/*
 * Records feedback for one exercise: its video id, two int durations, its type both as a string
 * and as a VideoTypeElement, and a met value. It is a plain mutable bean filled through the full
 * constructor or the setters. Nothing validates the values, so any string or object may stay null
 * and any number 0.
 */
package com.solderex.ftrfx.home.models.feedback;

import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;

public class ExerciseFeedbackDetail {
    private String videoId;
    private int userDuration;
    private int exerciseDuration;
    /**
     * The type is kept twice, as this string and as videoTypeElement; they are set separately and
     * nothing keeps them consistent.
     */
    private String videoType;
    private double met;
    private VideoTypeElement videoTypeElement;

    public VideoTypeElement getVideoTypeElement() {
        return videoTypeElement;
    }

    public void setVideoTypeElement(VideoTypeElement videoTypeElement) {
        this.videoTypeElement = videoTypeElement;
    }

    public double getMet() {
        return met;
    }

    public void setMet(double met) {
        this.met = met;
    }

    /**
     * Leaves strings and videoTypeElement null and numbers 0, which suits reflection-based
     * deserializers.
     */
    public ExerciseFeedbackDetail() {
    }

    /**
     * Stores each argument as given, in declaration order, with no checks on the two durations or
     * met.
     */
    public ExerciseFeedbackDetail(String videoId, int userDuration, int exerciseDuration, String videoType, double met, VideoTypeElement videoTypeElement) {
        this.videoId = videoId;
        this.userDuration = userDuration;
        this.exerciseDuration = exerciseDuration;
        this.videoType = videoType;
        this.met = met;
        this.videoTypeElement = videoTypeElement;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getUserDuration() {
        return userDuration;
    }

    public void setUserDuration(int userDuration) {
        this.userDuration = userDuration;
    }

    public int getExerciseDuration() {
        return exerciseDuration;
    }

    public void setExerciseDuration(int exerciseDuration) {
        this.exerciseDuration = exerciseDuration;
    }
}
