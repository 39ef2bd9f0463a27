/*
 * Provides static helpers for the media picker: copying and saving image files, reading an image's
 * type from its header, turning lists into path arrays, and building the camera folder path and a
 * timestamped file name. The stream methods log their failures and report them through a false
 * return or not at all, instead of throwing, and closeAll closes whatever streams were opened.
 */
package com.drasatro.mdays.widget.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MediaUtils {

    /**
     * Closes each non-null argument, logging any failure and moving on, so one failed close does
     * not leave the rest open.
     */
    static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only if every byte was copied and flushed. It first creates dest's parent
     * directories and returns false if that fails, and dest must have a parent, since
     * getParentFile is used without a null check.
     */
    public static boolean copyFile(File source, File dest) {
        File parentFile = dest.getParentFile();

        if (!parentFile.exists()) {
            boolean result = parentFile.mkdirs();

            if (!result) {
                return false;
            }
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(source));
            bos = new BufferedOutputStream(new FileOutputStream(dest));

            // Copies in 4096-byte chunks, and read returns -1 at end of stream. Writing only len
            // bytes means a short final chunk, e.g. 100 bytes, is written without padding.
            byte[] buf = new byte[4096];

            int len;

            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            bos.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Runs on both success and failure, after the return value has been fixed.
            MediaUtils.closeAll(bis, bos);
        }

        return false;
    }

    /**
     * Decodes only the image header, without any pixels, and returns the part of the MIME type
     * after the slash, e.g. "image/png" gives "png". The path must name a decodable image, because
     * outMimeType is read without a null check.
     */
    static String getImageType(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, op);

        return op.outMimeType.substring(op.outMimeType.lastIndexOf("/") + 1);
    }

    static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns null for both a null list and an empty list, never an empty array; otherwise it
     * returns a new array in the list's iteration order.
     */
    public static String[] toArray(List<String> paths) {
        if (paths == null) return null;

        int size = paths.size();
        if (size == 0) return null;

        String[] result = new String[size];

        int i = 0;
        for (String path : paths) {
            result[i++] = path;
        }

        return result;
    }

    /**
     * Restores the fields listed here to their decode defaults so the Options can be reused,
     * except inMutable, which is set to true.
     */
    static void resetOptions(BitmapFactory.Options options) {
        options.inTempStorage = null;
        options.inDither = false;
        options.inScaled = false;
        options.inSampleSize = 1;
        options.inPreferredConfig = null;

        options.inJustDecodeBounds = false;
        options.inDensity = 0;
        options.inTargetDensity = 0;

        options.outWidth = 0;
        options.outHeight = 0;
        options.outMimeType = null;

        options.inBitmap = null;
        options.inMutable = true;
    }

    /**
     * Writes b to path as a JPEG at quality 100, and only logs any error. The finally block
     * recycles b whether or not the write succeeded, so callers must not use the bitmap after this
     * call.
     */
    static void saveBitmap(Bitmap b, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }

            closeAll(fos);
        }
    }

    /**
     * Follows the same null-for-empty rule as toArray, collecting each item's path in list order.
     */
    static String[] getPaths(List<MediaItem> selectedItems) {
        if (selectedItems == null) return null;

        int size = selectedItems.size();
        if (size == 0) return null;

        String[] result = new String[size];

        int i = 0;
        for (MediaItem item : selectedItems) {
            result[i++] = item.getPath();
        }

        return result;
    }

    /**
     * Points to the camera folder on primary external storage and ends in a slash, so a name from
     * createImageName can be appended directly.
     */
    static String getCameraDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
    }

    @SuppressLint("SimpleDateFormat")
    static String createImageName() {
        // The name is "IMG_", then year, month and day, an underscore, hours, minutes and seconds
        // in local time, then ".jpg". Two calls in the same second give the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return "IMG_" + format.format(new Date()) + ".jpg";
    }
}
