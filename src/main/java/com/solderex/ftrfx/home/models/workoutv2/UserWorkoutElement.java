/*
 * Describes one workout as assigned to a user: its id, types, rating, assignment time and
 * visibility and selection flags, read from JSON with unknown properties ignored. Equality and
 * hashing rest on workoutId, so collections treat elements with the same id as one entry, and
 * equals also accepts a bare id String. A static position value, shared by all instances, sits
 * beside the per-object fields.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class UserWorkoutElement implements Serializable,Parcelable {
	/**
	 * One value shared across every instance, starting at -1 until a caller sets it; being static,
	 * it is neither parceled nor serialized with an element.
	 */
	static int workout_position= -1;
	public static int getWorkout_position() {
		return workout_position;
	}

	public static void setWorkout_position(int workout_position) {
		UserWorkoutElement.workout_position = workout_position;
	}

	private Boolean isSelected;
	private String workoutId;
	private String[] workoutType;
	private Integer userWorkoutRating;
	private Long dateAssigned;
	private Boolean workoutVisible;


	public void setIsselected(Boolean isselected) {
		this.isSelected = isselected;
	}
	public Boolean getIsselected() {
		return isSelected;
	}
	public void setWorkoutid(String workoutid) {
		this.workoutId = workoutid;
	}
	public String getWorkoutid() {
		return workoutId;
	}
	public void setWorkouttype(String[] workouttype) {
		this.workoutType = workouttype;
	}
	public String[] getWorkouttype() {
		return workoutType;
	}
	public void setUserworkoutrating(Integer userworkoutrating) {
		this.userWorkoutRating = userworkoutrating;
	}
	public Integer getUserworkoutrating() {
		return userWorkoutRating;
	}
	public void setDateassigned(Long dateassigned) {
		this.dateAssigned = dateassigned;
	}
	public Long getDateassigned() {
		return dateAssigned;
	}
	public void setWorkoutvisible(Boolean workoutvisible) {
		this.workoutVisible = workoutvisible;
	}

	@Override
	public String toString() {
		return "UserWorkoutElement{" +
				"isSelected=" + isSelected +
				", workoutId='" + workoutId + '\'' +
				", workoutType='" + workoutType + '\'' +
				", userWorkoutRating=" + userWorkoutRating +
				", dateAssigned=" + dateAssigned +
				", workoutVisible=" + workoutVisible +
				'}';
	}

	public Boolean getWorkoutvisible() {
		return workoutVisible;
	}

	@Override
	public boolean equals(Object object)
	{
		boolean isequal = false;

		// A String argument is compared with this element's id, so a bare id such as "abc" matches
		// an element whose workoutId is "abc".
		if (object != null && object instanceof String)
		{
			isequal = object.equals(this.workoutId);
		}
		// An element matches itself and any element of the same id, so lists find and remove it.
		else if (object instanceof UserWorkoutElement)
		{
			// Two elements that both have a null id are equal only when they are the same object.
			isequal = object == this || workoutId != null && workoutId.equals(((UserWorkoutElement) object).workoutId);
		}

		return isequal;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: elements with the same id share a hash, and every element with a
		// null id hashes to 0.
		return workoutId != null ? workoutId.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each boxed field with its type and handles null, which is why the reader
		// casts readValue results; this order must match the Parcel constructor exactly.
		dest.writeValue(this.isSelected);
		dest.writeString(this.workoutId);
		dest.writeStringArray(this.workoutType);
		dest.writeValue(this.userWorkoutRating);
		dest.writeValue(this.dateAssigned);
		dest.writeValue(this.workoutVisible);
	}

	public UserWorkoutElement() {
	}

	protected UserWorkoutElement(Parcel in) {
		this.isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.workoutId = in.readString();
		this.workoutType = in.createStringArray();
		this.userWorkoutRating = (Integer) in.readValue(Integer.class.getClassLoader());
		this.dateAssigned = (Long) in.readValue(Long.class.getClassLoader());
		this.workoutVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	public static final Parcelable.Creator<UserWorkoutElement> CREATOR = new Parcelable.Creator<UserWorkoutElement>() {
		@Override
		public UserWorkoutElement createFromParcel(Parcel source) {
			return new UserWorkoutElement(source);
		}

		@Override
		public UserWorkoutElement[] newArray(int size) {
			return new UserWorkoutElement[size];
		}
	};
}
