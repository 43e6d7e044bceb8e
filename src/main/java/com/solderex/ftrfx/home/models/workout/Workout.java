/*
 * Describes a catalog workout: an id, text fields, a thumbnail, an array of WorkoutVideo entries,
 * type tags, a level, an average rating and the count of users behind that rating. It can be
 * passed in a Parcel or serialized, and UserWorkout nests it inside its own parcel. The setters
 * and the no-argument constructor let a caller fill it field by field. The Parcel constructor
 * rebuilds it from what writeToParcel wrote.
 */
package com.solderex.ftrfx.home.models.workout;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;

import java.io.Serializable;

public class Workout implements Parcelable, Serializable {
    private Id _id;
    private String workoutName;
    private String workoutDescription;
    private String workoutThumbnail;
    private WorkoutVideo[] workoutVideos;
    /**
     * Exposed through getWorkoutTypes and setWorkoutTypes, whose names differ from this field's
     * name.
     */
    private String[] workoutType;
    private int workoutLevel;
    private double workoutRating;
    private int workoutRatingByNoOfUsers;

    public Id get_id() {
        return _id;
    }

    public void set_id(Id _id) {
        this._id = _id;
    }

    public int getWorkoutRatingByNoOfUsers() {
        return workoutRatingByNoOfUsers;
    }

    public void setWorkoutRatingByNoOfUsers(int workoutRatingByNoOfUsers) {
        this.workoutRatingByNoOfUsers = workoutRatingByNoOfUsers;
    }

    public double getWorkoutRating() {
        return workoutRating;
    }

    public void setWorkoutRating(double workoutRating) {
        this.workoutRating = workoutRating;
    }

    public int getWorkoutLevel() {
        return workoutLevel;
    }

    public void setWorkoutLevel(int workoutLevel) {
        this.workoutLevel = workoutLevel;
    }

    public WorkoutVideo[] getWorkoutVideos() {
        return workoutVideos;
    }

    public void setWorkoutVideos(WorkoutVideo[] workoutVideos) {
        this.workoutVideos = workoutVideos;
    }

    public String getWorkoutThumbnail() {
        return workoutThumbnail;
    }

    public void setWorkoutThumbnail(String workoutThumbnail) {
        this.workoutThumbnail = workoutThumbnail;
    }

    public String getWorkoutDescription() {
        return workoutDescription;
    }

    public void setWorkoutDescription(String workoutDescription) {
        this.workoutDescription = workoutDescription;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    public String[] getWorkoutTypes() {
        return workoutType;
    }

    public void setWorkoutTypes(String[] workoutType) {
        this.workoutType = workoutType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads the same nine
        // values in the same sequence, so adding, removing or reordering a field must be done in
        // both places or every later value is misread.
        dest.writeParcelable(this._id, flags);
        dest.writeString(this.workoutName);
        dest.writeString(this.workoutDescription);
        dest.writeString(this.workoutThumbnail);
        // writeTypedArray writes each WorkoutVideo through its own writeToParcel without storing
        // class names. The reader must therefore supply WorkoutVideo.CREATOR, as the Parcel
        // constructor does.
        dest.writeTypedArray(this.workoutVideos, flags);
        dest.writeStringArray(this.workoutType);
        dest.writeInt(this.workoutLevel);
        // The rating is written as a double, so fractional averages such as 4.5 survive the round
        // trip. The user count next to it stays an int.
        dest.writeDouble(this.workoutRating);
        dest.writeInt(this.workoutRatingByNoOfUsers);
    }

    /**
     * Leaves every reference null and every number zero until the setters run.
     */
    public Workout() {
    }

    protected Workout(Parcel in) {
        this._id = in.readParcelable(Id.class.getClassLoader());
        this.workoutName = in.readString();
        this.workoutDescription = in.readString();
        this.workoutThumbnail = in.readString();
        this.workoutVideos = in.createTypedArray(WorkoutVideo.CREATOR);
        this.workoutType = in.createStringArray();
        this.workoutLevel = in.readInt();
        this.workoutRating = in.readDouble();
        this.workoutRatingByNoOfUsers = in.readInt();
    }

    public static final Parcelable.Creator<Workout> CREATOR = new Parcelable.Creator<Workout>() {
        @Override
        public Workout createFromParcel(Parcel source) {
            return new Workout(source);
        }

        @Override
        public Workout[] newArray(int size) {
            return new Workout[size];
        }
    };
}
