/*
 * Holds a folder's name, its cover path and a mutable list of its images.
 */
package com.drasatro.mdays.widget.media;

import java.util.ArrayList;

/**
 * One folder (media-store bucket) of the folder list; the cover is the path of its first image.
 */
class MediaFolder {

    private String name;
    private String cover;
    /**
     * Returned as is, not copied. MediaLoader fills it through getImages.
     */
    private ArrayList<MediaItem> images = new ArrayList<>();

    MediaFolder(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }

    String getName() {
        return name;
    }

    String getCover() {
        return cover;
    }

    ArrayList<MediaItem> getImages() {
        return images;
    }
}
