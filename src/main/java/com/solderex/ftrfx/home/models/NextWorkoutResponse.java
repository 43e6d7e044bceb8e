/*
 * Holds one mutable string for the next workout, set through the constructor or setter; toString
 * wraps it in single quotes, so a null prints as 'null'.
 */
package com.solderex.ftrfx.home.models;

public class NextWorkoutResponse {

    private String nextWorkout;

    public NextWorkoutResponse(String nextWorkout) {
        this.nextWorkout = nextWorkout;
    }

    public String getNextWorkout() {
        return nextWorkout;
    }

    public void setNextWorkout(String nextWorkout) {
        this.nextWorkout = nextWorkout;
    }

    @Override
    public String toString() {
        return "NextWorkoutResponse{" +
                "nextWorkout='" + nextWorkout + '\'' +
                '}';
    }
}
