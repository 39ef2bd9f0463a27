/*
 * Base class for the share targets, plus the helpers they use to put a bitmap where another app
 * can reach it. Each subclass gets one ShareParams at construction and reads its activity, bitmap,
 * title and icon data from it. The dialog sets the bitmap later, before it calls share().
 * saveBitmapForShare picks the media store or a share folder by SDK level, and getFilePath turns a
 * file or content Uri back into a path.
 */
package share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.DrawableRes;

import app.util.FileUtils;
import app.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;

public abstract class ShareAction {
    /**
     * Package-private so that ShareDialog can write the bitmap into it directly.
     */
    ShareParams params;

    ShareAction(ShareParams params) {
        this.params = params;
    }

    public abstract void share();

    public static final class ShareParams {
        boolean enabled;
        Activity activity;
        String title;
        String description;
        String url;

        public ShareParams(Activity activity) {
            this.activity = activity;
            this.enabled = true;
        }

        Bitmap bitmap;
        int iconRes;
        String iconLabel;

        public ShareParams setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ShareParams setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public ShareParams setIconLabel(String iconLabel) {
            this.iconLabel = iconLabel;
            return this;
        }
    }

    /**
     * Resolves the local file path of a file or content Uri; null if none is found.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        } else {
            String path = null;
            String scheme = uri.getScheme();
            // A Uri without a scheme, such as one parsed from a bare path, is read as a plain file
            // path.
            if (scheme == null) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // A content Uri is resolved by asking its provider for the DATA column of the
                // first row. A null cursor, no row or a missing column leaves path null.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                        null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
            // Any other scheme, such as http, falls through and returns null.
            return path;
        }
    }

    // On Android 10+ the image goes through the media store, before that into the share folder.
    static String saveBitmapForShare(Context context, Bitmap bitmap) {
        // Callers read the result differently by level: on Q and later they parse it with
        // Uri.parse, and before Q they wrap it in a File for FileProvider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return FileUtils.saveBitmapToMediaStore(context, bitmap, System.currentTimeMillis() + ".jpg", "mdays/");
        } else {
            return saveBitmapToFile(bitmap);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the share folder, named by the current
     * millisecond. Exceptions are printed, not thrown, and give a null path.
     */
    static String saveBitmapToFile(Bitmap bitmap) {
        FileOutputStream fos = null;
        String path = null;
        try {
            String baseFolder = Environment.getExternalStorageDirectory().getPath()
                    + "/com.drasatro.mdays/share/";
            File file = new File(baseFolder);
            if (!file.exists()) {
                // The result of mkdirs is ignored; if the folder cannot be made, the
                // FileOutputStream below throws and the path comes back null.
                file.mkdirs();
            }
            path = baseFolder + System.currentTimeMillis() + ".jpg";
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The close in finally covers exceptions thrown before this line, for example a null
            // bitmap making compress throw; after a normal close the second one has no effect.
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return path;
    }
}
