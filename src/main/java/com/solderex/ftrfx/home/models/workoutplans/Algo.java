/*
 * Wraps the array of workout groups for one plan day. writeToParcel flattens the array with
 * writeTypedArray, and the protected Parcel constructor, reached through CREATOR, restores it with
 * WorkoutGroup.CREATOR. Java serialization copies the same single field.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

/**
 * One step of a plan: the workouts done on that plan day. PlanDocument writes its steps with
 * writeTypedArray and rebuilds them through CREATOR.
 */
public class Algo implements Parcelable, Serializable {

    /**
     * Has no setter and the no-arg constructor leaves it null, so only deserialization fills it.
     * Java serialization of this field requires WorkoutGroup to be serializable as well.
     */
    private WorkoutGroup[] workoutGroup;

    public Algo() {
    }

    public WorkoutGroup[] getWorkoutGroup() {
        return workoutGroup;
    }

    @Override
    public String toString() {
        return "Algo{" +
                "workoutGroup=" + Arrays.toString(workoutGroup) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.workoutGroup, flags);
    }

    protected Algo(Parcel in) {
        // Must read exactly what writeTypedArray wrote. A null array is written as length -1 and
        // comes back null.
        this.workoutGroup = in.createTypedArray(WorkoutGroup.CREATOR);
    }

    public static final Creator<Algo> CREATOR = new Creator<Algo>() {
        @Override
        public Algo createFromParcel(Parcel source) {
            return new Algo(source);
        }

        @Override
        public Algo[] newArray(int size) {
            return new Algo[size];
        }
    };
}
