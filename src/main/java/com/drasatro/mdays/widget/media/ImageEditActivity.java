/*
 * Shows the first image from the picker options in a crop view and lets the user rotate it by
 * quarter turns, reset it, or cancel. On done, it saves the crop to crop.jpg in the app's files
 * directory and returns that path as the crop_path extra with RESULT_OK. The options arrive
 * through a static field set by start, which launches the screen with request code 5. The image is
 * loaded through Glide at its original size and shown on the main thread.
 */
package com.drasatro.mdays.widget.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.edmodo.cropper.CropImageView;

import java.io.File;

public class ImageEditActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Handed over through a static field because start() puts nothing in the intent. It is cleared
   * in onDestroy once the screen finishes, so a recreated screen still finds it.
   */
  private static PickerOptions pickerOptions;

  @BindView(R.id.image_view)
  CropImageView mImageView;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_edit;
  }

  @Override
  protected void initData() {
    loadImage();
  }

  /**
   * Needs non-null options with at least one path, because it reads get(0).
   */
  private void loadImage() {
    Glide.with(this)
            .asBitmap()
            .load(pickerOptions.getPaths().get(0))
            .listener(new RequestListener<Bitmap>() {
              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
              }

              @Override
              public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // submit() calls back on Glide's worker thread, so the view is set on the main thread.
                runOnUiThread(() -> mImageView.setImageBitmap(resource));
                // Returning false lets Glide carry on with its usual handling.
                return false;
              }
            })
            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
  }

  @Override
  protected void initListeners() {
    setSwipeBackEnabled(false);
  }

  /**
   * The caller sees request code 5 in onActivityResult.
   */
  public static void start(Activity activity, PickerOptions options) {
    Intent intent = new Intent(activity, ImageEditActivity.class);
    pickerOptions = options;
    activity.startActivityForResult(intent, 5);
  }

  @Override
  @OnClick({R.id.action_cancel, R.id.action_done, R.id.action_reset, R.id.rotate_left, R.id.rotate_right})
  public void onClick(View view) {
    // Clicks do nothing when no options are set.
    if (pickerOptions == null) return;
    int id = view.getId();
    switch (id) {
      case R.id.action_reset:
        // Reset reloads from the path, dropping any rotation.
        loadImage();
        break;
      case R.id.rotate_left:
        mImageView.rotateImage(-90);
        break;
      case R.id.rotate_right:
        mImageView.rotateImage(90);
        break;
      case R.id.action_cancel:
        finish();
        break;
      case R.id.action_done:
        String targetFile = getFilesDir() + "/crop.jpg";
        Bitmap cropped = mImageView.getCroppedImage();
        MediaUtils.saveBitmap(cropped, targetFile);
        // The result is returned only if the file exists after saving; otherwise the screen stays
        // open.
        if (new File(targetFile).exists()) {
          Intent intent = new Intent();
          intent.putExtra("crop_path", targetFile);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (isFinishing()) pickerOptions = null;
  }
}
