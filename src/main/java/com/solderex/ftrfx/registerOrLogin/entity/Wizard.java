package com.solderex.ftrfx.registerOrLogin.entity;

import java.io.Serializable;

/**
 * What the five registration steps collect, sent as the body of POST v1/user/fitness and then
 * handed to the goal summary as a Serializable argument. gender is 'M' or 'F'; dob is epoch
 * milliseconds; workoutFrequency and fitnessGoal are the codes "0", "1", "2" ("" until chosen).
 */
public class Wizard implements Serializable {

    private Height height;
    private Weight weight;
    private char gender;
    private long dob;
    private String workoutFrequency;
    private String fitnessGoal;

    public Height getHeight() {
        return height;
    }

    public void setHeight(Height height) {
        this.height = height;
    }

    public Weight getWeight() {
        return weight;
    }

    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    public char getGender() {
        return gender;
    }

    public void setGender(char gender) {
        this.gender = gender;
    }

    public long getDob() {
        return dob;
    }

    public void setDob(long dob) {
        this.dob = dob;
    }

    public String getWorkoutFrequency() {
        return workoutFrequency;
    }

    public void setWorkoutFrequency(String workoutFrequency) {
        this.workoutFrequency = workoutFrequency;
    }

    public String getFitnessGoal() {
        return fitnessGoal;
    }

    public void setFitnessGoal(String fitnessGoal) {
        this.fitnessGoal = fitnessGoal;
    }
}
