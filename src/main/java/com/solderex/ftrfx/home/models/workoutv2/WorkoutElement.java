/*
 * Holds one workout as a data record that a JSON mapper fills, that Java serialization can write,
 * and that Android can pass between components as a Parcelable. Identity rests on the $oid of its
 * Id, which equals and hashCode both read, so two records for the same workout match in lists and
 * collapse in hashed sets even when their other fields differ. writeToParcel and the Parcel
 * constructor walk all fourteen fields in one shared order, and CREATOR connects that constructor
 * to the platform's unparceling.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.core.models.Id;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra server fields do no
 * harm.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkoutElement implements Serializable, Parcelable {
    /**
     * Static and public, so one value is shared by every instance and any class can read or reset
     * it; it starts at -1.
     */
    public static int workout_position = -1;

    private boolean isRecommended;
    private boolean isPurchased;
    private String workoutDescription;
    private String[] workoutType;
    private Id _id;
    private int workoutRatingByNoOfUsers;
    private WorkoutVideoV2[] workoutVideos;
    private String workoutThumbnail;
    private Double workoutRating;
    private int workoutLevel;
    private String createdBy;
    private String workoutName;
    private String workoutSubscriptionType;
    /**
     * difficulty is not a constructor parameter; it is set only through setDifficulty or by
     * unparceling, and stays null otherwise.
     */
    private String difficulty;

    /**
     * Stores each argument as given, and the arrays are kept by reference, so later changes to the
     * caller's workoutType or workoutVideos arrays show through this record.
     */
    public WorkoutElement(Id _id, boolean isRecommended, boolean isPurchased, String workoutDescription, String[] workoutType,
                          int workoutRatingByNoOfUsers, WorkoutVideoV2[] workoutVideos, String workoutThumbnail, Double workoutRating, int workoutLevel,
                          String createdBy, String workoutName, String workoutSubscriptionType) {
        this._id = _id;
        this.isRecommended = isRecommended;
        this.isPurchased = isPurchased;
        this.workoutDescription = workoutDescription;
        this.workoutType = workoutType;
        this.workoutRatingByNoOfUsers = workoutRatingByNoOfUsers;
        this.workoutVideos = workoutVideos;
        this.workoutThumbnail = workoutThumbnail;
        this.workoutRating = workoutRating;
        this.workoutLevel = workoutLevel;
        this.createdBy = createdBy;
        this.workoutName = workoutName;
        this.workoutSubscriptionType = workoutSubscriptionType;
    }

    public boolean isRecommended() {
        return isRecommended;
    }

    public void setRecommended(boolean recommended) {
        isRecommended = recommended;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public void setWorkoutdescription(String workoutDescription) {
        this.workoutDescription = workoutDescription;
    }

    public String getWorkoutdescription() {
        return workoutDescription;
    }

    public void setWorkouttype(String[] workoutType) {
        this.workoutType = workoutType;
    }

    public String[] getWorkouttype() {
        return workoutType;
    }

    public void set_id(Id _id) {
        this._id = _id;
    }

    public Id get_id() {
        return _id;
    }

    /**
     * Takes an Integer but stores into an int field, so passing null throws NullPointerException
     * on unboxing.
     */
    public void setWorkoutratingbynoofusers(Integer workoutRatingByNoOfUsers) {
        this.workoutRatingByNoOfUsers = workoutRatingByNoOfUsers;
    }

    /**
     * Boxes the int field, so it never returns null; an unset count reads as 0.
     */
    public Integer getWorkoutratingbynoofusers() {
        return workoutRatingByNoOfUsers;
    }

    public void setWorkoutvideos(WorkoutVideoV2[] workoutVideos) {
        this.workoutVideos = workoutVideos;
    }

    public WorkoutVideoV2[] getWorkoutvideos() {
        return workoutVideos;
    }

    public void setWorkoutthumbnail(String workoutThumbnail) {
        this.workoutThumbnail = workoutThumbnail;
    }

    public String getWorkoutthumbnail() {
        return workoutThumbnail;
    }

    public void setWorkoutrating(Double workoutRating) {
        this.workoutRating = workoutRating;
    }

    public Double getWorkoutrating() {
        return workoutRating;
    }

    /**
     * The same unboxing rule applies: a null argument throws NullPointerException.
     */
    public void setWorkoutlevel(Integer workoutLevel) {
        this.workoutLevel = workoutLevel;
    }

    public Integer getWorkoutlevel() {
        return workoutLevel;
    }

    public void setCreatedby(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedby() {
        return createdBy;
    }

    public void setWorkoutname(String workoutName) {
        this.workoutName = workoutName;
    }

    public String getWorkoutname() {
        return workoutName;
    }

    public String getWorkoutSubscriptionType() {
        return workoutSubscriptionType;
    }

    public void setWorkoutSubscriptionType(String workoutSubscriptionType) {
        this.workoutSubscriptionType = workoutSubscriptionType;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Matches itself, another WorkoutElement with the same id's $oid, or that $oid as a String, so
     * collections of elements find and remove an element.
     */
    @Override
    public boolean equals(Object o) {

        workout_position++;
        boolean isequal = false;
        if (o != null) {
            if (o instanceof String) {
                // With a null _id no String matches, and a null $oid never equals a non-null
                // String.
                isequal = _id != null && o.equals(_id.get$oid());
            } else if (o instanceof WorkoutElement) {
                // The same reference always matches, even without an id; otherwise a missing id on
                // either side or a null $oid here gives false, and any other argument type, Id
                // itself included, also gives false.
                isequal = o == this || _id != null && ((WorkoutElement) o)._id != null && _id.get$oid() != null
                        && _id.get$oid().equals(((WorkoutElement) o)._id.get$oid());
            }
        }
        if (isequal)
            Log.e("contans", o.toString());
        return isequal;
    }

    @Override
    public int hashCode() {
        // Hashes the same $oid that equals compares, so equal elements share a hash; with no id or
        // no $oid every element hashes to 0, which stays legal but puts them all in one bucket.
        return _id != null && _id.get$oid() != null ? _id.get$oid().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "WorkoutElement{" +
                "_id=" + _id +
                ", isRecommended=" + isRecommended +
                ", isPurchased=" + isPurchased +
                ", workoutDescription='" + workoutDescription + '\'' +
                ", workoutType=" + Arrays.toString(workoutType) +
                ", workoutRatingByNoOfUsers=" + workoutRatingByNoOfUsers +
                ", workoutVideos=" + Arrays.toString(workoutVideos) +
                ", workoutThumbnail='" + workoutThumbnail + '\'' +
                ", workoutRating=" + workoutRating +
                ", workoutLevel=" + workoutLevel +
                ", createdBy='" + createdBy + '\'' +
                ", workoutName='" + workoutName + '\'' +
                ", workoutSubscriptionType='" + workoutSubscriptionType + '\'' +
                ", difficulty='" + difficulty + '\'' +
                '}';
    }


    /**
     * Leaves every field at its default of null, false or 0; JSON mappers need such a constructor
     * to create the object before setting its properties.
     */
    public WorkoutElement() {

    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: the Parcel constructor reads in exactly this
        // order, and moving or adding a write without the matching read shifts every later field.
        dest.writeParcelable(this._id, flags);
        // Booleans go out as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.isRecommended ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPurchased ? (byte) 1 : (byte) 0);
        dest.writeString(this.workoutDescription);
        dest.writeStringArray(this.workoutType);
        dest.writeInt(this.workoutRatingByNoOfUsers);
        dest.writeTypedArray(this.workoutVideos, flags);
        dest.writeString(this.workoutThumbnail);
        // writeValue tags the value's type, so a null workoutRating survives the round trip, which
        // writeDouble could not carry.
        dest.writeValue(this.workoutRating);
        dest.writeInt(this.workoutLevel);
        dest.writeString(this.createdBy);
        dest.writeString(this.workoutName);
        dest.writeString(this.workoutSubscriptionType);
        dest.writeString(this.difficulty);
    }

    protected WorkoutElement(Parcel in) {
        // Reads back in writeToParcel's order; _id is given Id's class loader so its CREATOR can
        // be found.
        this._id = in.readParcelable(Id.class.getClassLoader());
        // Any non-zero byte reads as true.
        this.isRecommended = in.readByte() != 0;
        this.isPurchased = in.readByte() != 0;
        this.workoutDescription = in.readString();
        this.workoutType = in.createStringArray();
        this.workoutRatingByNoOfUsers = in.readInt();
        this.workoutVideos = in.createTypedArray(WorkoutVideoV2.CREATOR);
        this.workoutThumbnail = in.readString();
        // readValue returns null when null was written, keeping the rating's Double null.
        this.workoutRating = (Double) in.readValue(Double.class.getClassLoader());
        this.workoutLevel = in.readInt();
        this.createdBy = in.readString();
        this.workoutName = in.readString();
        this.workoutSubscriptionType = in.readString();
        this.difficulty = in.readString();
    }


    /**
     * createFromParcel runs the Parcel constructor, and newArray allocates arrays of this type for
     * calls such as createTypedArray.
     */
    public static final Creator<WorkoutElement> CREATOR = new Creator<WorkoutElement>() {
        @Override
        public WorkoutElement createFromParcel(Parcel source) {
            return new WorkoutElement(source);
        }

        @Override
        public WorkoutElement[] newArray(int size) {
            return new WorkoutElement[size];
        }
    };
}
