/*
 * Describes one exercise category (id, name and description) that can travel between Android
 * components as a Parcel or be written with Java serialization. CREATOR rebuilds it through the
 * protected Parcel constructor. That constructor must read fields in the order writeToParcel
 * writes them: id, then name, then description.
 */
package com.solderex.ftrfx.home.models.exercise;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;

import java.io.Serializable;

/**
 * Built from a Parcel, or by deserialization through the no-argument constructor.
 */
public class ExerciseCategories implements Parcelable, Serializable {

    /**
     * Written as a nested Parcelable; for Java serialization Id must also be Serializable, or
     * writing this object throws NotSerializableException.
     */
    private Id _id;
    private String videoCategoryName;
    private String videoCategoryDescription;

    public ExerciseCategories() {
    }

    /**
     * Android finds this public static field by name when unparcelling, for example when Exercise
     * calls createTypedArray with it.
     */
    public static final Creator<ExerciseCategories> CREATOR = new Creator<ExerciseCategories>() {
        @Override
        public ExerciseCategories createFromParcel(Parcel in) {
            return new ExerciseCategories(in);
        }

        @Override
        public ExerciseCategories[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill.
            return new ExerciseCategories[size];
        }
    };

    protected ExerciseCategories(Parcel in) {
        // Passing Id's class loader lets the nested Parcelable class be resolved; a null id
        // written by writeParcelable reads back as null.
        _id = in.readParcelable(Id.class.getClassLoader());
        // Both strings have the same type, so swapping these two reads would silently exchange
        // name and description instead of failing.
        videoCategoryName = in.readString();
        videoCategoryDescription = in.readString();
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
     * @return the videoCategoryName
     */
    public String getVideoCategoryName() {
        return videoCategoryName;
    }

    /**
     * @param videoCategoryName
     *            the videoCategoryName to set
     */
    public void setVideoCategoryName(String videoCategoryName) {
        this.videoCategoryName = videoCategoryName;
    }

    /**
     * @return the videoCategoryDescription
     */
    public String getVideoCategoryDescription() {
        return videoCategoryDescription;
    }

    /**
     * @param videoCategoryDescription
     *            the videoCategoryDescription to set
     */
    public void setVideoCategoryDescription(String videoCategoryDescription) {
        this.videoCategoryDescription = videoCategoryDescription;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must stay in step with the Parcel constructor.
        dest.writeParcelable(_id, flags);
        dest.writeString(videoCategoryName);
        dest.writeString(videoCategoryDescription);
    }
}
