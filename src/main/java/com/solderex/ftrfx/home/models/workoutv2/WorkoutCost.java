/*
 * Holds a price as a number plus its unit text. writeToParcel writes the int value and then the
 * unit string. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Price of a premium workout or plan, in points. Both WorkoutV2 and PlanDocument carry it, so it
 * travels inside their parcels and serialized copies.
 */
public class WorkoutCost implements Parcelable, Serializable {

    /**
     * Whole points with no fraction, so a price such as 150 points is stored exactly as 150.
     */
    private int value;
    private String unit;

    /**
     * Leaves value 0 and unit null until a deserializer fills the fields. No setters exist.
     */
    public WorkoutCost() {
    }

    public int getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        return "WorkoutCost{" +
                "value=" + value +
                ", unit='" + unit + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must mirror this write order, int first and
        // then string. Otherwise the string would be read from the int's bytes.
        dest.writeInt(this.value);
        dest.writeString(this.unit);
    }

    protected WorkoutCost(Parcel in) {
        // Reads value before unit, matching writeToParcel. A null unit comes back null.
        this.value = in.readInt();
        this.unit = in.readString();
    }

    public static final Creator<WorkoutCost> CREATOR = new Creator<WorkoutCost>() {
        @Override
        public WorkoutCost createFromParcel(Parcel source) {
            return new WorkoutCost(source);
        }

        @Override
        public WorkoutCost[] newArray(int size) {
            return new WorkoutCost[size];
        }
    };
}
