/*
 * Bundles one workout with its videos and video types for passing between screens, either as lists
 * or as maps keyed by a string. The constructors fill different subsets: the two list constructors
 * leave both maps as the empty maps from their initializers, and the map constructor leaves both
 * lists null. writeToParcel and the Parcel constructor must stay in step, handling the workout,
 * the two lists, then the two maps in that order.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class UserWorkoutDetails implements Serializable,Parcelable {
	private WorkoutElement workoutElement;
	private List<WorkoutVideoElement> workoutVideoElements;
	private List<VideoTypeElement> videoTypeElements;
	/**
	 * Starts as an empty map so instances built from lists return an empty map rather than null;
	 * the map constructor and the setter replace it, possibly with null.
	 */
	private HashMap<String,VideoTypeElement> hashmap_video_types = new HashMap<String, VideoTypeElement>();
	private HashMap<String,WorkoutVideoElement> hashmap_workout_videos = new HashMap<String, WorkoutVideoElement>();
	public UserWorkoutDetails(WorkoutElement workoutElement,List<WorkoutVideoElement> workoutVideoElements)
	{
		this.workoutElement=workoutElement;
		this.workoutVideoElements=workoutVideoElements;
	}
	public UserWorkoutDetails(WorkoutElement workoutElement,List<WorkoutVideoElement> workoutVideoElements,List<VideoTypeElement> videoTypeElements)
	{
		this.workoutVideoElements=workoutVideoElements;
		this.videoTypeElements=videoTypeElements;
		this.workoutElement=workoutElement;
	}

	/**
	 * Stores the given maps themselves, so later changes the caller makes to them show up here.
	 */
	public UserWorkoutDetails(WorkoutElement workoutElement,HashMap<String,WorkoutVideoElement> hashmap_workout_videos,HashMap<String,VideoTypeElement> hashmap_video_types)
	{
		this.workoutElement=workoutElement;
		this.hashmap_workout_videos=hashmap_workout_videos;
		this.hashmap_video_types=hashmap_video_types;
	}



	public HashMap<String, VideoTypeElement> getHashmap_video_types() {
		return hashmap_video_types;
	}

	public void setHashmap_video_types(HashMap<String, VideoTypeElement> hashmap_video_types) {
		this.hashmap_video_types = hashmap_video_types;
	}

	public HashMap<String, WorkoutVideoElement> getHashmap_workout_videos() {
		return hashmap_workout_videos;
	}

	public void setHashmap_workout_videos(HashMap<String, WorkoutVideoElement> hashmap_workout_videos) {
		this.hashmap_workout_videos = hashmap_workout_videos;
	}

	public List<VideoTypeElement> getVideoTypeElements() {
		return videoTypeElements;
	}
	public void setVideoTypeElements(List<VideoTypeElement> videoTypeElements) {
		this.videoTypeElements = videoTypeElements;
	}
	public List<WorkoutVideoElement> getWorkoutVideoElements() {
		return workoutVideoElements;
	}
	public void setWorkoutVideoElements(List<WorkoutVideoElement> workoutVideoElements) {
		this.workoutVideoElements = workoutVideoElements;
	}
	public WorkoutElement getWorkoutElement() {
		return workoutElement;
	}
	public void setWorkoutElement(WorkoutElement workoutElement) {
		this.workoutElement = workoutElement;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.workoutElement, flags);
		// writeTypedList writes a marker for a null list and createTypedArrayList turns that
		// marker back into null, so instances from the map constructor keep their null lists after
		// the trip.
		dest.writeTypedList(this.workoutVideoElements);
		dest.writeTypedList(this.videoTypeElements);
		// The maps go through Java serialization, so every key and value in them must be
		// Serializable or writing fails.
		dest.writeSerializable(this.hashmap_video_types);
		dest.writeSerializable(this.hashmap_workout_videos);
	}

	@Override
	public String toString() {
		return "UserWorkoutDetails{" +
				"workoutElement=" + workoutElement +
				", workoutVideoElements=" + workoutVideoElements +
				", videoTypeElements=" + videoTypeElements +
				", hashmap_video_types=" + hashmap_video_types +
				", hashmap_workout_videos=" + hashmap_workout_videos +
				'}';
	}

	protected UserWorkoutDetails(Parcel in) {
		this.workoutElement = in.readParcelable(WorkoutElement.class.getClassLoader());
		this.workoutVideoElements = in.createTypedArrayList(WorkoutVideoElement.CREATOR);
		this.videoTypeElements = in.createTypedArrayList(VideoTypeElement.CREATOR);
		// readSerializable returns Object, so this unchecked cast relies on the map types written
		// by writeToParcel.
		this.hashmap_video_types = (HashMap<String, VideoTypeElement>) in.readSerializable();
		this.hashmap_workout_videos = (HashMap<String, WorkoutVideoElement>) in.readSerializable();
	}

	public static final Creator<UserWorkoutDetails> CREATOR = new Creator<UserWorkoutDetails>() {
		@Override
		public UserWorkoutDetails createFromParcel(Parcel source) {
			return new UserWorkoutDetails(source);
		}

		@Override
		public UserWorkoutDetails[] newArray(int size) {
			return new UserWorkoutDetails[size];
		}
	};
}
