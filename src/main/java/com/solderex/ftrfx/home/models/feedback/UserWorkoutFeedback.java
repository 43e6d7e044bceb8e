/*
 * Collects feedback for one finished workout: an array of per-exercise details, the workout ids,
 * its type strings, a timestamp, a recommended flag and the total rest time. It is built with the
 * implicit no-argument constructor and filled through setters.
 */
package com.solderex.ftrfx.home.models.feedback;

public class UserWorkoutFeedback {
    private long timestamp;
    private String userWorkoutUniqueID;
    /**
     * The field name is capitalized, so field-based serializers such as Gson use the key
     * Recommended, while the accessors isRecommended and setRecommended follow the lowercase bean
     * name.
     */
    private boolean Recommended;
    /**
     * Stored and returned by reference, so later changes by a caller show through here.
     */
    private ExerciseFeedbackDetail[] userWorkoutFeedback;
    private String workoutId;
    /**
     * Boxed so it can be null when no rest time is set, unlike timestamp, which defaults to 0.
     */
    private Long workoutTotalRestTime;
    private String[] workoutType;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserWorkoutUniqueID() {
        return userWorkoutUniqueID;
    }

    public void setUserWorkoutUniqueID(String userWorkoutUniqueID) {
        this.userWorkoutUniqueID = userWorkoutUniqueID;
    }

    public boolean isRecommended() {
        return Recommended;
    }

    public void setRecommended(boolean recommended) {
        // Assigns the field directly; the lowercase parameter name keeps it distinct from the
        // capitalized field without needing this.
        Recommended = recommended;
    }

    public ExerciseFeedbackDetail[] getUserWorkoutFeedback() {
        return userWorkoutFeedback;
    }

    public void setUserWorkoutFeedback(ExerciseFeedbackDetail[] userWorkoutFeedback) {
        this.userWorkoutFeedback = userWorkoutFeedback;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public Long getWorkoutTotalRestTime() {
        return workoutTotalRestTime;
    }

    public void setWorkoutTotalRestTime(Long workoutTotalRestTime) {
        this.workoutTotalRestTime = workoutTotalRestTime;
    }

    public String[] getWorkoutType() {
        return workoutType;
    }

    public void setWorkoutType(String[] workoutType) {
        this.workoutType = workoutType;
    }
}
