/*
 * Wraps the list of VideoTypeElement entries from a JSON payload, ignoring unknown keys; the empty
 * constructor and the setter let a mapper create it and then set the list.
 */
package com.solderex.ftrfx.home.models.workoutv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkoutVideoTypes {

    private List<VideoTypeElement> videoTypes;

    public WorkoutVideoTypes(List<VideoTypeElement> videoTypes) {
        this.videoTypes = videoTypes;
    }

    public WorkoutVideoTypes() {

    }

    public List<VideoTypeElement> getVideoTypes() {
        return videoTypes;
    }

    public void setVideoTypes(List<VideoTypeElement> videoTypes) {
        this.videoTypes = videoTypes;
    }
}
