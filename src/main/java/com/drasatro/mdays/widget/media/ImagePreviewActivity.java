/*
 * Shows the first path of the static picker options full screen and lets the user confirm or edit.
 * Confirming passes all option paths to the callback and finishes with RESULT_OK; editing opens
 * ImageEditActivity with the same options. An edit result with request code 5 whose crop_path file
 * exists is passed to the callback instead. The screen must be opened through start, because that
 * fills the static options every method dereferences.
 */
package com.drasatro.mdays.widget.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Handed over through a static field like ImageEditActivity's; cleared in onDestroy once the
     * screen finishes.
     */
    private static PickerOptions pickerOptions;

    @BindView(R.id.activity_image_preview_image)
    ImageView mImageView;

    /**
     * Overwrites the static options, so starting a second preview replaces the first one's
     * options.
     */
    public static void start(Activity activity, PickerOptions options) {
        pickerOptions = options;
        activity.startActivity(new Intent(activity, ImagePreviewActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_preview;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        setBackEnabled(false);
        // Only the first path is shown, and an empty path list throws IndexOutOfBoundsException
        // here.
        Glide.with(this).load(pickerOptions.getPaths().get(0)).into(mImageView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, or one whose crop_path file does not exist, leaves the
        // screen open.
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("crop_path");
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            pickerOptions.getCallback().onResult(new String[]{data.getStringExtra("crop_path")});
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.activity_image_preview_edit, R.id.activity_image_preview_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_image_preview_edit:
                ImageEditActivity.start(this, pickerOptions);
                break;
            case R.id.activity_image_preview_confirm:
                pickerOptions.getCallback().onResult(MediaUtils.toArray(pickerOptions.getPaths()));
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) pickerOptions = null;
    }
}
