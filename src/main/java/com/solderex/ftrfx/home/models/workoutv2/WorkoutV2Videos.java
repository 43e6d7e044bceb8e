/*
 * Wraps a list of WorkoutVideoElement objects so that a JSON payload holding them maps to one
 * object, ignoring unknown keys; the empty constructor and the setter let a mapper fill it after
 * creating it.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkoutV2Videos {

    private List<WorkoutVideoElement> workoutVideoElementList;

    public WorkoutV2Videos(){}

    public WorkoutV2Videos(List<WorkoutVideoElement> workoutVideoElementList) {
        this.workoutVideoElementList = workoutVideoElementList;
    }

    public List<WorkoutVideoElement> getWorkoutVideoElementList() {
        return workoutVideoElementList;
    }

    public void setWorkoutVideoElementList(List<WorkoutVideoElement> workoutVideoElementList) {
        this.workoutVideoElementList = workoutVideoElementList;
    }
}
