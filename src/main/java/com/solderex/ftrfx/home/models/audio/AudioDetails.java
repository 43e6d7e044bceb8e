package com.solderex.ftrfx.home.models.audio;

/**
 * A song found on the device, as read from MediaStore. The duration stays the text MediaStore
 * gives (milliseconds); the song list parses it when it shows it.
 */
public class AudioDetails {

    private String title;
    private String path;
    private String duration;

    public AudioDetails(String title, String path, String duration) {
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }
}
