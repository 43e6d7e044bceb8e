/*
 * Three-way workout difficulty rating. Through @SerializedName, Gson reads and writes the
 * constants as the strings "-1", "0" and "1", and getWorkoutDifficultyLevelFor maps the matching
 * ints back to constants.
 */
package com.solderex.ftrfx.home.models.feedback;

import com.google.gson.annotations.SerializedName;

public enum UserWorkoutFeedbackDifficultyLevel {
    @SerializedName("-1")
    TOO_EASY("-1"),

    @SerializedName("0")
    FINE("0"),

    @SerializedName("1")
    TOO_HARD("1");


    private String workoutDifficultyLevel;

    UserWorkoutFeedbackDifficultyLevel(String workoutDifficultyLevel) {
        this.workoutDifficultyLevel = workoutDifficultyLevel;
    }

    /**
     * Maps -1, 0 and 1 to their constants; any other int, for example 5 or -2, reaches the default
     * and yields FINE, so the result is never null.
     */
    public static UserWorkoutFeedbackDifficultyLevel getWorkoutDifficultyLevelFor(int workoutLevel){
        // This null is always replaced, because every switch branch, including the default,
        // assigns a constant.
        UserWorkoutFeedbackDifficultyLevel userWorkoutFeedbackDifficultyLevel = null;
        switch (workoutLevel){
            case -1 :
                userWorkoutFeedbackDifficultyLevel = TOO_EASY;
                break;
            case 0 :
                userWorkoutFeedbackDifficultyLevel = FINE;
                break;
            case 1 :
                userWorkoutFeedbackDifficultyLevel = TOO_HARD;
                break;
            default:
                userWorkoutFeedbackDifficultyLevel = FINE;
                break;
        }
        return userWorkoutFeedbackDifficultyLevel;
    }
}
