package com.solderex.ftrfx.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A server id, sent as {"$oid": "<hex>"}. The field keeps the JSON key as its name, so Gson and
 * Jackson (through get$oid) both read and write it unchanged.
 */
public class Id implements Parcelable, Serializable {

    private String $oid;

    public Id() {
    }

    public String get$oid() {
        return $oid;
    }

    @Override
    public String toString() {
        return "Id{" +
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

    protected Id(Parcel in) {
        this.$oid = in.readString();
    }

    public static final Creator<Id> CREATOR = new Creator<Id>() {
        @Override
        public Id createFromParcel(Parcel source) {
            return new Id(source);
        }

        @Override
        public Id[] newArray(int size) {
            return new Id[size];
        }
    };
}
