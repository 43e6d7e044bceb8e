/*
 * Pairs a video id with a play time and can be parceled or Java-serialized. equals and hashCode
 * both rest on videoId alone, so two entries with the same id but different play times count as
 * equal and hash alike.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WorkoutVideoV2 implements Parcelable, Serializable {
    private String videoPlayTime;
    private String videoId;

    public WorkoutVideoV2() {
    }

    public void setVideoplaytime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getvideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoid(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoid() {
        return videoId;
    }

    /**
     * Matches itself, another WorkoutVideoV2 with the same videoId, or that videoId as a String. A
     * list's indexOf calls the argument's equals, so it takes a WorkoutVideoV2.
     */
    @Override
    public boolean equals(Object o) {

        boolean isequal = false;
        if (o != null) {
            if (o instanceof String) {
                // A String matches only when it equals videoId; with a null videoId no String
                // matches.
                isequal = o.equals(videoId);
            } else if (o instanceof WorkoutVideoV2) {
                // The same reference always matches; otherwise videoId must be non-null and equal,
                // so two entries that both lack an id are not equal.
                isequal = o == this || videoId != null && videoId.equals(((WorkoutVideoV2) o).videoId);
            }
        }
        return isequal;
    }

    @Override
    public int hashCode() {
        // Hashes videoId to agree with equals; every entry with a null id hashes to 0.
        return videoId != null ? videoId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "WorkoutVideoV2{" +
                "videoPlayTime='" + videoPlayTime + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the play time and then the id, the same order as these
        // writes.
        dest.writeString(this.videoPlayTime);
        dest.writeString(this.videoId);
    }

    protected WorkoutVideoV2(Parcel in) {
        this.videoPlayTime = in.readString();
        this.videoId = in.readString();
    }

    public static final Creator<WorkoutVideoV2> CREATOR = new Creator<WorkoutVideoV2>() {
        @Override
        public WorkoutVideoV2 createFromParcel(Parcel source) {
            return new WorkoutVideoV2(source);
        }

        @Override
        public WorkoutVideoV2[] newArray(int size) {
            return new WorkoutVideoV2[size];
        }
    };
}
