/*
 * Holds the mutable data for one grid entry: a name, a path to the media file, a selection flag,
 * and a type where 0 marks the camera tile in MediaGridAdapter and any other value a media cell.
 */
package com.drasatro.mdays.widget.media;

class MediaItem {

    private String name;
    private int type;

    private String path;
    private boolean selected;

    int getType() {
        return type;
    }

    String getName() {
        return name;
    }

    String getPath() {
        return path;
    }

    boolean isSelected() {
        return selected;
    }

    void setType(int type) {
        this.type = type;
    }

    void setName(String name) {
        this.name = name;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
