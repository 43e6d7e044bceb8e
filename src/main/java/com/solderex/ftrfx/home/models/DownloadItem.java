package com.solderex.ftrfx.home.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Something DownloadIntentService can fetch and store. It comes in as a parcelable list extra,
 * hence Parcelable. The members are derived, not data: Jackson (which inherits these annotations
 * into implementing classes) leaves them out of cached documents.
 */
public interface DownloadItem extends Parcelable {

    /**
     * Name of the stored file inside getFilePath().
     */
    @JsonIgnore
    String getFileName();

    /**
     * Directory below the app's files dir; it begins with "/" because the service appends it to
     * the files dir as plain text.
     */
    @JsonIgnore
    String getFilePath();

    /**
     * Where to download it from.
     */
    @JsonIgnore
    String getFileUrl();
}
