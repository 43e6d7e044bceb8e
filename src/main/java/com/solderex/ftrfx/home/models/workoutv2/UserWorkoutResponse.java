/*
 * Holds a workout response payload: arrays of video types, user and purchased workouts, video
 * categories, workout videos, creators and workouts, plus a recommended workout string, read from
 * JSON with unknown properties skipped. The object can move between Android components by Parcel
 * or Java serialization. writeToParcel and the Parcel constructor walk the eight fields in one
 * fixed order, each array rebuilt with its element type's CREATOR.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserWorkoutResponse implements Serializable,Parcelable {

	/**
	 * The getters hand out the stored arrays themselves, so a caller changing an element changes
	 * this response.
	 */
	private VideoTypeElement[] videoTypes;
	private UserWorkoutElement[] userWorkouts;
	private UserWorkoutElement[] userPurchasedWorkouts;
	private VideoCategoryElement[] videoCategory;
	private WorkoutVideoElement[] workoutVideos;
	private CreatedByElement[] createdBy;
	private String recommendedWorkout;
	private WorkoutElement[] workouts;

	public VideoTypeElement[] getVideoTypes() {
		return videoTypes;
	}

	public void setVideoTypes(VideoTypeElement[] videoTypes) {
		this.videoTypes = videoTypes;
	}

	public UserWorkoutElement[] getUserWorkouts() {
		return userWorkouts;
	}

	public void setUserWorkouts(UserWorkoutElement[] userWorkouts) {
		this.userWorkouts = userWorkouts;
	}

	public UserWorkoutElement[] getUserPurchasedWorkouts() {
		return userPurchasedWorkouts;
	}

	public void setUserPurchasedWorkouts(UserWorkoutElement[] userPurchasedWorkouts) {
		this.userPurchasedWorkouts = userPurchasedWorkouts;
	}

	public VideoCategoryElement[] getVideoCategory() {
		return videoCategory;
	}

	public void setVideoCategory(VideoCategoryElement[] videoCategories) {
		this.videoCategory = videoCategories;
	}

	public WorkoutVideoElement[] getWorkoutVideos() {
		return workoutVideos;
	}

	public void setWorkoutVideos(WorkoutVideoElement[] workoutVideos) {
		this.workoutVideos = workoutVideos;
	}

	public CreatedByElement[] getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(CreatedByElement[] createdBy) {
		this.createdBy = createdBy;
	}

	public String getRecommendedWorkout() {
		return recommendedWorkout;
	}

	public void setRecommendedWorkout(String recommendedWorkout) {
		this.recommendedWorkout = recommendedWorkout;
	}

	public WorkoutElement[] getWorkouts() {
		return workouts;
	}

	public void setWorkouts(WorkoutElement[] workouts) {
		this.workouts = workouts;
	}

	@Override
	public String toString() {
		// Arrays.toString renders each array element by element and prints null for an absent
		// array.
		return "UserWorkoutResponse{" +
				"videoTypes=" + Arrays.toString(videoTypes) +
				", videoCategory=" + Arrays.toString(videoCategory) +
				", workoutVideos=" + Arrays.toString(workoutVideos) +
				", userworkouts=" + Arrays.toString(userWorkouts) +
				", createdBy=" + Arrays.toString(createdBy) +
				", workouts=" + Arrays.toString(workouts) +
				", userPurchasedWorkouts =" + Arrays.toString(userPurchasedWorkouts) +
				'}';
	}


	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeTypedArray stores a length before the elements, or a null marker for a null array,
		// so createTypedArray returns either null or an array of the same size; the flags are
		// passed on to each element.
		dest.writeTypedArray(this.videoTypes, flags);
		dest.writeTypedArray(this.userWorkouts, flags);
		dest.writeTypedArray(this.userPurchasedWorkouts, flags);
		dest.writeTypedArray(this.videoCategory, flags);
		dest.writeTypedArray(this.workoutVideos, flags);
		dest.writeTypedArray(this.createdBy, flags);
		// The string sits between the creators and the workouts arrays, so the reader must read it
		// at exactly this point.
		dest.writeString(this.recommendedWorkout);
		dest.writeTypedArray(this.workouts, flags);
	}

	public UserWorkoutResponse() {
	}

	protected UserWorkoutResponse(Parcel in) {
		this.videoTypes = in.createTypedArray(VideoTypeElement.CREATOR);
		// Each createTypedArray call consumes exactly what the matching writeTypedArray call
		// wrote, so this read order must copy writeToParcel line for line.
		this.userWorkouts = in.createTypedArray(UserWorkoutElement.CREATOR);
		this.userPurchasedWorkouts = in.createTypedArray(UserWorkoutElement.CREATOR);
		this.videoCategory = in.createTypedArray(VideoCategoryElement.CREATOR);
		this.workoutVideos = in.createTypedArray(WorkoutVideoElement.CREATOR);
		this.createdBy = in.createTypedArray(CreatedByElement.CREATOR);
		this.recommendedWorkout = in.readString();
		this.workouts = in.createTypedArray(WorkoutElement.CREATOR);
	}

	public static final Creator<UserWorkoutResponse> CREATOR = new Creator<UserWorkoutResponse>() {
		@Override
		public UserWorkoutResponse createFromParcel(Parcel source) {
			return new UserWorkoutResponse(source);
		}

		@Override
		public UserWorkoutResponse[] newArray(int size) {
			return new UserWorkoutResponse[size];
		}
	};
}
