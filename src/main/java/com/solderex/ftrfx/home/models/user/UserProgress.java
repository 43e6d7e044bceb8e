/*
 * Records one progress entry: an id, a timestamp, the owning user and workout, workout time,
 * stamina, flexibility, strength, calories burnt and a month name. It is a mutable bean with a
 * no-argument constructor, a partial constructor and a toString that lists most of the fields as
 * text.
 */
package com.solderex.ftrfx.home.models.user;

import com.solderex.ftrfx.core.models.Id;

public class UserProgress {
    /**
     * Every field is a reference or boxed type, so any of them can be null until it is set.
     */
    private Id _id;
    private Long timestamp;
    private String userId;
    private String workoutId;

    private Long workoutTime;
    private Float stamina;
    private Float flexibility;
    private Float strength;
    private Float caloriesBurnt;

    /**
     * Only its setter assigns this field. The seven-argument constructor skips it, and toString
     * does not print it.
     */
    private String month_name;

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    /**
     * Strength is also skipped by the constructor, so this returns null unless setStrength has
     * run.
     */
    public Float getStrength() {
        return strength;
    }

    public void setStrength(Float strength) {
        this.strength = strength;
    }

    public UserProgress() {
    }

    /**
     * Sets seven fields. workoutId, strength and month_name stay null until their setters are
     * called.
     */
    public UserProgress(Id _id, Long timestamp, String userId, Long workoutTime, Float stamina, Float flexibility, Float caloriesBurnt) {
        this._id = _id;
        this.timestamp = timestamp;
        this.userId = userId;
        this.workoutTime = workoutTime;
        this.stamina = stamina;
        this.flexibility = flexibility;
        this.caloriesBurnt = caloriesBurnt;
    }

    public Id get_id() {
        return _id;
    }

    public void set_id(Id _id) {
        this._id = _id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getWorkoutTime() {
        return workoutTime;
    }

    public void setWorkoutTime(Long workoutTime) {
        this.workoutTime = workoutTime;
    }

    public Float getStamina() {
        return stamina;
    }

    public void setStamina(Float stamina) {
        this.stamina = stamina;
    }

    public Float getFlexibility() {
        return flexibility;
    }

    public void setFlexibility(Float flexibility) {
        this.flexibility = flexibility;
    }

    public Float getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(Float caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    @Override
    public String toString() {
        // Null fields print as null, and userId and workoutId are wrapped in single quotes. For
        // example, a default object prints userId='null' and workoutId='null'.
        return "UserProgress{" +
                "_id=" + _id +
                ", timestamp=" + timestamp +
                ", userId='" + userId + '\'' +
                ", workoutId='" + workoutId + '\'' +
                ", workoutTime=" + workoutTime +
                ", stamina=" + stamina +
                ", flexibility=" + flexibility +
                ", strength=" + strength +
                ", caloriesBurnt=" + caloriesBurnt +
                '}';
    }
}
