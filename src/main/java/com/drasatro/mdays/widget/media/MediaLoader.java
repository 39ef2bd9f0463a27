/*
 * Loads the device's images and keeps the picker's selection. loadMedia queries the media store
 * off the main thread and passes the rows to onLoaded on the main thread. onLoaded builds the item
 * list and the folders, with "所有图片" first and then one folder per bucket in order of first
 * appearance. It swaps selected entries for the new instances with the same path and finds the
 * item matching the pending camera path. The listener gets the full lists first, then the pending
 * item if one matched.
 */
package com.drasatro.mdays.widget.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's media loader and selection: loadMedia reads the images of
 * the media store, newest first, on the IO scheduler and reports them with their folders (the
 * first folder holds all images) on the main thread. Loaded items whose path is selected replace
 * the selected entries, and the item matching the pending camera path is selected and reported.
 */
class MediaLoader {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    /**
     * Package-visible and shared with the picker. After each load, its entries are the same
     * instances as the displayed items.
     */
    final List<MediaItem> selectedItems = new ArrayList<>();
    private final Context context;
    private final SelectionListener listener;
    private String pendingPath;

    MediaLoader(Context context, SelectionListener listener) {
        // The application context is kept so the background query holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * The path of a photo being taken: a content URI string, a file path or a bare file name.
     */
    void setPendingPath(String pendingPath) {
        // Kept until a load finds a matching item. Until then, each load tries again.
        this.pendingPath = pendingPath;
    }

    void loadMedia() {
        Observable.create((ObservableOnSubscribe<List<Row>>) emitter -> {
            emitter.onNext(queryImages());
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, Throwable::printStackTrace);
    }

    private List<Row> queryImages() {
        List<Row> rows = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Rows without a file path are skipped, so every item has a non-empty path.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                MediaItem item = new MediaItem();
                // Type 1 marks an image. The adapter's camera tile uses type 0.
                item.setType(1);
                item.setPath(path);
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                Row row = new Row();
                row.item = item;
                row.bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // The content URI is built from _ID, so a pending path given as a URI string can
                // be matched.
                row.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))).toString();
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private void onLoaded(List<Row> rows) {
        List<MediaItem> items = new ArrayList<>();
        List<MediaFolder> folders = new ArrayList<>();
        Map<String, MediaFolder> buckets = new LinkedHashMap<>();
        // The cover is the newest image, or null when there are none.
        MediaFolder all = new MediaFolder("所有图片", rows.isEmpty() ? null : rows.get(0).item.getPath());
        folders.add(all);
        MediaItem pending = null;
        for (Row row : rows) {
            MediaItem item = row.item;
            items.add(item);
            // A selected entry with the same path as a new item is replaced by that item and the
            // item is marked selected. If two selected entries share a path, both are replaced.
            for (int i = 0; i < selectedItems.size(); i++) {
                if (item.getPath().equals(selectedItems.get(i).getPath())) {
                    item.setSelected(true);
                    selectedItems.set(i, item);
                }
            }
            // The match can be on the URI, the file path or the display name. If several rows
            // match, the last one wins, which is the oldest.
            if (pendingPath != null && (pendingPath.equals(row.uri) || pendingPath.equals(item.getPath())
                    || pendingPath.equals(item.getName()))) {
                pending = item;
            }
            all.getImages().add(item);
            // Images with no bucket name are grouped under an empty name.
            String bucket = row.bucket == null ? "" : row.bucket;
            MediaFolder folder = buckets.get(bucket);
            // The first row of a bucket is its newest image, so it becomes the cover.
            // LinkedHashMap is not needed for order, because folders is a separate list in
            // creation order.
            if (folder == null) {
                folder = new MediaFolder(bucket, item.getPath());
                buckets.put(bucket, folder);
                folders.add(folder);
            }
            folder.getImages().add(item);
        }
        // The lists are reported before the selection, so the listener already has the items when
        // onItemSelected arrives.
        listener.onSelectionUpdated(items, folders);
        if (pending != null) {
            // Cleared only on a match, so the same photo is not selected again on the next load.
            pendingPath = null;
            // An item already selected from selectedItems is not added a second time. It is still
            // reported.
            if (!pending.isSelected()) {
                pending.setSelected(true);
                selectedItems.add(pending);
            }
            listener.onItemSelected(pending);
        }
    }

    private static class Row {
        MediaItem item;
        String bucket;
        String uri;
    }

    interface SelectionListener {

        void onItemSelected(MediaItem item);

        void onSelectionUpdated(List<MediaItem> items, List<MediaFolder> folders);
    }
}
