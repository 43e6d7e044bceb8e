/*
 * Links one Exercise to its play time within a workout. Workout stores these in an array and
 * parcels them as a typed array that is rebuilt through this CREATOR. The play time is kept as an
 * unparsed String.
 */
package com.solderex.ftrfx.home.models.workout;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.home.models.exercise.Exercise;

import java.io.Serializable;

public class WorkoutVideo implements Parcelable, Serializable {
    private Exercise video;
    private String videoPlayTime;

    public WorkoutVideo() {
    }

    /**
     * Reads the Exercise first and then the play time, mirroring writeToParcel. Swapping the order
     * on only one side would misread the parcel.
     */
    protected WorkoutVideo(Parcel in) {
        video = in.readParcelable(Exercise.class.getClassLoader());
        videoPlayTime = in.readString();
    }

    public static final Creator<WorkoutVideo> CREATOR = new Creator<WorkoutVideo>() {
        @Override
        public WorkoutVideo createFromParcel(Parcel in) {
            return new WorkoutVideo(in);
        }

        @Override
        public WorkoutVideo[] newArray(int size) {
            return new WorkoutVideo[size];
        }
    };

    public Exercise getExercise() {
        return video;
    }

    public void setExercise(Exercise video) {
        this.video = video;
    }

    public String getVideoPlayTime() {
        return videoPlayTime;
    }

    public void setVideoPlayTime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(video, flags);
        dest.writeString(videoPlayTime);
    }
}
