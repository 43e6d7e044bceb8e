/*
 * Records one workout progress entry for a user: when it happened, which workout, time spent,
 * strength, stamina and flexibility scores, calories and exercise count. It is a mutable bean with
 * a getter and setter for each field. writeToParcel and the protected Parcel constructor copy
 * those fields through an Android Parcel in one matching order, and CREATOR exposes that
 * constructor to the platform.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;

import java.io.Serializable;

public class ProgressDocument implements Serializable, Parcelable {

    private Id _id;
    /**
     * timestamp is a long and goes through writeLong and readLong, so values beyond the int range
     * survive the round trip.
     */
    private long timestamp;
    private String userId;
    private String workoutId;
    private String userWorkoutProgressUniqueId;
    private int workoutTime;
    private int strength,stamina,flexibility;
    /**
     * caloriesBurnt is the only floating-point field and is parcelled as a double, so fractional
     * values are kept.
     */
    private double caloriesBurnt;
    private int no_of_execises;

    public Id get_id() {
        return _id;
    }

    public void set_id(Id _id) {
        this._id = _id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public String getUserWorkoutProgressUniqueId() {
        return userWorkoutProgressUniqueId;
    }

    public void setUserWorkoutProgressUniqueId(String userWorkoutProgressUniqueId) {
        this.userWorkoutProgressUniqueId = userWorkoutProgressUniqueId;
    }

    public int getWorkoutTime() {
        return workoutTime;
    }

    public void setWorkoutTime(int workoutTime) {
        this.workoutTime = workoutTime;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getStamina() {
        return stamina;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public int getFlexibility() {
        return flexibility;
    }

    public void setFlexibility(int flexibility) {
        this.flexibility = flexibility;
    }

    public double getCaloriesBurnt() {
        return caloriesBurnt;
    }

    public void setCaloriesBurnt(double caloriesBurnt) {
        this.caloriesBurnt = caloriesBurnt;
    }

    public int getNo_of_execises() {
        return no_of_execises;
    }

    public void setNo_of_execises(int no_of_execises) {
        this.no_of_execises = no_of_execises;
    }

    /**
     * Static accessor returning the same CREATOR instance declared below, for callers that use a
     * getter instead of the field.
     */
    public static Creator<ProgressDocument> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this._id, flags);
        dest.writeLong(this.timestamp);
        dest.writeString(this.userId);
        dest.writeString(this.workoutId);
        dest.writeString(this.userWorkoutProgressUniqueId);
        dest.writeInt(this.workoutTime);
        dest.writeInt(this.strength);
        dest.writeInt(this.stamina);
        dest.writeInt(this.flexibility);
        dest.writeDouble(this.caloriesBurnt);
        dest.writeInt(this.no_of_execises);
    }

    public ProgressDocument() {
    }

    /**
     * Reads back in the order writeToParcel wrote; a null _id written by writeParcelable comes
     * back null, while the primitive fields always get values.
     */
    protected ProgressDocument(Parcel in) {
        this._id = in.readParcelable(Id.class.getClassLoader());
        this.timestamp = in.readLong();
        this.userId = in.readString();
        this.workoutId = in.readString();
        this.userWorkoutProgressUniqueId = in.readString();
        this.workoutTime = in.readInt();
        this.strength = in.readInt();
        this.stamina = in.readInt();
        this.flexibility = in.readInt();
        this.caloriesBurnt = in.readDouble();
        this.no_of_execises = in.readInt();
    }

    /**
     * Public static field through which Android recreates instances and arrays from a Parcel.
     */
    public static final Creator<ProgressDocument> CREATOR = new Creator<ProgressDocument>() {
        @Override
        public ProgressDocument createFromParcel(Parcel source) {
            return new ProgressDocument(source);
        }

        @Override
        public ProgressDocument[] newArray(int size) {
            return new ProgressDocument[size];
        }
    };
}
