/*
 * Lists three fitness goals. Gson reads and writes them as the codes "0", "1" and "2" given by
 * SerializedName, not as constant names, and getDisplayValue turns each goal into a label.
 */
package com.solderex.ftrfx.home.models.user;

import com.google.gson.annotations.SerializedName;

public enum FitnessGoal {
    @SerializedName("2")
    LOSE_FAT("2"),
    @SerializedName("0")
    GENERAL_FITNESS("0"),
    @SerializedName("1")
    MUSCLE_GAIN("1");
    private String value;

    FitnessGoal(String goal) {
        this.value = goal;
    }

    /**
     * Example: MUSCLE_GAIN, serialized as "1", yields "Muscle Gain". A null argument makes the
     * switch throw NullPointerException. The default branch returns an empty string.
     */
    public static String getDisplayValue(FitnessGoal fitnessGoal){
        String displayGoal;
        switch (fitnessGoal){
            case LOSE_FAT:
                displayGoal="Lose Fat";
                break;
            case GENERAL_FITNESS:
                displayGoal="General Fitness";
                break;
            case MUSCLE_GAIN:
                displayGoal="Muscle Gain";
                break;
            default:
                displayGoal="";
                break;
        }
        return displayGoal;
    }
}
