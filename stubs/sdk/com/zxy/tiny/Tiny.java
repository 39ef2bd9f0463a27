package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the Tiny image compressor (com.zxy.android:tiny, com.zxy.tiny.Tiny), which is not
 * served here. It has only the chain DayCardRemoteView calls:
 * Tiny.getInstance().source(File).asBitmap().withOptions(options).compressSync().bitmap, with
 * Tiny.BitmapCompressOptions width and height. The file is decoded subsampled, then scaled to
 * cover width x height and cropped to that size around its centre; with no size set it is decoded
 * as it is. A file that does not decode gives a null bitmap.
 */
public class Tiny {

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public FileSource source(File file) {
        return new FileSource(file);
    }

    /**
     * The size of the bitmap wanted, in pixels.
     */
    public static class BitmapCompressOptions {
        public int width;
        public int height;
    }

    public static class FileSource {
        private final File file;

        FileSource(File file) {
            this.file = file;
        }

        public BitmapCompressor asBitmap() {
            return new BitmapCompressor(file);
        }
    }

    public static class BitmapCompressor {
        private final File file;
        private BitmapCompressOptions options = new BitmapCompressOptions();

        BitmapCompressor(File file) {
            this.file = file;
        }

        public BitmapCompressor withOptions(BitmapCompressOptions options) {
            this.options = options;
            return this;
        }

        public BitmapResult compressSync() {
            BitmapResult result = new BitmapResult();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return result;
            }

            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            if (options.width > 0 && options.height > 0) {
                // Halve while both sides stay at least the wanted size.
                while (bounds.outWidth / (decode.inSampleSize * 2) >= options.width
                        && bounds.outHeight / (decode.inSampleSize * 2) >= options.height) {
                    decode.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
            if (bitmap == null || options.width <= 0 || options.height <= 0) {
                result.bitmap = bitmap;
                return result;
            }

            float scale = Math.max(options.width / (float) bitmap.getWidth(), options.height / (float) bitmap.getHeight());
            int width = Math.max(options.width, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(options.height, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            result.bitmap = Bitmap.createBitmap(scaled, (width - options.width) / 2, (height - options.height) / 2, options.width, options.height);
            return result;
        }
    }

    public static class BitmapResult {
        public Bitmap bitmap;
    }
}
