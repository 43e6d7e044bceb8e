/*
 * Holds a plan challenge the user has accepted: its id, two long timestamps, progress ids with
 * their progress documents, the plan itself and the plan's workout lists. It moves between Android
 * components as a Parcelable and can be Java-serialized. The parcel layout written here matches
 * CompleteChallenge's field for field. The two classes still keep separate CREATORs and are
 * different types. writeToParcel and the Parcel constructor must keep the same order of writes and
 * reads.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class ActiveChallenge implements Parcelable, Serializable {
    private String challengeId;
    private long dateAccepted;
    private long lastStatusUpdate;
    private String progressIds[];
    private ProgressDocument progressDocument[];
    private PlanDocument planDocument;
    private List<PlanWorkoutList> planWorkoutList;

    public List<PlanWorkoutList> getPlanWorkoutList() {
        return planWorkoutList;
    }

    public void setPlanWorkoutList(List<PlanWorkoutList> planWorkoutList) {
        this.planWorkoutList = planWorkoutList;
    }

    public PlanDocument getPlanDocument() {
        return planDocument;
    }

    public void setPlanDocument(PlanDocument planDocument) {
        this.planDocument = planDocument;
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

    public ProgressDocument[] getProgressDocument() {
        return progressDocument;
    }

    public void setProgressDocument(ProgressDocument[] progressDocument) {
        this.progressDocument = progressDocument;
    }

    /**
     * Prints the arrays through Arrays.toString, so their elements appear rather than array
     * identity hashes.
     */
    @Override
    public String toString() {
        return "ActiveChallenge{" +
                "challengeId='" + challengeId + '\'' +
                ", dateAccepted=" + dateAccepted +
                ", lastStatusUpdate=" + lastStatusUpdate +
                ", progressIds=" + Arrays.toString(progressIds) +
                ", progressDocument=" + Arrays.toString(progressDocument) +
                ", planDocument=" + planDocument +
                ", planWorkoutList=" + planWorkoutList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The arrays and the list are written as typed containers, which store no element class names,
     * so the reader must name each element type's CREATOR. The single PlanDocument goes through
     * writeParcelable, which records its class.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.challengeId);
        dest.writeLong(this.dateAccepted);
        dest.writeLong(this.lastStatusUpdate);
        dest.writeStringArray(this.progressIds);
        dest.writeTypedArray(this.progressDocument, flags);
        dest.writeParcelable(this.planDocument, flags);
        dest.writeTypedList(this.planWorkoutList);
    }

    public ActiveChallenge() {
    }

    /**
     * Reads back in write order: the id and the two longs first, then the progress ids, and then
     * the ProgressDocument array through its CREATOR. Next comes the plan, resolved with
     * PlanDocument's class loader. Last, the workout lists are rebuilt into an ArrayList through
     * PlanWorkoutList.CREATOR.
     */
    protected ActiveChallenge(Parcel in) {
        this.challengeId = in.readString();
        this.dateAccepted = in.readLong();
        this.lastStatusUpdate = in.readLong();
        this.progressIds = in.createStringArray();
        this.progressDocument = in.createTypedArray(ProgressDocument.CREATOR);
        this.planDocument = in.readParcelable(PlanDocument.class.getClassLoader());
        this.planWorkoutList = in.createTypedArrayList(PlanWorkoutList.CREATOR);
    }

    public static final Parcelable.Creator<ActiveChallenge> CREATOR = new Parcelable.Creator<ActiveChallenge>() {
        @Override
        public ActiveChallenge createFromParcel(Parcel source) {
            return new ActiveChallenge(source);
        }

        @Override
        public ActiveChallenge[] newArray(int size) {
            return new ActiveChallenge[size];
        }
    };
}
