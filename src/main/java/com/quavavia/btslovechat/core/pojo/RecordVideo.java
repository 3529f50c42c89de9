/*
 * Describes one video entry: its name, path, content Uri, duration text, last-modified date,
 * numeric id, an optional File and a selection flag. Two constructors cover two ways of building
 * an entry. One takes a Uri and a duration. The other takes a File and leaves the Uri and duration
 * unset. The selection flag and videoId change only through their setters or direct field writes.
 */
package com.quavavia.btslovechat.core.pojo;

import android.net.Uri;

import java.io.File;
import java.util.Date;

public class RecordVideo {
    /**
     * Starts false, so a newly built entry is unselected until setSelected is called.
     */
    private boolean isSelected = false;
    private File file;
    public Date lastModDate;
    /**
     * Duration is kept as a String, so any arithmetic on it needs parsing first.
     */
    public String Duration;
    public long videoId;
    public String videoName;
    public Uri VideoUri;
    public String videoPath;

    /**
     * Leaves file null and videoId 0.
     */
    public RecordVideo(String videoName, Uri uri, String videoPath, String Duration, Date lastModDate) {
        this.videoName = videoName;
        this.VideoUri = uri;
        this.videoPath = videoPath;
        this.Duration = Duration;
        this.lastModDate = lastModDate;
    }
    /**
     * Arguments run path then name, the reverse of the other constructor's name then path;
     * VideoUri and Duration stay null.
     */
    public RecordVideo(String videoPath, String videoName, File file, Date lastModDate) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.file = file;
        this.lastModDate = lastModDate;
    }

    public String getDuration() {
        return this.Duration;
    }

    public File getFile() {
        return this.file;
    }

    public Date getLastModDate() {
        return this.lastModDate;
    }

    public boolean getSelected() {
        return this.isSelected;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public String getVideoName() {
        return this.videoName;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public Uri getVideoUri() {
        return this.VideoUri;
    }

    public void setDuration(String dur) {
        this.Duration = dur;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLastModDate(Date lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoUri(Uri uri) {
        this.VideoUri = uri;
    }
}
