/*
 * Holds the reply for a user's recommended workout: one workout with its videos, video categories,
 * video types and creator details. MyWorkoutsService.fetchUserRecommendedWorkout returns it. A
 * JSON mapper builds it with the empty constructor and then fills it through the setters. Every
 * field is a plain reference, and the lists are stored as given, not copied.
 */
package com.solderex.ftrfx.home.models.workoutv2.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.home.models.workoutv2.CreatedByElement;
import com.solderex.ftrfx.home.models.workoutv2.VideoCategoryElement;
import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;

import java.util.List;

/**
 * For Jackson, JSON properties that have no matching field are skipped rather than failing the
 * read, so new fields in the reply do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRecommendedWorkoutResponse {

    private WorkoutV2 workout;

    private List<WorkoutVideoElement> workoutVideos;

    private List<VideoCategoryElement> videoCategories;

    private List<VideoTypeElement> videoTypes;

    private CreatedByElement createdByResponse;

    /**
     * Needed by the JSON mapper, which creates the object first and then sets the fields. Each
     * field stays null until it is set.
     */
    public UserRecommendedWorkoutResponse() {

    }

    /**
     * Stores each argument as given, so a null list stays null.
     */
    public UserRecommendedWorkoutResponse(WorkoutV2 workout, List<WorkoutVideoElement> workoutVideos, List<VideoCategoryElement> videoCategories, List<VideoTypeElement> videoTypes, CreatedByElement createdByResponse) {
        this.workout = workout;
        this.workoutVideos = workoutVideos;
        this.videoCategories = videoCategories;
        this.videoTypes = videoTypes;
        this.createdByResponse = createdByResponse;
    }

    public WorkoutV2 getWorkout() {
        return workout;
    }

    public void setWorkout(WorkoutV2 workout) {
        this.workout = workout;
    }

    public List<WorkoutVideoElement> getWorkoutVideos() {
        return workoutVideos;
    }

    public void setWorkoutVideos(List<WorkoutVideoElement> workoutVideos) {
        this.workoutVideos = workoutVideos;
    }

    public List<VideoCategoryElement> getVideoCategories() {
        return videoCategories;
    }

    public void setVideoCategories(List<VideoCategoryElement> videoCategories) {
        this.videoCategories = videoCategories;
    }

    public List<VideoTypeElement> getVideoTypes() {
        return videoTypes;
    }

    public void setVideoTypes(List<VideoTypeElement> videoTypes) {
        this.videoTypes = videoTypes;
    }

    public CreatedByElement getCreatedByResponse() {
        return createdByResponse;
    }

    public void setCreatedByResponse(CreatedByElement createdByResponse) {
        this.createdByResponse = createdByResponse;
    }
}
