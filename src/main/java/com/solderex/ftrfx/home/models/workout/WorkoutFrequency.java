/*
 * Maps the JSON codes "0", "1" and "2" to three frequency constants through Gson's SerializedName,
 * and turns a constant into display text.
 */
package com.solderex.ftrfx.home.models.workout;

import com.google.gson.annotations.SerializedName;

public enum WorkoutFrequency {
    @SerializedName("0")
    NEVER("0"),
    @SerializedName("1")
    OCCASIONALLY("1"),
    @SerializedName("2")
    REGULARLY("2");
    private String value;

    //This constructor sets value (required)
    WorkoutFrequency(String value) {
        this.value = value;
    }


    /**
     * Passing null makes the enum switch throw NullPointerException. The final empty string is
     * returned only for a constant that has no case.
     */
    public static String getDisplayValue(WorkoutFrequency workoutFrequency) {
        switch (workoutFrequency) {
            case NEVER:
                return "Never";
            case OCCASIONALLY:
                return "Occasionally";
            case REGULARLY:
                return "Regularly";
        }
        return "";
    }
}
