/*
 * Read-only challenge response with no setters and only the implicit no-argument constructor, so
 * its private fields can be filled only by reflection-based deserialization. Numeric fields
 * default to 0 and the object references to null when the input omits them.
 */
package com.solderex.ftrfx.home.models.challenge;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;

import java.util.List;

/**
 * ignoreUnknown makes Jackson skip JSON properties that have no matching field instead of
 * throwing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserChallengeResponse {

    /**
     * Despite the name this holds a whole PlanDocument object, and toString prints that object's
     * own toString inside single quotes.
     */
    private PlanDocument challengeId;
    private long dateAccepted;
    private long lastStatusUpdate;
    /**
     * The list is returned by reference, so a caller's changes to it show through in this object.
     */
    private List<ProgressId> progressIds;

    public PlanDocument getChallengeId() {
        return challengeId;
    }

    public long getDateAccepted() {
        return dateAccepted;
    }

    public long getLastStatusUpdate() {
        return lastStatusUpdate;
    }

    public List<ProgressId> getProgressIds() {
        return progressIds;
    }

    @Override
    public String toString() {
        return "UserChallengeResponse{" +
                "challengeId='" + challengeId + '\'' +
                ", dateAccepted=" + dateAccepted +
                ", lastStatusUpdate=" + lastStatusUpdate +
                ", progressIds=" + progressIds +
                '}';
    }

}
