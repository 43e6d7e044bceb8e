package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The id of the user who created a workout, sent as {"$oid": "<hex>"}. The field keeps the JSON
 * key as its name for Gson and Jackson.
 */
public class UserId implements Parcelable, Serializable {

    private String $oid;

    public UserId() {
    }

    public String get$oid() {
        return $oid;
    }

    @Override
    public String toString() {
        return "UserId{" +
                "$oid='" + $oid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.$oid);
    }

    protected UserId(Parcel in) {
        this.$oid = in.readString();
    }

    public static final Creator<UserId> CREATOR = new Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel source) {
            return new UserId(source);
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };
}
