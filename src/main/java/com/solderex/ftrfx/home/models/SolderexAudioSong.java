package com.solderex.ftrfx.home.models;

/**
 * A song the server offers (GET v1/music). fileName starts as the name to store the download
 * under; after the download the song list replaces it with the local file URL.
 */
public class SolderexAudioSong {

    private String displayName;
    private String remoteURL;
    private String fileName;

    public String getDisplayName() {
        return displayName;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
