package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Stand-in for the Tiny image compressor (com.zxy.android:tiny, com.zxy.tiny.Tiny), which is not
 * served here. It has only the chain DayCardRemoteView calls, under the minified names it uses:
 * Tiny.getInstance().source(File).a() (asBitmap) .n(options) (withOptions) .l() (compressSync)
 * .bitmap, and Tiny.a_2 (BitmapCompressOptions) with c = width and d = height. The file is decoded
 * subsampled, then scaled to cover c x d and cropped to that size around its centre; with no size
 * set it is decoded as it is. A file that does not decode gives a null bitmap.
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
     * BitmapCompressOptions: the size of the bitmap wanted, in pixels.
     */
    public static class a_2 {
        public int c;
        public int d;
    }

    public static class FileSource {
        private final File file;

        FileSource(File file) {
            this.file = file;
        }

        /**
         * asBitmap
         */
        public BitmapCompressor a() {
            return new BitmapCompressor(file);
        }
    }

    public static class BitmapCompressor {
        private final File file;
        private a_2 options = new a_2();

        BitmapCompressor(File file) {
            this.file = file;
        }

        /**
         * withOptions
         */
        public BitmapCompressor n(a_2 options) {
            this.options = options;
            return this;
        }

        /**
         * compressSync
         */
        public BitmapResult l() {
            BitmapResult result = new BitmapResult();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return result;
            }

            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            if (options.c > 0 && options.d > 0) {
                // Halve while both sides stay at least the wanted size.
                while (bounds.outWidth / (decode.inSampleSize * 2) >= options.c
                        && bounds.outHeight / (decode.inSampleSize * 2) >= options.d) {
                    decode.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
            if (bitmap == null || options.c <= 0 || options.d <= 0) {
                result.bitmap = bitmap;
                return result;
            }

            float scale = Math.max(options.c / (float) bitmap.getWidth(), options.d / (float) bitmap.getHeight());
            int width = Math.max(options.c, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(options.d, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            result.bitmap = Bitmap.createBitmap(scaled, (width - options.c) / 2, (height - options.d) / 2, options.c, options.d);
            return result;
        }
    }

    public static class BitmapResult {
        public Bitmap bitmap;
    }
}
