/*
 * Holds the same seven fields as ActiveChallenge: the challenge id, two long timestamps, progress
 * ids, an array of progress documents, the plan and its workout lists. It parcels them in the same
 * order. Besides the empty constructor for filling it field by field, it has an all-fields
 * constructor. Reads in the Parcel constructor must mirror writeToParcel exactly.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CompleteChallenge implements Serializable, Parcelable {

    private String challengeId;
    private long dateAccepted;
    private long lastStatusUpdate;
    private String[] progressIds;
    private ProgressDocument[] progressDocuments;
    private PlanDocument planDocument;
    private List<PlanWorkoutList> planWorkoutList;

    public CompleteChallenge() {
    }

    /**
     * Each argument reference goes straight into its field with no copying or null checks. The
     * arrays and the list are therefore shared with the caller, and a null argument stays null.
     */
    public CompleteChallenge(String challengeId, long dateAccepted, long lastStatusUpdate, String[] progressIds, ProgressDocument[] progressDocuments, PlanDocument planDocument, List<PlanWorkoutList> planWorkoutList) {
        this.challengeId = challengeId;
        this.dateAccepted = dateAccepted;
        this.lastStatusUpdate = lastStatusUpdate;
        this.progressIds = progressIds;
        this.progressDocuments = progressDocuments;
        this.planDocument = planDocument;
        this.planWorkoutList = planWorkoutList;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public long getDateAccepted() {
        return dateAccepted;
    }

    public void setDateAccepted(long dateAccepted) {
        this.dateAccepted = dateAccepted;
    }

    public long getLastStatusUpdate() {
        return lastStatusUpdate;
    }

    public void setLastStatusUpdate(long lastStatusUpdate) {
        this.lastStatusUpdate = lastStatusUpdate;
    }

    public String[] getProgressIds() {
        return progressIds;
    }

    public void setProgressIds(String[] progressIds) {
        this.progressIds = progressIds;
    }

    public ProgressDocument[] getProgressDocuments() {
        return progressDocuments;
    }

    public void setProgressDocuments(ProgressDocument[] progressDocuments) {
        this.progressDocuments = progressDocuments;
    }

    public PlanDocument getPlanDocument() {
        return planDocument;
    }

    public void setPlanDocument(PlanDocument planDocument) {
        this.planDocument = planDocument;
    }

    public List<PlanWorkoutList> getPlanWorkoutList() {
        return planWorkoutList;
    }

    public void setPlanWorkoutList(List<PlanWorkoutList> planWorkoutList) {
        this.planWorkoutList = planWorkoutList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is: id, the two longs, the id strings, the typed ProgressDocument array,
        // the PlanDocument with its class name, and then the typed PlanWorkoutList list. Any
        // change here must be mirrored in the Parcel constructor.
        dest.writeString(this.challengeId);
        dest.writeLong(this.dateAccepted);
        dest.writeLong(this.lastStatusUpdate);
        dest.writeStringArray(this.progressIds);
        dest.writeTypedArray(this.progressDocuments, flags);
        dest.writeParcelable(this.planDocument, flags);
        dest.writeTypedList(this.planWorkoutList);
    }

    /**
     * The ProgressDocument array and the PlanWorkoutList list come back through their CREATORs,
     * because typed writes omit class names. The plan is read with PlanDocument's class loader so
     * that its recorded class can be resolved.
     */
    protected CompleteChallenge(Parcel in) {
        this.challengeId = in.readString();
        this.dateAccepted = in.readLong();
        this.lastStatusUpdate = in.readLong();
        this.progressIds = in.createStringArray();
        this.progressDocuments = in.createTypedArray(ProgressDocument.CREATOR);
        this.planDocument = in.readParcelable(PlanDocument.class.getClassLoader());
        this.planWorkoutList = in.createTypedArrayList(PlanWorkoutList.CREATOR);
    }

    public static final Parcelable.Creator<CompleteChallenge> CREATOR = new Parcelable.Creator<CompleteChallenge>() {
        @Override
        public CompleteChallenge createFromParcel(Parcel source) {
            return new CompleteChallenge(source);
        }

        @Override
        public CompleteChallenge[] newArray(int size) {
            return new CompleteChallenge[size];
        }
    };
}
