/*
 * Holds a video category's name, description and nested _id value, read from JSON with unknown
 * properties ignored and carried between components by Parcel or Java serialization. The Parcel
 * layout is name, id, description, and the Parcel constructor reads in that same order.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VideoCategoryElement implements Parcelable,Serializable {

	private String videoCategoryName;
	private _id _id;
	private String videoCategoryDescription;

	public void setVideocategoryname(String videocategoryname) {
		this.videoCategoryName = videocategoryname;
	}
	public String getVideocategoryname() {
		return videoCategoryName;
	}
	public void set_id(_id _id) {
		this._id = _id;
	}
	public _id get_id() {
		return _id;
	}
	public void setVideocategorydescription(String videocategorydescription) {
		this.videoCategoryDescription = videocategorydescription;
	}
	public String getVideocategorydescription() {
		return videoCategoryDescription;
	}

	@Override
	public String toString() {
		return "VideoCategoryElement{" +
				"videoCategoryName='" + videoCategoryName + '\'' +
				", _id=" + _id +
				", videoCategoryDescription='" + videoCategoryDescription + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.videoCategoryName);
		// writeParcelable records the class along with the fields and writes a null marker when
		// _id is null, so a category without an id comes back with a null _id.
		dest.writeParcelable(this._id, flags);
		dest.writeString(this.videoCategoryDescription);
	}

	public VideoCategoryElement() {
	}

	protected VideoCategoryElement(Parcel in) {
		this.videoCategoryName = in.readString();
		// Passing _id's class loader lets the Parcel find that class when it rebuilds the nested
		// value.
		this._id = in.readParcelable(com.solderex.ftrfx.home.models.workoutv2._id.class.getClassLoader());
		this.videoCategoryDescription = in.readString();
	}

	public static final Parcelable.Creator<VideoCategoryElement> CREATOR = new Parcelable.Creator<VideoCategoryElement>() {
		@Override
		public VideoCategoryElement createFromParcel(Parcel source) {
			return new VideoCategoryElement(source);
		}

		@Override
		public VideoCategoryElement[] newArray(int size) {
			return new VideoCategoryElement[size];
		}
	};
}
