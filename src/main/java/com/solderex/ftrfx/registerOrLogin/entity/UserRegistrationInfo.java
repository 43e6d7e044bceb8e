package com.solderex.ftrfx.registerOrLogin.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.androidannotations.annotations.EBean;

@EBean
public class UserRegistrationInfo implements Serializable{
    /**
     * A single char; the shown code gives no set of allowed values.
     */
    private char gender;
    private Date birthDate;
    private int weight;
    /**
     * Kept as a String while weight is an int, so its unit and format are up to the caller.
     */
    private String height;
    private UserCurrentlyActive userCurrentlyActive;
    private UserFitnessPrimaryGoal userFitnessPrimaryGoal;
    /**
     * A Set, so the user can pick several aspects and each appears at most once.
     */
    private Set<UserAspectOfFitness> userAspectOfFitness;
    private UserFitnessCommitted userFitnessCommitted;

    public UserFitnessCommitted getUserFitnessCommitted() {
        return userFitnessCommitted;
    }

    public void setUserFitnessCommitted(UserFitnessCommitted userFitnessCommitted) {
        this.userFitnessCommitted = userFitnessCommitted;
    }

    public Set<UserAspectOfFitness> getUserAspectOfFitness() {
        return userAspectOfFitness;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show through
     * getUserAspectOfFitness.
     */
    public void setUserAspectOfFitness(Set<UserAspectOfFitness> userAspectOfFitness) {
        this.userAspectOfFitness = userAspectOfFitness;
    }

    public UserFitnessPrimaryGoal getUserFitnessPrimaryGoal() {
        return userFitnessPrimaryGoal;
    }

    public void setUserFitnessPrimaryGoal(UserFitnessPrimaryGoal userFitnessPrimaryGoal) {
        this.userFitnessPrimaryGoal = userFitnessPrimaryGoal;
    }

    public UserCurrentlyActive getUserCurrentlyActive() {
        return userCurrentlyActive;
    }

    public void setUserCurrentlyActive(UserCurrentlyActive userCurrentlyActive) {
        this.userCurrentlyActive = userCurrentlyActive;
    }

    public char getGender() {
        return gender;
    }

    public void setGender(char gender) {
        this.gender = gender;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "UserRegistrationInfo{" +
                "gender=" + gender +
                ", birthDate=" + birthDate +
                ", weight=" + weight +
                ", height='" + height + '\'' +
                ", userCurrentlyActive=" + userCurrentlyActive +
                ", userFitnessPrimaryGoal=" + userFitnessPrimaryGoal +
                ", userAspectOfFitness=" + userAspectOfFitness +
                ", userFitnessCommitted=" + userFitnessCommitted +
                '}';
    }
}
