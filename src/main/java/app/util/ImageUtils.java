/*
 * Maps a picture file name to a place it can be read from. getImagePath and getFileUri prefer the
 * file in the pictures folder, and otherwise append the name to UserManager's background base URL.
 * cacheFile downloads a named picture into a given path, and copyToDir brings a picked picture in
 * under a fresh name.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.drasatro.mdays.app.MDaysApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Event background pictures, named by file name. A picture lives in the pictures folder
 * (filesDir/pictures); one not there is read from the server at the stored background base URL
 * (UserManager.getBackgroundPath) followed by the file name. Widgets read copies from cacheDir.
 */
public class ImageUtils {

    public static String getPicturesDir() {
        File dir = new File(MDaysApplication.getInstance().getFilesDir(), "pictures");
        // mkdirs runs on every call so the folder exists before files are written into it; it does
        // nothing when the folder is already there.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Copies the picture at path into dir under a new name and returns the copy's path.
     */
    public static String copyToDir(String dir, String path) {
        // The name is a random UUID without dashes (32 hex characters) plus ".jpg", so two copies
        // do not collide.
        String target = new File(dir, UUID.randomUUID().toString().replace("-", "") + ".jpg").getPath();
        try {
            FileUtils.copy(new FileInputStream(path), new FileOutputStream(target));
        } catch (Exception e) {
            // Unlike FileUtils.copyFile, a failed copy is thrown here, so no path to a missing
            // file is returned.
            throw new RuntimeException(e);
        }
        return target;
    }

    public static String toFileName(String path) {
        return new File(path).getName();
    }

    public static String getFilePath(String fileName) {
        return new File(getPicturesDir(), fileName).getPath();
    }

    public static File toFile(String fileName) {
        return new File(getFilePath(fileName));
    }

    public static boolean exists(String fileName) {
        return !TextUtils.isEmpty(fileName) && toFile(fileName).exists();
    }

    private static String getRemoteUrl(String fileName) {
        return UserManager.getInstance().getBackgroundPath() + fileName;
    }

    /**
     * The local path, else the server URL; null for no picture.
     */
    public static String getImagePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;
        return exists(fileName) ? getFilePath(fileName) : getRemoteUrl(fileName);
    }

    public static Uri getFileUri(String fileName) {
        return exists(fileName) ? Uri.fromFile(toFile(fileName)) : Uri.parse(getRemoteUrl(fileName));
    }

    /**
     * Downloads the picture named like the file at path from the server into path.
     */
    public static void cacheFile(String path) {
        try {
            // The URL is built from the last path segment of the target, so the cached copy keeps
            // the picture's file name.
            FileUtils.copy(new URL(getRemoteUrl(toFileName(path))).openStream(), new FileOutputStream(path));
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is removed so it is not read later as a cached picture.
            new File(path).delete();
        }
    }

    public static String toCachePath(String fileName) {
        return new File(MDaysApplication.getInstance().getCacheDir(), fileName).getPath();
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
