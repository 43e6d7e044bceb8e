package com.solderex.ftrfx.home.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;
import com.solderex.ftrfx.home.models.workoutv2.Instructions;

import java.io.Serializable;

/**
 * An exercise can travel as a Parcel or through Java serialization. Its fields must stay
 * Parcelable or Serializable for both to keep working.
 */
public class Exercise implements Parcelable, Serializable {
    /**
     * Android uses CREATOR to rebuild an Exercise, or an array of them, from a Parcel.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
    private Id _id;
    private String videoName;
    private ExerciseCategories[] videoCategories;
    private ExerciseType videoType;
    private Instructions instructions;
    private double met;
    private int videoRating;
    private String videoUrl;
    private String[] videoFormats;

    public Exercise() {
    }

    /**
     * The read order must match writeToParcel field for field; reordering either side shifts every
     * later value into the wrong field.
     */
    protected Exercise(Parcel in) {
        _id = in.readParcelable(Id.class.getClassLoader());
        videoName = in.readString();
        // createTypedArray builds elements directly through ExerciseCategories.CREATOR, so the
        // array must be written with writeTypedArray. A null array is written as length -1 and
        // reads back as null.
        videoCategories = in.createTypedArray(ExerciseCategories.CREATOR);
        videoType = in.readParcelable(ExerciseType.class.getClassLoader());
        instructions = in.readParcelable(Instructions.class.getClassLoader());
        met = in.readDouble();
        videoRating = in.readInt();
        videoUrl = in.readString();
        videoFormats = in.createStringArray();
    }

    /*------get and set methods---------------*/

    /**
     * @return the _id
     */
    public Id get_id() {
        return _id;
    }

    /**
     * @param _id
     *            the _id to set
     */
    public void set_id(Id _id) {
        this._id = _id;
    }

    /**
     * @return the videoName
     */
    public String getVideoName() {
        return videoName;
    }

    /**
     * @param videoName
     *            the videoName to set
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * @return the videoCategories
     */
    public ExerciseCategories[] getVideoCategories() {
        return videoCategories;
    }

    /**
     * @param videoCategories
     *            the videoCategories to set
     */
    public void setVideoCategories(ExerciseCategories[] videoCategories) {
        this.videoCategories = videoCategories;
    }

    /**
     * @return the videoType
     */
    public ExerciseType getVideoType() {
        return videoType;
    }

    /**
     * @param videoType
     *            the videoType to set
     */
    public void setVideoType(ExerciseType videoType) {
        this.videoType = videoType;
    }

    /**
     * @return the instructions
     */
    public Instructions getInstructions() {
        return instructions;
    }

    /**
     * @param instructions
     *            the instructions to set
     */
    public void setInstructions(Instructions instructions) {
        this.instructions = instructions;
    }

    /**
     * @return the met
     */
    public double getMet() {
        return met;
    }

    /**
     * @param met
     *            the met to set
     */
    public void setMet(double met) {
        this.met = met;
    }

    /**
     * @return the videoRating
     */
    public int getVideoRating() {
        return videoRating;
    }

    /**
     * @param videoRating
     *            the videoRating to set
     */
    public void setVideoRating(int videoRating) {
        this.videoRating = videoRating;
    }

    /**
     * @return the videoUrl
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * @param videoUrl
     *            the videoUrl to set
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @return the videoFormats
     */
    public String[] getVideoFormats() {
        return videoFormats;
    }

    /**
     * @param videoFormats
     *            the videoFormats to set
     */
    public void setVideoFormats(String[] videoFormats) {
        this.videoFormats = videoFormats;
    }

    @Override
    public int describeContents() {
        // Zero means none of the flattened fields carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(_id, flags);
        dest.writeString(videoName);
        dest.writeTypedArray(videoCategories, flags);
        dest.writeParcelable(videoType, flags);
        dest.writeParcelable(instructions, flags);
        dest.writeDouble(met);
        dest.writeInt(videoRating);
        dest.writeString(videoUrl);
        // A null videoFormats array is written as length -1 and comes back null, not empty.
        dest.writeStringArray(videoFormats);
    }
}
