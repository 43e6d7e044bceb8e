/*
 * Holds a creator's full name and user id, read from JSON with unknown properties skipped and
 * passed between Android components as a Parcel or through Java serialization. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, name then id, because a Parcel
 * carries no field names.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CreatedByElement implements Parcelable,Serializable {
	
	private String fullName;
	private UserId userId;
	
	public void setFullname(String fullname) {
		this.fullName = fullname;
	}
	public String getFullname() {
		return fullName;
	}
	public void setUserid(UserId userid) {
		this.userId = userid;
	}
	public UserId getUserid() {
		return userId;
	}

	@Override
	public String toString() {
		return "CreatedByElement{" +
				"fullname='" + fullName + '\'' +
				", userId=" + userId +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fullName);
		// writeParcelable records the id's class along with its contents, which is why the reading
		// constructor supplies UserId's class loader to rebuild it.
		dest.writeParcelable(this.userId, flags);
	}

	public CreatedByElement() {
	}
	public CreatedByElement(String fullName ,UserId userId){
		this.fullName=fullName;
		this.userId=userId;
	}

	protected CreatedByElement(Parcel in) {
		this.fullName = in.readString();
		this.userId = in.readParcelable(UserId.class.getClassLoader());
	}

	public static final Parcelable.Creator<CreatedByElement> CREATOR = new Parcelable.Creator<CreatedByElement>() {
		@Override
		public CreatedByElement createFromParcel(Parcel source) {
			return new CreatedByElement(source);
		}

		@Override
		public CreatedByElement[] newArray(int size) {
			return new CreatedByElement[size];
		}
	};
}
