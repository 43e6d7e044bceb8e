package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.home.models.workout.Workout;

import java.io.Serializable;

/**
 * One row of a plan's workout list: a workout and the number of the plan step it belongs to.
 * ActiveChallenge and CompleteChallenge hold these in their parcels and serialized copies.
 */
public class PlanWorkoutList implements Parcelable, Serializable {

    private Workout workout;
    private int dayNumber;

    /**
     * Jackson builds rows this way when a cached challenge is read back.
     */
    public PlanWorkoutList() {
    }

    public PlanWorkoutList(Workout workout, int dayNumber) {
        this.workout = workout;
        this.dayNumber = dayNumber;
    }

    public Workout getWorkout() {
        return workout;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    @Override
    public String toString() {
        return "PlanWorkoutList{" +
                "workout=" + workout +
                ", dayNumber=" + dayNumber +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.workout, flags);
        dest.writeInt(this.dayNumber);
    }

    protected PlanWorkoutList(Parcel in) {
        this.workout = in.readParcelable(Workout.class.getClassLoader());
        this.dayNumber = in.readInt();
    }

    public static final Creator<PlanWorkoutList> CREATOR = new Creator<PlanWorkoutList>() {
        @Override
        public PlanWorkoutList createFromParcel(Parcel source) {
            return new PlanWorkoutList(source);
        }

        @Override
        public PlanWorkoutList[] newArray(int size) {
            return new PlanWorkoutList[size];
        }
    };
}
