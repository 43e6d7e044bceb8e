/*
 * Holds a user's fitness profile as a mutable bean: body measurements, workout totals, goal and
 * frequency, starting and current workout levels, free-text statements, and a target weight with
 * BMI and duration estimates. Nothing is computed here; every value, including the BMI figures, is
 * stored exactly as given. A profile is filled either field by field after the no-argument
 * constructor or all at once through the long constructor.
 */
package com.solderex.ftrfx.home.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.home.models.workout.WorkoutFrequency;
import com.solderex.ftrfx.home.models.workout.WorkoutLevel;

/**
 * With ignoreUnknown, Jackson skips JSON properties that match no field here instead of failing
 * the whole deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SolderexUserFitnessProfile {
    private UserHeight height;
    private UserWeight weight;

    /**
     * Boxed types such as Float and Long stay null when no value was supplied. The int and double
     * fields below default to zero instead.
     */
    private Float caloriesBurnt;
    private String userLatestProgressState;
    private int totalWorkoutCompleted;
    private Long totalWorkoutTime;

    private WorkoutFrequency workoutFrequency;
    private FitnessGoal fitnessGoal;
    /**
     * A boxed Long, so it is null until set. Unboxing it into a long throws NullPointerException.
     */
    private Long dob;
    /**
     * Gender is a String here, while FitnessProfileUpdate holds it as a char, so moving a value
     * between the two needs an explicit conversion.
     */
    private String gender;

    /**
     * Two separate levels are kept: the level the profile started at and the level it is at now.
     * Each setter changes only its own field.
     */
    private WorkoutLevel initialWorkoutLevel;
    private WorkoutLevel currentWorkoutLevel;

    private String targetStatement;
    private String additionalStatement;
    private UserWeight targetWeight;
    /**
     * These are primitive doubles, so an absent value reads as 0.0, which cannot be told apart
     * from a real zero.
     */
    private double currentBMI;
    private double targetBMI;
    private double estimatedTimeInMonths;

    /**
     * Needed for deserializers and for callers that fill the profile through setters. Every
     * reference field starts null and every primitive field starts at zero.
     */
    public SolderexUserFitnessProfile() {
    }

    /**
     * Eighteen positional parameters, several of the same type. weight and targetWeight are both
     * UserWeight, the two workout levels are both WorkoutLevel, and currentBMI, targetBMI and
     * estimatedTimeInMonths are all double. A swap among these compiles, so arguments must follow
     * the declared order exactly.
     */
    public SolderexUserFitnessProfile(UserHeight height, UserWeight weight, Float caloriesBurnt, String userLatestProgressState, int totalWorkoutCompleted, Long totalWorkoutTime, WorkoutFrequency workoutFrequency, FitnessGoal fitnessGoal, Long dob, String gender, WorkoutLevel initialWorkoutLevel, WorkoutLevel currentWorkoutLevel, String targetStatement, String additionalStatement, UserWeight targetWeight, double currentBMI, double targetBMI, double estimatedTimeInMonths) {
        this.height = height;
        this.weight = weight;
        this.caloriesBurnt = caloriesBurnt;
        this.userLatestProgressState = userLatestProgressState;
        this.totalWorkoutCompleted = totalWorkoutCompleted;
        this.totalWorkoutTime = totalWorkoutTime;
        this.workoutFrequency = workoutFrequency;
        this.fitnessGoal = fitnessGoal;
        this.dob = dob;
        this.gender = gender;
        this.initialWorkoutLevel = initialWorkoutLevel;
        this.currentWorkoutLevel = currentWorkoutLevel;
        this.targetStatement = targetStatement;
        this.additionalStatement = additionalStatement;
        this.targetWeight = targetWeight;
        this.currentBMI = currentBMI;
        this.targetBMI = targetBMI;
        this.estimatedTimeInMonths = estimatedTimeInMonths;
    }

    public UserHeight getHeight() {
        return height;
    }

    public void setHeight(UserHeight height) {
        this.height = height;
    }

    public UserWeight getWeight() {
        return weight;
    }

    public void setWeight(UserWeight weight) {
        this.weight = weight;
    }

    /**
     * May return null. Assigning the result to a primitive float then throws NullPointerException.
     */
    public Float getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(Float caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public String getUserLatestProgressState() {
        return userLatestProgressState;
    }

    public void setUserLatestProgressState(String userLatestProgressState) {
        this.userLatestProgressState = userLatestProgressState;
    }

    /**
     * Returns 0 both when no workouts were completed and when the value was never set.
     */
    public int getTotalWorkoutCompleted() {
        return totalWorkoutCompleted;
    }

    public void setTotalWorkoutCompleted(int totalWorkoutCompleted) {
        this.totalWorkoutCompleted = totalWorkoutCompleted;
    }

    /**
     * May return null, because the field is a boxed Long that no constructor or setter may have
     * filled.
     */
    public Long getTotalWorkoutTime() {
        return totalWorkoutTime;
    }

    public void setTotalWorkoutTime(Long totalWorkoutTime) {
        this.totalWorkoutTime = totalWorkoutTime;
    }

    public WorkoutFrequency getWorkoutFrequency() {
        return workoutFrequency;
    }

    public void setWorkoutFrequency(WorkoutFrequency workoutFrequency) {
        this.workoutFrequency = workoutFrequency;
    }

    public FitnessGoal getFitnessGoal() {
        return fitnessGoal;
    }

    public void setFitnessGoal(FitnessGoal fitnessGoal) {
        this.fitnessGoal = fitnessGoal;
    }

    public Long getDob() {
        return dob;
    }

    public void setDob(Long dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public WorkoutLevel getInitialWorkoutLevel() {
        return initialWorkoutLevel;
    }

    public void setInitialWorkoutLevel(WorkoutLevel initialWorkoutLevel) {
        this.initialWorkoutLevel = initialWorkoutLevel;
    }

    public WorkoutLevel getCurrentWorkoutLevel() {
        return currentWorkoutLevel;
    }

    public void setCurrentWorkoutLevel(WorkoutLevel currentWorkoutLevel) {
        this.currentWorkoutLevel = currentWorkoutLevel;
    }

    public String getTargetStatement() {
        return targetStatement;
    }

    public void setTargetStatement(String targetStatement) {
        this.targetStatement = targetStatement;
    }

    public String getAdditionalStatement() {
        return additionalStatement;
    }

    public void setAdditionalStatement(String additionalStatement) {
        this.additionalStatement = additionalStatement;
    }

    public UserWeight getTargetWeight() {
        return targetWeight;
    }

    public void setTargetWeight(UserWeight targetWeight) {
        this.targetWeight = targetWeight;
    }

    /**
     * Returns the stored value only. No BMI is derived here from height and weight.
     */
    public double getCurrentBMI() {
        return currentBMI;
    }

    public void setCurrentBMI(double currentBMI) {
        this.currentBMI = currentBMI;
    }

    public double getTargetBMI() {
        return targetBMI;
    }

    public void setTargetBMI(double targetBMI) {
        this.targetBMI = targetBMI;
    }

    /**
     * Stored as a double, so fractional months such as 2.5 are kept as given.
     */
    public double getEstimatedTimeInMonths() {
        return estimatedTimeInMonths;
    }

    public void setEstimatedTimeInMonths(double estimatedTimeInMonths) {
        this.estimatedTimeInMonths = estimatedTimeInMonths;
    }
}
