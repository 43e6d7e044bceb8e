/*
 * Wraps the list of WorkoutV2 records from a JSON payload, ignoring unknown keys; the list is held
 * as given, not copied.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkoutV2s {

    private List<WorkoutV2> workouts;

    public WorkoutV2s(){}

    public WorkoutV2s(List<WorkoutV2> workouts) {
        this.workouts = workouts;
    }

    public List<WorkoutV2> getWorkouts() {
        return workouts;
    }

    public void setWorkouts(List<WorkoutV2> workouts) {
        this.workouts = workouts;
    }
}
