/*
 * Carries one description text for a plan. It round-trips through a parcel by writing that single
 * string and reading it back in the Parcel constructor that CREATOR calls.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * What a plan asks of the user, shown on the plan's detail and begin screens. It travels inside
 * PlanDocument's parcel.
 */
public class Requirements implements Parcelable, Serializable {

    /**
     * Has no setter and is null after the no-arg constructor until a deserializer sets it.
     */
    private String description;

    public Requirements() {
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Requirements{" +
                "description='" + description + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the entire parcel format: one string. A field added here must be written and
        // read in the same order in the Parcel constructor.
        dest.writeString(this.description);
    }

    protected Requirements(Parcel in) {
        // readString returns null when a null was written, so an absent description survives the
        // round trip.
        this.description = in.readString();
    }

    public static final Creator<Requirements> CREATOR = new Creator<Requirements>() {
        @Override
        public Requirements createFromParcel(Parcel source) {
            return new Requirements(source);
        }

        @Override
        public Requirements[] newArray(int size) {
            return new Requirements[size];
        }
    };
}
