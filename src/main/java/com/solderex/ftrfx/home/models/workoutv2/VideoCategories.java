/*
 * Wraps a list of video categories in a holder that Jackson can build through its no-argument
 * constructor and setter, with unknown JSON properties ignored; unlike the element classes it is
 * neither Parcelable nor Serializable.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VideoCategories {
	private List<VideoCategoryElement> videoCategoryElementList;

	public VideoCategories()
	{

	}
	public VideoCategories(List<VideoCategoryElement> videoCategoryElementList)
	{
		// Keeps the caller's list itself rather than a copy.
		this.videoCategoryElementList=videoCategoryElementList;
	}
	public List<VideoCategoryElement> getVideoCategoryElementList() {
		return videoCategoryElementList;
	}
	public void setVideoCategoryElementList(
			List<VideoCategoryElement> videoCategoryElementList) {
		this.videoCategoryElementList = videoCategoryElementList;
	}

}
