/*
 * Describes one exercise type (id, name and description) that can be passed as an Android Parcel
 * or written with Java serialization. CREATOR rebuilds it through the protected Parcel
 * constructor. Fields are read back in the same order writeToParcel writes them: id, name,
 * description.
 */
package com.solderex.ftrfx.home.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;

import java.io.Serializable;

/**
 * Built from a Parcel, or by deserialization through the no-argument constructor.
 */
public class ExerciseType implements Parcelable, Serializable {

    /**
     * Parcelled as a nested Parcelable; Java serialization of this object also requires Id to be
     * Serializable.
     */
    private Id _id;
    private String videoTypeName;
    private String videoTypeDescription;

    public ExerciseType() {
    }

    /**
     * Looked up by name by Android, for example by Exercise's readParcelable call for its
     * videoType.
     */
    public static final Creator<ExerciseType> CREATOR = new Creator<ExerciseType>() {
        @Override
        public ExerciseType createFromParcel(Parcel in) {
            return new ExerciseType(in);
        }

        @Override
        public ExerciseType[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ExerciseType[size];
        }
    };

    protected ExerciseType(Parcel in) {
        // Id's class loader is needed to resolve the nested Parcelable; a null written on the
        // other side comes back as null.
        _id = in.readParcelable(Id.class.getClassLoader());
        // Reads must mirror writeToParcel; the two strings share a type, so a wrong order swaps
        // them without any error.
        videoTypeName = in.readString();
        videoTypeDescription = in.readString();
    }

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
     * @return the videoTypeName
     */
    public String getVideoTypeName() {
        return videoTypeName;
    }

    /**
     * @param videoTypeName
     *            the videoTypeName to set
     */
    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    /**
     * @return the videoTypeDescription
     */
    public String getVideoTypeDescription() {
        return videoTypeDescription;
    }

    /**
     * @param videoTypeDescription
     *            the videoTypeDescription to set
     */
    public void setVideoTypeDescription(String videoTypeDescription) {
        this.videoTypeDescription = videoTypeDescription;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order changes the Parcel layout, and the constructor must change with it.
        dest.writeParcelable(_id, flags);
        dest.writeString(videoTypeName);
        dest.writeString(videoTypeDescription);
    }
}
