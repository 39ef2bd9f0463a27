/*
 * Shows a grid of device images with an optional camera tile, lets the user pick up to the
 * configured count, and hands the chosen paths to the callback held in the static picker options.
 * newInstance must run first because it stores those options statically. loadData then builds the
 * grid and folder adapters, seeds the selection from the option paths and asks the loader to scan
 * media; the loader's listener refills both adapters. Taps go through onItemClick either to the
 * camera path, which waits for the host's permission answer, or to toggleSelection, which finishes
 * at once in single-pick mode. Camera results and crop results come back through onActivityResult.
 */
package com.drasatro.mdays.widget.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;

import app.util.ColorUtils;

import app.util.FileUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import ui.base.BaseFragment;

public class ImagePickerFragment extends BaseFragment implements ImagePickerPermissionHandler, View.OnClickListener, BaseMediaAdapter.OnItemClickListener {
    /**
     * Static so newInstance can hand the options over before the fragment exists. It is shared by
     * every instance and nulled in onDestroy, which is why several methods return early when it is
     * null.
     */
    private static PickerOptions pickerOptions;

    @BindView(R.id.fragment_image_picker_bottom_bar)
    FrameLayout mBottomLayout;

    /**
     * These views are looked up in initViews rather than bound, so they stay null until that runs.
     */
    RecyclerView recyclerView;
    TextView folderNameView;
    ImageView folderArrowView;
    View anchorView;
    TextView doneButton;
    TextView previewButton;

    private MediaGridAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private FolderPopupWindow folderPopup;

    /**
     * Holds the selection list that every selection path reads and writes, and the pending camera
     * output. loadData creates it once and reuses it if it runs again.
     */
    private MediaLoader selectionManager;
    /**
     * The host activity, cast in onAttach; a host that does not implement ImagePickerListener
     * makes attaching throw ClassCastException.
     */
    private ImagePickerListener callbacks;
    /**
     * Set by takePhotoToFile and read back on a pre-Q camera result to build the path handed to
     * the media scanner.
     */
    private String cameraFileName;
    /**
     * Content URI of the row inserted before an API 29+ capture, kept so a cancelled capture can
     * delete that row again.
     */
    private Uri cameraUri;
    private int backgroundColor, textColor, highlightColor;

    /**
     * Rebuilds the grid for one folder. The camera tile is added right after clearing and ahead of
     * the images, which is why onItemClick treats position 0 as the camera.
     */
    private void showImages(ArrayList<MediaItem> imageItems) {
        if (pickerOptions == null) {
            return;
        }
        imageAdapter.clear();
        if (pickerOptions.isShowCamera()) {
            MediaItem imageItem = new MediaItem();
            imageAdapter.addCameraItem(imageItem);
        }
        imageAdapter.addItems(imageItems);
    }

    /**
     * Inserts an empty image row into MediaStore and returns its content URI for the camera to
     * write into. The external collection is used when storage is mounted and the internal one
     * otherwise; a missing context gives null, and insert itself may also return null.
     */
    private Uri createCameraUri() {
        String state = Environment.getExternalStorageState();
        Context context = getContext();
        if (context == null) {
            return null;
        }
        ContentValues values;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            values = new ContentValues();
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            values = new ContentValues();
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Delivers the selection and does nothing while it is empty. With cropping on, only the first
     * pick moves on to the crop screen; otherwise the paths go to the callback and the host
     * activity finishes.
     */
    private void finishSelection() {
        if (selectionManager.selectedItems.size() == 0) {
            return;
        }
        // 裁剪
        if (pickerOptions.isCropEnabled()) {
            // The list from getPaths is changed in place, so the crop screen reads the chosen path
            // through the same options object. The selection is cleared after its first path has
            // been copied out.
            List<String> paths = pickerOptions.getPaths();
            paths.clear();
            paths.add(selectionManager.selectedItems.get(0).getPath());
            selectionManager.selectedItems.clear();
            CropActivity.start(this, pickerOptions);
        } else {
            // From Android 10 on, each pick is copied into a cache folder and the copy paths are
            // returned in selection order. For example, two picks both named a.jpg become
            // img_picker_cache/a.jpg and img_picker_cache/1_a.jpg.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                List<String> selectedImages = new ArrayList<>();
                String cacheDir = context.getCacheDir() + "/img_picker_cache/";
                FileUtils.clearDirectory(cacheDir);
                File cacheDirFile = new File(cacheDir);
                if (!cacheDirFile.exists()) {
                    cacheDirFile.mkdirs();
                }
                for (MediaItem item : selectionManager.selectedItems) {
                    String target = cacheDir + item.getName();
                    // Images of the same name from different folders get a numbered copy each.
                    for (int n = 1; selectedImages.contains(target); n++) {
                        target = cacheDir + n + "_" + item.getName();
                    }
                    FileUtils.copyFile(context, item.getPath(), target);
                    selectedImages.add(target);
                }
                pickerOptions.getCallback().onResult(MediaUtils.toArray(selectedImages));
            } else {
                pickerOptions.getCallback().onResult(MediaUtils.getPaths(selectionManager.selectedItems));
            }
            // getActivity() is used without a null check, so this only works while the fragment is
            // attached.
            getActivity().finish();
        }
    }

    /**
     * Handles a tap on an image cell. A selected item is deselected with no further checks. An
     * unselected one must first pass a validity check before the count limit applies: a helper
     * check on API 29+, and an existing, non-empty file on older releases.
     */
    private void toggleSelection(int position) {
        final MediaItem item = imageAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.isSelected()) {
            item.setSelected(false);
            selectionManager.selectedItems.remove(item);
            imageAdapter.notifyItemChanged(position);
            updateDoneButton(selectionManager.selectedItems.size());
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!FileUtils.isValidImage(context, item.getPath())) {
                Toast.makeText(context, "无效图片", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            File file = new File(item.getPath());
            if (!file.exists() || file.length() == 0) {
                Toast.makeText(context, "无效图片", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // With maxCount above 1, the tap adds the item unless the selection is full; for example,
        // maxCount 3 with 3 already chosen only shows a limit toast. With 1 or less, the item is
        // appended without being marked selected and finishSelection runs at once.
        int maxCount = pickerOptions.getMaxCount();
        if (maxCount > 1) {
            if (item.isSelected()) {
                item.setSelected(false);
                selectionManager.selectedItems.remove(item);
                imageAdapter.notifyItemChanged(position);
            } else if (selectionManager.selectedItems.size() == maxCount) {
                Toast.makeText(getActivity(), "最多只能选择 " + pickerOptions.getMaxCount() + " 张图片",
                        Toast.LENGTH_SHORT).show();
            } else {
                item.setSelected(true);
                selectionManager.selectedItems.add(item);
                imageAdapter.notifyItemChanged(position);
            }
            updateDoneButton(selectionManager.selectedItems.size());
        } else {
            selectionManager.selectedItems.add(item);
            finishSelection();
            return;
        }
    }

    /**
     * Preview and done are enabled only while something is selected, and done then shows the
     * count; for example, three picks put (3) after its label.
     */
    private void updateDoneButton(int count) {
        if (count > 0) {
            previewButton.setEnabled(true);
            doneButton.setEnabled(true);
            doneButton.setText(String.format("%s(%s)", "完成", count));
        } else {
            previewButton.setEnabled(false);
            doneButton.setEnabled(false);
            doneButton.setText("完成");
        }
    }

    /**
     * Runs after a pre-Q photo has been indexed by the media scanner. Reloading media then brings
     * the new photo into the grid.
     */
    private void onMediaScanned(String path, Uri uri) {
        if (selectionManager != null) {
            selectionManager.loadMedia();
        }
    }

    /**
     * Writes the static options before creating the fragment, so a later call replaces the options
     * of any picker that is still showing.
     */
    public static ImagePickerFragment newInstance(PickerOptions options) {
        pickerOptions = options;
        return new ImagePickerFragment();
    }

    /**
     * Below Android 10 this delegates to the file-based path. From Android 10 on, the camera
     * writes into a freshly inserted MediaStore row, and that row's URI string becomes the
     * loader's pending path. Nothing starts if no URI could be created.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            takePhotoToFile();
        } else {
            Uri uri = createCameraUri(); // 适配Android 10
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (uri != null) {
                selectionManager.setPendingPath(uri.toString());
                cameraUri = uri;
                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The write grant lets the camera app fill a URI that belongs to this app.
                pictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(pictureIntent, 3);
            }
        }
    }

    /**
     * Creates the folder popup on first use and then reuses it. Choosing a folder swaps the grid
     * to that folder's images, scrolls to the top and sets the title, while the arrow icon follows
     * whether the popup is open.
     */
    private void showFolderPopup() {
        if (folderPopup == null) {
            FolderPopupWindow popup = new FolderPopupWindow(getActivity(),
                    new FolderPopupWindow.FolderPopupListener() {
                        @Override
                        public void onSelect(FolderPopupWindow popup, MediaFolder folder) {
                            showImages(folder.getImages());
                            recyclerView.scrollToPosition(0);
                            popup.dismiss();
                            folderNameView.setText(folder.getName());
                        }

                        @Override
                        public void onAttached() {
                            folderArrowView.setImageResource(R.drawable.ipp_ic_nav);
                        }

                        @Override
                        public void onDismiss() {
                            folderArrowView.setImageResource(R.drawable.ipp_ic_nav_down);
                        }
                    });
            popup.setAdapter(folderAdapter);
            folderPopup = popup;
        }
        folderPopup.showAsDropDown(anchorView);
    }

    /**
     * Builds the camera target as a file named by MediaUtils.createImageName inside the camera
     * dir. The name is kept in cameraFileName and also set as the loader's pending path.
     */
    private void takePhotoToFile() {
        String sdPath = "";
        if (MediaUtils.isSdCardMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sdPath = FileUtils.getCachePath(context);
            } else {
                sdPath = MediaUtils.getCameraDir();
                File dir = new File(sdPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        // sdPath stays empty when no SD card is mounted, and the method then stops with a toast
        // before any name is recorded.
        if (TextUtils.isEmpty(sdPath)) {
            Toast.makeText(getActivity(), "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
            return;
        }
        cameraFileName = MediaUtils.createImageName();
        selectionManager.setPendingPath(cameraFileName);

        File file = new File(sdPath, cameraFileName);
        // A FileNotFoundException from this insert is only printed, and the capture still starts.
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = Uri.parse(file.getPath());
        } else {
            // Below Android 10 the file is passed as a content URI from the app's FileProvider
            // authority, because plain file URIs cannot be handed to other apps on newer releases.
            uri = FileProvider.getUriForFile(getContext(), "com.drasatro.mdays.provider", file);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_picker;
    }

    @Override
    protected void loadData() {
        if (pickerOptions == null) {
            getActivity().finish();
            return;
        }
        recyclerView.setBackgroundColor(backgroundColor);
        mBottomLayout.setBackgroundColor(backgroundColor);
        doneButton.setTextColor(textColor);
        previewButton.setTextColor(textColor);

        // 图片列表
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        imageAdapter = new MediaGridAdapter(getContext(), Glide.with(this));
        // Single-pick mode hides the checkmarks. The bottom bar is hidden only for exactly 1, so
        // maxCount 0 hides the checkmarks but keeps the bar.
        imageAdapter.setHideSelector(pickerOptions.getMaxCount() <= 1);

        rootView.findViewById(R.id.fragment_image_picker_bottom_bar)
                .setVisibility(pickerOptions.getMaxCount() == 1 ? View.GONE : View.VISIBLE);
        // 文件夹列表
        folderAdapter = new FolderAdapter(getActivity(), Glide.with(this));

        recyclerView.setAdapter(imageAdapter);
        // With no item animator, notifyItemChanged redraws a tapped cell in place without a change
        // animation.
        recyclerView.setItemAnimator(null);
        imageAdapter.setOnItemClickListener(this);

        if (selectionManager == null) {
            selectionManager = new MediaLoader(getContext(), new MediaLoader.SelectionListener() {
                @Override
                public void onItemSelected(MediaItem item) {
                    // Any selection reported by the loader finishes at once in single-pick mode.
                    if (pickerOptions == null) {
                        return;
                    }
                    if (pickerOptions.getMaxCount() <= 1) {
                        finishSelection();
                    }
                }

                @Override
                public void onSelectionUpdated(List<MediaItem> imageItems, List<MediaFolder> folders) {
                    // The loader can report after the view is gone, so updates are dropped once
                    // the fragment is detached or has no root view.
                    if (isDetached() || rootView == null) {
                        return;
                    }
                    imageAdapter.clear();
                    if (pickerOptions.isShowCamera()) {
                        MediaItem imageItem = new MediaItem();
                        imageAdapter.addCameraItem(imageItem);
                    }
                    imageAdapter.addItems(imageItems);
                    folderAdapter.setData(folders);
                }
            });
        }

        // The selection is rebuilt from the option paths as new selected items on every load, so
        // running loadData again does not duplicate them.
        selectionManager.selectedItems.clear();
        for (String path : pickerOptions.getPaths()) {
            MediaItem it = new MediaItem();
            it.setPath(path);
            it.setSelected(true);
            selectionManager.selectedItems.add(it);
        }
        selectionManager.loadMedia();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (themeEnabled) {
            backgroundColor = getResources().getColor(R.color.picker_bg_color_light);
            textColor = getResources().getColor(R.color.picker_text_main_color_light);
            highlightColor = getResources().getColor(R.color.picker_text_hint_color_light);
        } else {
            backgroundColor = Color.WHITE;
            textColor = ColorUtils.resolveColor(R.color.picker_text_main_color_dark);
            highlightColor = getResources().getColor(R.color.picker_text_hint_color_dark);
        }
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.fragment_image_picker_grid);
        folderNameView = rootView.findViewById(R.id.fragment_image_picker_folder_name);
        folderArrowView = rootView.findViewById(R.id.fragment_image_picker_folder_arrow);
        doneButton = rootView.findViewById(R.id.fragment_image_picker_done);
        previewButton = rootView.findViewById(R.id.fragment_image_picker_preview);
        anchorView = rootView.findViewById(R.id.fragment_image_picker_anchor);

        rootView.findViewById(R.id.fragment_image_picker_root).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_image_picker_back).setOnClickListener(this);
        doneButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int pos, long id) {
        if (pickerOptions == null) {
            return;
        }
        if (pickerOptions.isShowCamera()) {
            if (pos == 0) {
                if (selectionManager.selectedItems.size() < pickerOptions.getMaxCount()) {
                    callbacks.checkCameraPermission();
                } else {
                    Toast.makeText(getActivity(), "最多只能选择 " + pickerOptions.getMaxCount() + " 张图片",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                toggleSelection(pos);
            }
        } else {
            toggleSelection(pos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // 刷新图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (selectionManager != null) {
                            selectionManager.loadMedia();
                        }
                    } else {
                        // cameraFileName must still hold the name set in takePhotoToFile for this
                        // scan to find the photo.
                        String[] paths = {MediaUtils.getCameraDir() + cameraFileName};
                        MediaScannerConnection.scanFile(getContext(), paths, null, (path, uri) -> onMediaScanned(path, uri));
                    }
                    break;
                case 4:
                    // Code 4 carries the cropped image path in the crop_path extra. A result
                    // without an intent returns without finishing.
                    if (data == null) {
                        return;
                    }
                    // 单选图片裁剪
                    pickerOptions.getCallback().onResult(new String[]{data.getStringExtra("crop_path")});
                    getActivity().finish();
                    break;
            }
        } else if (requestCode == 3 && cameraUri != null) {
            // No photo was taken, so the empty row inserted for it on API 29+ is removed again.
            context.getContentResolver().delete(cameraUri, null, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        callbacks = (ImagePickerListener) context;
        callbacks.setFragment(this);
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Preview opens the gallery at index 0 with a new options object holding the selected
        // paths. Done uses the same finishSelection that a single-pick tap triggers.
        switch (v.getId()) {
            case R.id.fragment_image_picker_back:
                getActivity().finish();
                break;
            case R.id.fragment_image_picker_done:
                finishSelection();
                break;
            case R.id.fragment_image_picker_root:
                showFolderPopup();
                break;
            case R.id.fragment_image_picker_preview:
                if (selectionManager.selectedItems.size() > 0) {
                    ImageGalleryActivity.start(getActivity(), new PickerOptions.PickerOptionsBuilder()
                            .addPaths(MediaUtils.getPaths(selectionManager.selectedItems)).build(), 0);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        pickerOptions = null;
        super.onDestroy();
    }

    @Override
    public void onCameraPermissionGranted() {
        takePhoto();
    }

    @Override
    public void onCameraPermissionDenied() {

    }
}
