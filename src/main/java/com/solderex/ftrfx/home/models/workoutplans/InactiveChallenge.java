/*
 * Holds a challenge's id, two long timestamps, its progress ids and a single progress document,
 * without the plan data that ActiveChallenge and CompleteChallenge carry. It is Parcelable only,
 * not Serializable. Values arrive through plain setters or through the Parcel constructor, which
 * reads the five fields back in writeToParcel's order.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class InactiveChallenge implements Parcelable {
    private String challengeId;
    private long dateAccepted;
    private long lastStatusUpdate;
    private String progressIds[];
    /**
     * The other challenge classes hold an array of progress documents, but this holds one
     * ProgressDocument, parcelled with writeParcelable so its class name travels with it.
     */
    private ProgressDocument progressDocument;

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

    public ProgressDocument getProgressDocument() {
        return progressDocument;
    }

    public void setProgressDocument(ProgressDocument progressDocument) {
        this.progressDocument = progressDocument;
    }

    /**
     * Prints the progress ids element by element through Arrays.toString, and prints the document
     * through its own toString.
     */
    @Override
    public String toString() {
        return "InactiveChallenge{" +
                "challengeId='" + challengeId + '\'' +
                ", dateAccepted=" + dateAccepted +
                ", lastStatusUpdate=" + lastStatusUpdate +
                ", progressIds=" + Arrays.toString(progressIds) +
                ", progressDocument=" + progressDocument +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.challengeId);
        dest.writeLong(this.dateAccepted);
        dest.writeLong(this.lastStatusUpdate);
        dest.writeStringArray(this.progressIds);
        // writeParcelable records the ProgressDocument class name ahead of its data, or a null
        // marker when the field is null. The constructor's readParcelable then resolves that name
        // through ProgressDocument's class loader.
        dest.writeParcelable(this.progressDocument, flags);
    }

    public InactiveChallenge() {
    }

    protected InactiveChallenge(Parcel in) {
        this.challengeId = in.readString();
        this.dateAccepted = in.readLong();
        this.lastStatusUpdate = in.readLong();
        this.progressIds = in.createStringArray();
        this.progressDocument = in.readParcelable(ProgressDocument.class.getClassLoader());
    }

    public static final Parcelable.Creator<InactiveChallenge> CREATOR = new Parcelable.Creator<InactiveChallenge>() {
        @Override
        public InactiveChallenge createFromParcel(Parcel source) {
            return new InactiveChallenge(source);
        }

        @Override
        public InactiveChallenge[] newArray(int size) {
            return new InactiveChallenge[size];
        }
    };
}
