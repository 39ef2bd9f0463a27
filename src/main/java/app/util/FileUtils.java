/*
 * Moves bytes between files, content Uris and MediaStore, checks image headers, and removes folder
 * trees. open chooses a ContentResolver stream for content: text and a file stream otherwise.
 */
package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers. A source path is a file path or a content:// Uri text. Failures are printed and
 * leave nothing behind the caller relies on (no copy, false, null).
 */
public class FileUtils {

    private static InputStream open(Context context, String path) throws Exception {
        return path.startsWith("content:") ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path);
    }

    static void copy(InputStream in, OutputStream out) throws Exception {
        try {
            // Copies in 8 KiB chunks until read reports the end of the stream.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            // Both streams close here even when reading or writing fails, so callers hand over
            // fresh streams and do not close them.
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    public static void copyFile(Context context, String source, String target) {
        try {
            // The source opens before the target is created, so a missing source leaves no empty
            // target file behind.
            copy(open(context, source), new FileOutputStream(target));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, for width and height; no pixels are decoded.
        options.inJustDecodeBounds = true;
        try (InputStream in = open(context, path)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return false;
        }
        // A stream that is not an image leaves the sizes at 0 or below, so it counts as invalid.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Removes what the folder holds and keeps the folder.
     */
    public static void clearDirectory(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        if (files == null) return;
        // Each entry goes through deleteDirectory, which empties subfolders first because
        // File.delete fails on a folder that still holds entries.
        for (File file : files) deleteDirectory(file.getPath());
    }

    /**
     * Removes the folder (or file) with all it holds.
     */
    public static void deleteDirectory(String dir) {
        clearDirectory(dir);
        new File(dir).delete();
    }

    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache is null when shared storage is unavailable, and the internal cache is
        // used instead.
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Saves a JPEG into Pictures/relativeDir through MediaStore (Android 10+) and returns its
     * content Uri text, or null.
     */
    public static String saveBitmapToMediaStore(Context context, Bitmap bitmap, String name, String relativeDir) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists from API 29 on, and it places the row under Pictures/relativeDir.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + relativeDir);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
