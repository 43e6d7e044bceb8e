/*
 * Bundles the fitness fields of a profile update. The constructor is the only way to set them from
 * outside the package, and the class has no getters.
 */
package com.solderex.ftrfx.home.models.user;

import com.solderex.ftrfx.home.models.workout.WorkoutFrequency;

public class FitnessProfileUpdate {
    UserHeight height;
    UserWeight currentWeight;
    UserWeight targetWeight;
    FitnessGoal fitnessGoal;
    WorkoutFrequency workoutFrequency;
    char gender;
    long dob;
    /**
     * Parameter order differs from field order: both weights come before height, and dob comes
     * before gender. The two adjacent UserWeight arguments compile even when swapped.
     */
    public FitnessProfileUpdate(UserWeight currentWeight, UserWeight targetWeight,UserHeight height, FitnessGoal fitnessGoal, WorkoutFrequency workoutFrequency, long dob, char gender) {
        this.height=height;
        this.targetWeight = targetWeight;
        this.currentWeight = currentWeight;
        this.fitnessGoal = fitnessGoal;
        this.workoutFrequency = workoutFrequency;
        this.dob = dob;
        this.gender = gender;
    }
}
