package com.solderex.ftrfx.home.models.challenge;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One finished workout of the active challenge. The server sends the whole progress record here;
 * only the workout and its time are read, and the other keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressId {

    private String workoutId;
    /**
     * Seconds.
     */
    private int workoutTime;

    public ProgressId() {
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public int getWorkoutTime() {
        return workoutTime;
    }

    @Override
    public String toString() {
        return "ProgressId{" +
                "workoutId='" + workoutId + '\'' +
                ", workoutTime=" + workoutTime +
                '}';
    }
}
