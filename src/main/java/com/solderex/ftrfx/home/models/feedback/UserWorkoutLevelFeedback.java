/*
 * Pairs a workout's id, type strings and numeric level with the user's difficulty rating of that
 * workout. It has only the four-argument constructor, with no no-argument one, and stays mutable
 * through setters afterwards.
 */
package com.solderex.ftrfx.home.models.feedback;

public class UserWorkoutLevelFeedback {
    private String[] workoutType;
    /**
     * Kept as a plain int, while the rating below is the enum; an int rating can be turned into
     * the enum with getWorkoutDifficultyLevelFor before construction.
     */
    private int workoutLevel;
    private UserWorkoutFeedbackDifficultyLevel workoutFeedbackLevel;
    private String workoutId;

    /**
     * Stores every argument as given; the workoutType array is kept by reference, not copied, and
     * nothing is null-checked.
     */
    public UserWorkoutLevelFeedback(String[] workoutType, int workoutLevel, UserWorkoutFeedbackDifficultyLevel workoutFeedbackLevel, String workoutId) {
        this.workoutType = workoutType;
        this.workoutLevel = workoutLevel;
        this.workoutFeedbackLevel = workoutFeedbackLevel;
        this.workoutId = workoutId;
    }

    public String[] getWorkoutType() {
        return workoutType;
    }

    public void setWorkoutType(String[] workoutType) {
        this.workoutType = workoutType;
    }

    public int getWorkoutLevel() {
        return workoutLevel;
    }

    public void setWorkoutLevel(int workoutLevel) {
        this.workoutLevel = workoutLevel;
    }

    public UserWorkoutFeedbackDifficultyLevel getWorkoutFeedbackLevel() {
        return workoutFeedbackLevel;
    }

    public void setWorkoutFeedbackLevel(UserWorkoutFeedbackDifficultyLevel workoutFeedbackLevel) {
        this.workoutFeedbackLevel = workoutFeedbackLevel;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }


}
