/*
 * Holds one media-store video as ready-to-show values, with the size kept as a byte count. It is
 * Serializable so that a list of them can travel in a bundle to the player. The player plays the
 * path from getData and shows getTitle as the screen title.
 */
package app.club.hdvideoplayer.Model;

import app.club.hdvideoplayer.Utils.TheUtility;

import java.io.Serializable;

/**
 * One video of the media store. Date added and duration are kept as display text.
 */
public class Video implements Serializable {

    private String title, name, data, dateAdded, mime, resolution, duration;
    private long size;

    public Video(String title, String name, String data, String dateAdded, String mime,
                 String resolution, String duration, long size) {
        this.title = title;
        this.name = name;
        this.data = data;
        this.dateAdded = dateAdded;
        this.mime = mime;
        this.resolution = resolution;
        this.duration = duration;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * The file path.
     */
    public String getData() {
        return data;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getMime() {
        return mime;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getSizeReadable() {
        // Binary units: 1926 bytes is 1926 / 1024 = 1.88, shown as "1.9 KiB".
        return TheUtility.humanReadableByteCount(size, false);
    }
}
