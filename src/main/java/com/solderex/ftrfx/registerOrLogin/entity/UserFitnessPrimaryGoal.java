/*
 * A user's primary fitness goal; toString gives the numeric code, e.g. PROBLEM_SOLVING prints "3",
 * not its name.
 */
package com.solderex.ftrfx.registerOrLogin.entity;

public enum UserFitnessPrimaryGoal {
    WEIGHT_LOSS(0),
    GENERAL_FITNESS(1),
    MUSCLE_GAIN(2),
    PROBLEM_SOLVING(3);

    private int userFitnessPrimaryGoalCode;

    UserFitnessPrimaryGoal(int x) {
        this.userFitnessPrimaryGoalCode = x;
    }

    @Override
    public String toString() {
        return String.valueOf(userFitnessPrimaryGoalCode);
    }
}
