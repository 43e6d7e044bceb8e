/*
 * Pairs a workout id with an array of workout type strings and lets the pair be sent through an
 * Android Parcel. In the code here, the fields are set only by the Parcel constructor, so an
 * instance made with the no-argument constructor has both fields null.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WorkoutGroup implements Parcelable, Serializable {

    public static final Parcelable.Creator<WorkoutGroup> CREATOR = new Parcelable.Creator<WorkoutGroup>() {
        @Override
        public WorkoutGroup createFromParcel(Parcel source) {
            return new WorkoutGroup(source);
        }

        @Override
        public WorkoutGroup[] newArray(int size) {
            return new WorkoutGroup[size];
        }
    };
    private String[] workoutType;
    private String workoutId;

    public String[] getWorkoutType() {
        return workoutType;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The array goes first, then the id; the Parcel constructor reads in this same order, and
        // a null array comes back null.
        dest.writeStringArray(this.workoutType);
        dest.writeString(this.workoutId);
    }

    public WorkoutGroup() {
    }

    protected WorkoutGroup(Parcel in) {
        this.workoutType = in.createStringArray();
        this.workoutId = in.readString();
    }




}
