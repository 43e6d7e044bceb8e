/*
 * Carries three pieces of workout guidance text, the dos, a description and the donts, and can be
 * sent through an Android Parcel or Java serialization.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Instructions implements Parcelable,Serializable {

	private String dos;
	private String desc;
	private String donts;
	
	public void setDos(String dos) {
		this.dos = dos;
	}
	public String getDos() {
		return dos;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDesc() {
		return desc;
	}
	public void setDonts(String donts) {
		this.donts = donts;
	}
	public String getDonts() {
		return donts;
	}
	@Override
	public String toString() {
		return "Instructions{" +
				"dos='" + dos + '\'' +
				", desc='" + desc + '\'' +
				", donts='" + donts + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings go out in a fixed order, dos, desc, donts, and the Parcel constructor reads
		// them back in that same order; reordering only one side would swap the values, and null
		// strings come back as null.
		dest.writeString(this.dos);
		dest.writeString(this.desc);
		dest.writeString(this.donts);
	}

	public Instructions() {
	}

	protected Instructions(Parcel in) {
		this.dos = in.readString();
		this.desc = in.readString();
		this.donts = in.readString();
	}

	public static final Parcelable.Creator<Instructions> CREATOR = new Parcelable.Creator<Instructions>() {
		@Override
		public Instructions createFromParcel(Parcel source) {
			return new Instructions(source);
		}

		@Override
		public Instructions[] newArray(int size) {
			return new Instructions[size];
		}
	};
}
