/*
 * Runs a screen that crops one image. start stores the options in a static field and starts this
 * activity for request 4. initData sizes the CropLayout window from the options and shows the
 * first path, decoded at reduced size. On crop, the layout's bitmap is written to
 * filesDir/crop.jpg, and the path is returned only if that file exists afterwards. onDestroy
 * clears the static options.
 */
package com.drasatro.mdays.widget.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;

import java.io.File;

/**
 * Crops the first path of the options to the options' crop size (the square avatar crop): the
 * image is moved and zoomed under a fixed window, and done saves the window to
 * filesDir/crop.jpg and returns its path in "crop_path" to the starting fragment (request 4).
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handed over through a static field like ImageEditActivity's; cleared in onDestroy.
     */
    private static PickerOptions pickerOptions;

    private CropLayout cropLayout;

    public static void start(Fragment fragment, PickerOptions options) {
        // Must be set before the activity starts, because initData reads it.
        pickerOptions = options;
        // The request code is 4. The result is delivered to the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), CropActivity.class), 4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void initData() {
        // Without options or a path, the screen closes with no result.
        if (pickerOptions == null || pickerOptions.getPaths().isEmpty()) {
            finish();
            return;
        }
        // cropLayout is assigned in initListeners, so this needs that method to have run first.
        // Both sizes are set before centerCropArea is called.
        cropLayout.setCropWidth(pickerOptions.getCropWidth());
        cropLayout.setCropHeight(pickerOptions.getCropHeight());
        cropLayout.centerCropArea();
        cropLayout.getImageView().setImageBitmap(decode(pickerOptions.getPaths().get(0)));
    }

    @Override
    protected void initListeners() {
        cropLayout = findViewById(R.id.cropLayout);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_crop).setOnClickListener(this);
    }

    /**
     * Decodes at most about 2048 px on the long side.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight. No pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while the halved long side is still at least 2048. For
        // 5000×3000: 5000/2 = 2500 gives 2, then 5000/4 = 1250 stops, so the image decodes at
        // 2500×1500. For 4096 the result is 2, giving 2048. An unreadable file leaves outWidth at
        // -1, so the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= 2048) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_crop) {
            Bitmap cropped = cropLayout.getCroppedBitmap();
            // With no bitmap the screen stays open and nothing is returned.
            if (cropped == null) {
                return;
            }
            // The same file is used every time, so each crop overwrites the last one.
            String targetFile = getFilesDir() + "/crop.jpg";
            MediaUtils.saveBitmap(cropped, targetFile);
            // If the file was not written, the activity stays open with no result set.
            if (new File(targetFile).exists()) {
                Intent intent = new Intent();
                intent.putExtra("crop_path", targetFile);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the options are not kept after this screen ends.
        pickerOptions = null;
    }
}
