/*
 * Holds one exercise video as a data record that JSON mapping fills and Android can parcel, and it
 * implements DownloadItem by giving a file name built from the video name, a fixed folder and its
 * source URL. Identity comes from the $oid of its _id, which equals and hashCode both read, so
 * duplicates of one video collapse in hashed collections. writeToParcel and the Parcel constructor
 * share one fixed field order that must stay in step.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.home.models.DownloadItem;

import java.io.Serializable;
import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkoutVideoElement implements Serializable, Parcelable, DownloadItem {
    /**
     * Static, so one value is shared by all videos; it starts at -1 and can be changed directly or
     * through the static getter and setter.
     */
    public static int video_position = -1;

    private VideoTypeElement videoTypeElement;

    private String videoPlayTime;
    private _id _id;
    private Integer videoRating;
    private String videoName;
    private String videoType;
    /**
     * met starts at 0, so a record without it reads as 0.0, never null.
     */
    private double met=0;
    private String []videoCategories;
    private String []videoFormats;
    private Instructions instructions;
    private String vId;
    private String videoUrl;
    /**
     * updatedOn and videoUpdatedOn are boxed, so they stay null until set.
     */
    private Long updatedOn;
    private Long videoUpdatedOn;

    public VideoTypeElement getVideoTypeElement() {
        return videoTypeElement;
    }

    public void setVideoTypeElement(VideoTypeElement videoTypeElement) {
        this.videoTypeElement = videoTypeElement;
    }

    public void setVideoplaytime(String videoPlayTime) {
        this.videoPlayTime = videoPlayTime;
    }

    public String getvideoPlayTime() {
        return videoPlayTime;
    }
    public static int getVideo_position() {
        return video_position;
    }

    public static void setVideo_position(int video_position) {
        WorkoutVideoElement.video_position = video_position;
    }

    public void set_id(_id _id) {
        this._id = _id;
    }

    public _id get_id() {
        return _id;
    }

    public void setVideorating(Integer videoRating) {
        this.videoRating = videoRating;
    }

    public Integer getVideorating() {
        return videoRating;
    }

    public void setVideoname(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoname() {
        return videoName;
    }

    public void setVideotype(String videoType) {
        this.videoType = videoType;
    }

    public String getVideotype() {
        return videoType;
    }

    public void setMet(double met) {
        this.met = met;
    }

    public double getMet() {
        return met;
    }

    public void setVideocategories(String[] videoCategories) {
        this.videoCategories = videoCategories;
    }

    public String[] getVideocategories() {
        return videoCategories;
    }

    public void setVideoformats(String[] videoFormats) {
        this.videoFormats = videoFormats;
    }

    public String[] getVideoformats() {
        return videoFormats;
    }

    public void setInstructions(Instructions instructions) {
        this.instructions = instructions;
    }

    public Instructions getInstructions() {
        return instructions;
    }

    public void setVid(String vid) {
        this.vId = vid;
    }

    public String getVid() {
        return vId;
    }

    public void setVideourl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideourl() {
        return videoUrl;
    }

    // Where the player keeps this video offline, so prefetched files are found by it.
    @Override
    public String getFileName() {
        // Spaces become underscores and .mp4 is appended, so a videoName of "Push Up Basics" gives
        // "Push_Up_Basics.mp4". A null videoName throws NullPointerException, other characters
        // pass through unchanged, and names differing only by a space versus an underscore map to
        // the same file.
        return videoName.replace(" ", "_") + ".mp4";
    }

    @Override
    public String getFilePath() {
        // Every video gets the same folder, so the file names alone must keep videos apart.
        return "/offline/workout/videos";
    }

    @Override
    public String getFileUrl() {
        // Returns videoUrl as stored, which may be null.
        return videoUrl;
    }

    @Override
    public String toString() {
        // Arrays go through Arrays.toString so their contents print instead of an array reference.
        return "WorkoutVideoElement{" +
                "videoPlayTime='" + videoPlayTime + '\'' +
                ", _id=" + _id +
                ", videoRating=" + videoRating +
                ", videoName='" + videoName + '\'' +
                ", videoType='" + videoType + '\'' +
                ", met=" + met +
                ", videoCategories=" + Arrays.toString(videoCategories) +
                ", videoFormats=" + Arrays.toString(videoFormats) +
                ", instructions=" + instructions +
                ", vId='" + vId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }

    /**
     * Matches itself, another WorkoutVideoElement with the same id's $oid, or that $oid as a
     * String. A list's contains, indexOf and remove call the argument's equals, so they take an
     * element: an id String never matches there.
     */
    @Override
    public boolean equals(Object object) {
        boolean isequal = false;
        if (object != null) {
            if (object instanceof String) {
                // With a null _id no String matches.
                isequal = _id != null && object.equals(_id.get$oid());
            } else if (object instanceof WorkoutVideoElement) {
                // The same reference always matches, even without an id; otherwise a missing id on
                // either side or a null $oid here gives false.
                isequal = object == this || _id != null && ((WorkoutVideoElement) object)._id != null && _id.get$oid() != null
                        && _id.get$oid().equals(((WorkoutVideoElement) object)._id.get$oid());
            }
        }
        return isequal;
    }

    @Override
    public int hashCode() {
        // Uses the same $oid as equals, so equal videos hash alike; without an id or an $oid the
        // hash is 0.
        return _id != null && _id.get$oid() != null ? _id.get$oid().hashCode() : 0;
    }

    /**
     * Leaves fields null or zero for a mapper or caller to set one by one.
     */
    public WorkoutVideoElement() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and the Parcel constructor must read back in the
        // same order; nested parcelables are written with their class name.
        dest.writeParcelable(this.videoTypeElement, flags);
        dest.writeString(this.videoPlayTime);
        dest.writeParcelable(this._id, flags);
        // writeValue keeps a null videoRating null through the round trip.
        dest.writeValue(this.videoRating);
        dest.writeString(this.videoName);
        dest.writeString(this.videoType);
        dest.writeDouble(this.met);
        dest.writeStringArray(this.videoCategories);
        dest.writeStringArray(this.videoFormats);
        dest.writeParcelable(this.instructions, flags);
        dest.writeString(this.vId);
        dest.writeString(this.videoUrl);
    }

    protected WorkoutVideoElement(Parcel in) {
        // Each nested readParcelable is given that type's class loader so its CREATOR can be
        // found.
        this.videoTypeElement = in.readParcelable(VideoTypeElement.class.getClassLoader());
        this.videoPlayTime = in.readString();
        this._id = in.readParcelable(_id.class.getClassLoader());
        // Cast back to Integer; a written null stays null.
        this.videoRating = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoName = in.readString();
        this.videoType = in.readString();
        this.met = in.readDouble();
        // createStringArray returns null when a null array was written.
        this.videoCategories = in.createStringArray();
        this.videoFormats = in.createStringArray();
        this.instructions = in.readParcelable(Instructions.class.getClassLoader());
        this.vId = in.readString();
        this.videoUrl = in.readString();
    }

    /**
     * Lets the platform rebuild videos from a Parcel; newArray allocates an empty array of the
     * given size.
     */
    public static final Creator<WorkoutVideoElement> CREATOR = new Creator<WorkoutVideoElement>() {
        @Override
        public WorkoutVideoElement createFromParcel(Parcel source) {
            return new WorkoutVideoElement(source);
        }

        @Override
        public WorkoutVideoElement[] newArray(int size) {
            return new WorkoutVideoElement[size];
        }
    };

    public Long getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public Long getVideoUpdatedOn() {
        return videoUpdatedOn;
    }

    public void setVideoUpdatedOn(Long videoUpdatedOn) {
        this.videoUpdatedOn = videoUpdatedOn;
    }
}
