/*
 * Pairs a Workout with per-user data (an integer rating and two flags) so it can pass between
 * Android components as a Parcelable or be stored through Java serialization. Instances come from
 * the Parcel constructor through CREATOR, and the setters then adjust them. writeToParcel and the
 * Parcel constructor must handle the four fields in the same order, because Parcel data carries no
 * field names.
 */
package com.solderex.ftrfx.home.models.workout;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserWorkout implements Parcelable, Serializable {
    private Workout userWorkout;
    private int userWorkoutRating;
    private boolean workoutVisible;
    private boolean isSelected;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The nested Workout is
     * rebuilt by looking up its class through Workout's class loader. Each flag was stored as a
     * single byte, so any nonzero byte reads back as true.
     */
    protected UserWorkout(Parcel in) {
        userWorkout = in.readParcelable(Workout.class.getClassLoader());
        userWorkoutRating = in.readInt();
        workoutVisible = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    public static final Creator<UserWorkout> CREATOR = new Creator<UserWorkout>() {
        @Override
        public UserWorkout createFromParcel(Parcel in) {
            return new UserWorkout(in);
        }

        @Override
        public UserWorkout[] newArray(int size) {
            return new UserWorkout[size];
        }
    };

    public Workout getUserWorkout() {
        return userWorkout;
    }

    public void setUserWorkout(Workout userWorkout) {
        this.userWorkout = userWorkout;
    }

    public int getUserWorkoutRating() {
        return userWorkoutRating;
    }

    public void setUserWorkoutRating(int userWorkoutRating) {
        this.userWorkoutRating = userWorkoutRating;
    }

    public boolean isWorkoutVisible() {
        return workoutVisible;
    }

    public void setWorkoutVisible(boolean workoutVisible) {
        this.workoutVisible = workoutVisible;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "UserWorkout{" +
                "userworkout=" + userWorkout +
                ", userWorkoutRating=" + userWorkoutRating +
                ", workoutVisible=" + workoutVisible +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userWorkout, flags);
        dest.writeInt(userWorkoutRating);
        // Each flag is packed into one byte, 1 for true and 0 for false, to match the != 0 test on
        // read.
        dest.writeByte((byte) (workoutVisible ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
