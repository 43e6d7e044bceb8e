package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The id of a catalogue item (video, type, category), sent as {"$oid": "<hex>"} like
 * core.models.Id. The field keeps the JSON key as its name for Gson and Jackson.
 */
public class _id implements Parcelable, Serializable {

    private String $oid;

    public _id() {
    }

    public String get$oid() {
        return $oid;
    }

    @Override
    public String toString() {
        return "_id{" +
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

    protected _id(Parcel in) {
        this.$oid = in.readString();
    }

    public static final Creator<_id> CREATOR = new Creator<_id>() {
        @Override
        public _id createFromParcel(Parcel source) {
            return new _id(source);
        }

        @Override
        public _id[] newArray(int size) {
            return new _id[size];
        }
    };
}
