/*
 * Holds a video type's nested _id, name and description, read from JSON with unknown properties
 * ignored and passed by Parcel or Java serialization. UserWorkoutDetails keeps these in a list and
 * in a string-keyed map, and UserWorkoutResponse keeps them in an array.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VideoTypeElement implements Parcelable,Serializable {
	
	private _id _id;
	private String videoTypeName;
	private String videoTypeDescription;
	public void set_id(_id _id) {
		this._id = _id;
	}
	public _id get_id() {
		return _id;
	}
	public void setVideoTypeName(String videoName) {
		this.videoTypeName = videoName;
	}
	public String getVideoTypeName() {
		return videoTypeName;
	}
	public void setVideoTypeDescription(String videoTypeDescription) {
		this.videoTypeDescription = videoTypeDescription;
	}
	public String getVideoTypeDescription() {
		return videoTypeDescription;
	}

	@Override
	public String toString() {
		return "VideoTypeElement{" +
				"_id=" + _id +
				", videoTypeName='" + videoTypeName + '\'' +
				", videoTypeDescription='" + videoTypeDescription + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first here, whereas VideoCategoryElement writes it second, so each class's
		// reader must follow its own writer's order.
		dest.writeParcelable(this._id, flags);
		dest.writeString(this.videoTypeName);
		dest.writeString(this.videoTypeDescription);
	}

	public VideoTypeElement() {
	}

	/**
	 * Arguments come in the order id, name, description, the same order the Parcel layout uses.
	 */
	public VideoTypeElement(_id _id,String videoTypeName,String videoTypeDescription)
	{
		this.videoTypeName=videoTypeName;
		this._id=_id;
		this.videoTypeDescription=videoTypeDescription;
	}

	protected VideoTypeElement(Parcel in) {
		this._id = in.readParcelable(com.solderex.ftrfx.home.models.workoutv2._id.class.getClassLoader());
		this.videoTypeName = in.readString();
		this.videoTypeDescription = in.readString();
	}

	public static final Parcelable.Creator<VideoTypeElement> CREATOR = new Parcelable.Creator<VideoTypeElement>() {
		@Override
		public VideoTypeElement createFromParcel(Parcel source) {
			return new VideoTypeElement(source);
		}

		@Override
		public VideoTypeElement[] newArray(int size) {
			return new VideoTypeElement[size];
		}
	};
}
