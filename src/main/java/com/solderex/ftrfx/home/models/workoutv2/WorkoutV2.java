/*
 * Holds a fuller workout record, adding cost, mode, prerequisites and update times, with its
 * videos and type tags kept as lists instead of arrays. It moves between Android components as a
 * Parcelable: writeToParcel and the Parcel constructor walk the same nineteen fields in one fixed
 * order, and CREATOR connects that constructor to the platform. Sixteen fields are public and can
 * be changed directly as well as through their setters; workoutSubscriptionType, difficulty and
 * thumbnailUpdatedOn are reachable only through their accessors.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;

import java.util.List;

public class WorkoutV2 implements Parcelable {



    /**
     * Public fields can be read and written without the accessors, so the setters below are not
     * the only way this record changes.
     */
    public Id _id;
    public String workoutName;
    public String workoutDescription;
    public String workoutThumbnail;
    public List<WorkoutVideoV2> workoutVideos;
    public String workoutMode;
    public WorkoutCost workoutCost;
    public List<String> workoutType;
    public int workoutLevel;
    /**
     * A primitive double, so an absent rating reads as 0.0 rather than null, unlike the Double in
     * WorkoutElement.
     */
    public double workoutRating;
    public int workoutRatingByNoOfUsers;
    public String createdBy;
    /**
     * updatedOn and thumbnailUpdatedOn are primitive longs and read 0 until set.
     */
    public long updatedOn;
    public boolean isPurchased;
    public String suitableFor;
    public String preRequisite;
    private String workoutSubscriptionType;
    private String difficulty;
    private long thumbnailUpdatedOn;

    public long getThumbnailUpdatedOn() {
        return thumbnailUpdatedOn;
    }

    public void setThumbnailUpdatedOn(long thumbnailUpdatedOn) {
        this.thumbnailUpdatedOn = thumbnailUpdatedOn;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getSuitableFor() {
        return suitableFor;
    }

    public void setSuitableFor(String suitableFor) {
        this.suitableFor = suitableFor;
    }

    public String getPreRequisite() {
        return preRequisite;
    }

    public void setPreRequisite(String preRequisite) {
        this.preRequisite = preRequisite;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public Id get_id() {
        return _id;
    }

    public void set_id(Id _id) {
        this._id = _id;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    public String getWorkoutDescription() {
        return workoutDescription;
    }

    public void setWorkoutDescription(String workoutDescription) {
        this.workoutDescription = workoutDescription;
    }

    public String getWorkoutThumbnail() {
        return workoutThumbnail;
    }

    public void setWorkoutThumbnail(String workoutThumbnail) {
        this.workoutThumbnail = workoutThumbnail;
    }

    /**
     * Returns the held list itself, not a copy, so callers that change it change this record.
     */
    public List<WorkoutVideoV2> getWorkoutVideos() {
        return workoutVideos;
    }

    public void setWorkoutVideos(List<WorkoutVideoV2> workoutVideos) {
        this.workoutVideos = workoutVideos;
    }

    public String getWorkoutMode() {
        return workoutMode;
    }

    public void setWorkoutMode(String workoutMode) {
        this.workoutMode = workoutMode;
    }

    public WorkoutCost getWorkoutCost() {
        return workoutCost;
    }

    public void setWorkoutCost(WorkoutCost workoutCost) {
        this.workoutCost = workoutCost;
    }

    public List<String> getWorkoutType() {
        return workoutType;
    }

    public void setWorkoutType(List<String> workoutType) {
        this.workoutType = workoutType;
    }

    public int getWorkoutLevel() {
        return workoutLevel;
    }

    public void setWorkoutLevel(int workoutLevel) {
        this.workoutLevel = workoutLevel;
    }

    public double getWorkoutRating() {
        return workoutRating;
    }

    public void setWorkoutRating(double workoutRating) {
        this.workoutRating = workoutRating;
    }

    public int getWorkoutRatingByNoOfUsers() {
        return workoutRatingByNoOfUsers;
    }

    public void setWorkoutRatingByNoOfUsers(int workoutRatingByNoOfUsers) {
        this.workoutRatingByNoOfUsers = workoutRatingByNoOfUsers;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public String getWorkoutSubscriptionType() {
        return workoutSubscriptionType;
    }

    public void setWorkoutSubscriptionType(String workoutSubscriptionType) {
        this.workoutSubscriptionType = workoutSubscriptionType;
    }


    @Override
    public String toString() {
        // Lists print through their own toString, so video entries appear in WorkoutVideoV2's
        // format.
        return "WorkoutV2{" +
                "_id=" + _id +
                ", workoutName='" + workoutName + '\'' +
                ", workoutDescription='" + workoutDescription + '\'' +
                ", workoutThumbnail='" + workoutThumbnail + '\'' +
                ", workoutVideos=" + workoutVideos +
                ", workoutMode='" + workoutMode + '\'' +
                ", workoutCost=" + workoutCost +
                ", workoutType=" + workoutType +
                ", workoutLevel=" + workoutLevel +
                ", workoutRating=" + workoutRating +
                ", workoutRatingByNoOfUsers=" + workoutRatingByNoOfUsers +
                ", createdBy='" + createdBy + '\'' +
                ", updatedOn=" + updatedOn +
                ", isPurchased=" + isPurchased +
                ", suitableFor='" + suitableFor + '\'' +
                ", preRequisite='" + preRequisite + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout the Parcel constructor mirrors; a write added,
        // dropped or moved here without the same change there misreads every following field.
        dest.writeParcelable(this._id, flags);
        dest.writeString(this.workoutName);
        dest.writeString(this.workoutDescription);
        dest.writeString(this.workoutThumbnail);
        // writeTypedList stores a length and then each video through its own writeToParcel; a null
        // list is written as length -1.
        dest.writeTypedList(this.workoutVideos);
        dest.writeString(this.workoutMode);
        // workoutCost is written with its class name, so reading it needs a class loader that can
        // see WorkoutCost.
        dest.writeParcelable(this.workoutCost, flags);
        dest.writeStringList(this.workoutType);
        dest.writeInt(this.workoutLevel);
        // Written directly as a primitive; there is no null case here, unlike WorkoutElement's
        // nullable rating.
        dest.writeDouble(this.workoutRating);
        dest.writeInt(this.workoutRatingByNoOfUsers);
        dest.writeString(this.createdBy);
        dest.writeLong(this.updatedOn);
        // The purchased flag goes out as a single byte, 1 or 0.
        dest.writeByte(this.isPurchased ? (byte) 1 : (byte) 0);
        dest.writeString(this.suitableFor);
        dest.writeString(this.preRequisite);
        dest.writeString(this.workoutSubscriptionType);
        dest.writeString(this.difficulty);
        dest.writeLong(this.thumbnailUpdatedOn);
    }

    /**
     * Leaves references null and numbers 0, for code that builds the record field by field.
     */
    public WorkoutV2() {
    }

    protected WorkoutV2(Parcel in) {
        this._id = in.readParcelable(Id.class.getClassLoader());
        this.workoutName = in.readString();
        this.workoutDescription = in.readString();
        this.workoutThumbnail = in.readString();
        // Rebuilds each video through WorkoutVideoV2.CREATOR; a list written as null comes back
        // null.
        this.workoutVideos = in.createTypedArrayList(WorkoutVideoV2.CREATOR);
        this.workoutMode = in.readString();
        // WorkoutCost's class loader lets readParcelable find its CREATOR.
        this.workoutCost = in.readParcelable(WorkoutCost.class.getClassLoader());
        this.workoutType = in.createStringArrayList();
        this.workoutLevel = in.readInt();
        this.workoutRating = in.readDouble();
        this.workoutRatingByNoOfUsers = in.readInt();
        this.createdBy = in.readString();
        this.updatedOn = in.readLong();
        // Any non-zero byte reads as purchased.
        this.isPurchased = in.readByte() != 0;
        this.suitableFor = in.readString();
        this.preRequisite = in.readString();
        this.workoutSubscriptionType = in.readString();
        this.difficulty = in.readString();
        // The last read matches the last write, so a new field belongs after it on both sides.
        this.thumbnailUpdatedOn = in.readLong();
    }

    /**
     * Lets the platform rebuild WorkoutV2 instances from a Parcel; newArray only allocates,
     * leaving every slot null.
     */
    public static final Parcelable.Creator<WorkoutV2> CREATOR = new Parcelable.Creator<WorkoutV2>() {
        @Override
        public WorkoutV2 createFromParcel(Parcel source) {
            return new WorkoutV2(source);
        }

        @Override
        public WorkoutV2[] newArray(int size) {
            return new WorkoutV2[size];
        }
    };
}
