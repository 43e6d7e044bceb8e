/*
 * Pairs a workout feedback with a workout-level feedback and a premium flag, and gives the object
 * value-based equality over all three. equals and hashCode read the same three fields, so objects
 * that compare equal always hash alike.
 */
package com.solderex.ftrfx.home.models.offlinefeedback;

import com.solderex.ftrfx.home.models.feedback.UserWorkoutFeedback;
import com.solderex.ftrfx.home.models.feedback.UserWorkoutLevelFeedback;

public class OfflineFeedback {
    private UserWorkoutFeedback userWorkoutFeedback;
    private UserWorkoutLevelFeedback userWorkoutLevelFeedback;
    private boolean isPremium;

    public OfflineFeedback() {
    }

    public UserWorkoutFeedback getUserWorkoutFeedback() {
        return userWorkoutFeedback;
    }

    public void setUserWorkoutFeedback(UserWorkoutFeedback userWorkoutFeedback) {
        this.userWorkoutFeedback = userWorkoutFeedback;
    }

    public UserWorkoutLevelFeedback getUserWorkoutLevelFeedback() {
        return userWorkoutLevelFeedback;
    }

    public void setUserWorkoutLevelFeedback(UserWorkoutLevelFeedback userWorkoutLevelFeedback) {
        this.userWorkoutLevelFeedback = userWorkoutLevelFeedback;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Because the check uses getClass rather than instanceof, a subclass instance never equals
        // a plain OfflineFeedback.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OfflineFeedback that = (OfflineFeedback) o;

        // Each nested feedback is compared null-safely. Two nulls match, but a null never matches
        // a non-null value.
        return isPremium == that.isPremium && (userWorkoutFeedback != null ? userWorkoutFeedback.equals(that.userWorkoutFeedback) : that.userWorkoutFeedback == null) && (userWorkoutLevelFeedback != null ? userWorkoutLevelFeedback.equals(that.userWorkoutLevelFeedback) : that.userWorkoutLevelFeedback == null);
    }

    @Override
    public int hashCode() {
        // Example: with both feedbacks null and isPremium true, the result starts at 0, becomes
        // 31*0+0=0, then 31*0+1=1. A setter call changes this hash, so a stored object can no
        // longer be found in a HashSet.
        int result = userWorkoutFeedback != null ? userWorkoutFeedback.hashCode() : 0;
        result = 31 * result + (userWorkoutLevelFeedback != null ? userWorkoutLevelFeedback.hashCode() : 0);
        result = 31 * result + (isPremium ? 1 : 0);
        return result;
    }
}
