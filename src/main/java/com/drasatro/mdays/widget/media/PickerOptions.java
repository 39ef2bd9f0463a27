/*
 * Exposes read-only accessors over picker settings assembled by PickerOptionsBuilder: the camera
 * tile, an optional crop size, preselected paths, an output path, the maximum selection count, a
 * loader configuration and the callback that receives the chosen files. build copies the builder's
 * values into a fresh instance, forces maxCount to 1 when cropping is on, and builds the
 * LoaderConfig only if a loader builder is present. The builder's setters clamp bad input instead
 * of rejecting it.
 */
package com.drasatro.mdays.widget.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import loader.LoaderConfig;

public class PickerOptions {

    private boolean showCamera;

    private LoaderConfig loader;

    private boolean cropEnabled;
    private int cropWidth;
    private int cropHeight;

    private boolean needCompress;
    /**
     * build assigns the builder's own list here without copying it, so paths added to the builder
     * after build also appear here.
     */
    private List<String> paths;
    private String outputPath;
    /**
     * The count is at least 1, and exactly 1 whenever cropping is enabled.
     */
    private int maxCount;
    private ResultCallback callback;

    /**
     * The constructor is private, so instances come only from PickerOptionsBuilder.build.
     */
    private PickerOptions() {

    }

    public ResultCallback getCallback() {
        return callback;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public LoaderConfig getLoader() {
        return loader;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<String> getPaths() {
        return paths;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public interface ResultCallback {
        void onResult(String[] files);
    }

    public static class PickerOptionsBuilder {

        private boolean showCamera;
        private LoaderConfig.Builder loader;

        private boolean cropEnabled;
        private int cropWidth;
        private int cropHeight;

        private boolean needCompress;
        private List<String> paths;
        private ResultCallback callback;
        /**
         * Defaults to allowing one selected item.
         */
        private int maxCount = 1;
        private String outputPath;

        public PickerOptionsBuilder() {
            // The camera tile is shown by default, and paths starts empty so addPaths can append
            // to it.
            showCamera = true;
            paths = new ArrayList<>();
        }

        public PickerOptions build() {
            PickerOptions options = new PickerOptions();
            options.showCamera = this.showCamera;
            options.cropEnabled = this.cropEnabled;
            options.cropHeight = this.cropHeight;
            options.cropWidth = this.cropWidth;
            options.callback = this.callback;
            options.maxCount = this.maxCount;
            options.paths = this.paths;
            options.outputPath = this.outputPath;
            options.needCompress = this.needCompress;

            // Cropping works on a single image only
            if (cropEnabled) options.maxCount = 1;

            if (loader != null) {
                options.loader = loader.build();
            }

            return options;
        }

        /**
         * Both dimensions must be positive to enable cropping. For example, (300, 0) turns
         * cropping off and leaves any earlier width and height in place.
         */
        public PickerOptionsBuilder setCrop(int width, int height) {
            if (width <= 0 || height <= 0) {
                this.cropEnabled = false;
                return this;
            }

            this.cropEnabled = true;
            this.cropWidth = width;
            this.cropHeight = height;

            return this;
        }

        /**
         * Appends to any paths added earlier, so calling it twice keeps both sets; null and empty
         * arrays are ignored.
         */
        public PickerOptionsBuilder addPaths(String[] paths) {
            if (paths != null && paths.length > 0) {
                if (this.paths == null) {
                    this.paths = new ArrayList<>();
                }
                this.paths.addAll(Arrays.asList(paths));
            }
            return this;
        }

        public PickerOptionsBuilder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public PickerOptionsBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /**
         * Zero or a negative value becomes 1, e.g. setMaxCount(0) allows one item.
         */
        public PickerOptionsBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount <= 0 ? 1 : maxCount;
            return this;
        }
    }
}
