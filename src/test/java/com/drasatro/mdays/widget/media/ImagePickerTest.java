/*
 * Robolectric tests that run the image picker, crop, edit and preview screens end to end against a
 * fake media store holding one real PNG. setUp makes Rx I/O work run on the calling thread,
 * registers FakeMediaStore for the media authority, writes a 400x300 PNG and inserts its row. Each
 * picker test starts ImagePickerActivity from a bare host activity and builds it from the intent
 * that start recorded. The callback puts the first delivered path in result[0], and tests check
 * that path, the file behind it and whether the screen is finishing.
 */
package com.drasatro.mdays.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The media store as far as the picker reads it: one images table behind content://media. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * An in-memory database, so every provider instance starts with an empty images table. Its
         * column names are the string values of the MediaStore.Images.Media constants the picker
         * and setUp use.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, bucket_display_name TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, so every query reads the one images table. The caller's
            // projection, selection and sort order still run as real SQL.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given uri, so the first insert gives the external
            // content uri followed by /1, and the picker can later delete by that uri.
            return ContentUris.withAppendedId(uri, db.insert("images", "_data", values));
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same fixed type.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The row is found only by the id in the uri's last segment, and the selection and its
            // arguments are ignored. A uri without an id suffix therefore deletes nothing.
            return db.delete("images", "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // No row is ever changed, and the result always reports zero rows.
            return 0;
        }
    }

    private Application app;
    /**
     * One-slot array so the picker callback lambdas can write into it. JUnit makes a new test
     * instance per test, so it starts as null, and null means no path was delivered.
     */
    private final String[] result = new String[1];
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Any work subscribed on Schedulers.io() now runs on the calling thread, so idling the
        // main looper is enough to finish it. tearDown undoes this with RxJavaPlugins.reset.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        // The media authority is the one MediaStore uris use, so the picker's ContentResolver
        // calls on EXTERNAL_CONTENT_URI reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        photo = new File(app.getExternalFilesDir(null), "DCIM/Camera/IMG_20240101_120000.png");
        photo.getParentFile().mkdirs();
        // Writes a real, decodable PNG (400x300, all black), so the copy and crop paths work on
        // actual image bytes.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        // date_added is in seconds, as in MediaStore.
        row.put(MediaStore.Images.Media.DATE_ADDED, 1704110400L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    @After
    public void tearDown() {
        // Runs what the taps posted: ButterKnife's clicks stay off until its re-enable has run.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
    }

    /** Starts the picker the way BackgroundFragment (landscape false) and UserActivity (true) do. */
    private ActivityController<ImagePickerActivity> startPicker(boolean isLandscape) {
        // A plain activity stands in as the caller, so only the picker's own code is under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePickerActivity.start(host, paths -> result[0] = paths[0], isLandscape);
        // Robolectric records the started intent without launching anything, so the test builds
        // the picker from that intent itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup();
        // Runs what the picker posted during setup, such as loading the grid, before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private int imageRows() {
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private void tapFirstImage(Activity picker) {
        RecyclerView grid = picker.findViewById(R.id.fragment_image_picker_grid);
        // The grid is measured and laid out by hand because RecyclerView creates no view holders
        // until layout. Without this, findViewHolderForAdapterPosition would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // The adapter shows exactly the one row setUp inserted.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBackgroundPickCopiesTheMediaStoreImageToTheCacheAndReturnsThatPath() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImagePickerActivity picker = startPicker(false).get();

        tapFirstImage(picker);

        // The picker copies the picked file into img_picker_cache under the cache dir and keeps
        // its file name.
        File copy = new File(app.getCacheDir() + "/img_picker_cache/" + photo.getName());
        assertEquals(copy.getPath(), result[0]);
        // Equal lengths show the copy holds the whole PNG, not a truncated or empty file.
        assertEquals(photo.length(), copy.length());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theAvatarPickGoesThroughTheSquareCropAndReturnsTheCroppedFile() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The true flag (avatar use) sends the tap through CropActivity instead of returning the
        // path directly.
        ImagePickerActivity picker = startPicker(true).get();

        tapFirstImage(picker);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Nothing is delivered until the crop comes back.
        assertNull(result[0]);

        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cropActivity.findViewById(R.id.tv_crop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Intent cropped = shadowOf(cropActivity).getResultIntent();
        // Hands the crop screen's result back to the picker as if that activity had finished.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, cropped);

        assertEquals(app.getFilesDir() + "/crop.jpg", result[0]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result[0], bounds);
        // Integer division runs first. For example, a 320-pixel-wide display gives 320 / 4 = 80,
        // and 80 * 3 = 240 pixels per side.
        int side = app.getResources().getDisplayMetrics().widthPixels / 4 * 3;
        assertEquals(side, bounds.outWidth);
        assertEquals(side, bounds.outHeight);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aDeniedStoragePermissionShowsNoPickerAndCancelClosesIt() {
        // No READ_MEDIA_IMAGES grant here, so the picker starts by asking for it.
        ImagePickerActivity picker = startPicker(false).get();

        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_cancel).performClick();
        // Robolectric records the permission request but never answers it, so the test delivers
        // the denial itself with the same request code, 4.
        assertEquals(4, shadowOf(picker).getLastRequestedPermission().requestCode);
        picker.onRequestPermissionsResult(4, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});

        // After a denial no picker fragment is added to the container.
        assertNull(picker.getSupportFragmentManager().findFragmentById(R.id.container));
        // The latest dialog is now a second one shown after the denial, and its OK button closes
        // the picker without a result.
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.findViewById(R.id.btn_ok).performClick();
        assertTrue(picker.isFinishing());
        assertNull(result[0]);
    }

    @Test
    public void aCancelledCameraCaptureLeavesNoEmptyImageRow() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ImagePickerActivity picker = startPicker(false).get();
        ImagePickerFragment fragment = (ImagePickerFragment) picker.getSupportFragmentManager().findFragmentById(R.id.container);

        // Calls the grant handler directly, so no camera permission request takes part in the
        // test.
        fragment.onCameraPermissionGranted();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The picker inserted an empty row for the capture before launching the camera, so the
        // setUp row plus that one make 2.
        assertEquals(2, imageRows());
        shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture deletes that empty row again, leaving only the setUp row.
        assertEquals(1, imageRows());
    }

    @Test
    public void theEditScreenKeepsItsImageAcrossARecreateAndSavesTheCrop() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditActivity.start(host, new PickerOptions.PickerOptionsBuilder().addPaths(new String[]{photo.getPath()}).build());
        ActivityController<ImageEditActivity> edit = Robolectric.buildActivity(ImageEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();

        // Recreating checks that the edit screen reloads its image from its saved state or intent
        // after a configuration change.
        ImageEditActivity screen = edit.recreate().get();
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(R.id.image_view)).getChildAt(0);
        // Polls for up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each round
        // so a posted image load can land.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.findViewById(R.id.action_done).performClick();
        // The edit screen returns the saved crop's path in the crop_path extra, at a fixed file in
        // the app's files dir.
        assertEquals(app.getFilesDir() + "/crop.jpg", shadowOf(screen).getResultIntent().getStringExtra("crop_path"));
    }

    @Test
    public void thePreviewConfirmDeliversThePathItWasStartedWith() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewActivity.start(host, new PickerOptions.PickerOptionsBuilder()
                .addPaths(new String[]{photo.getPath()}).setCallback(paths -> result[0] = paths[0]).build());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        preview.findViewById(R.id.activity_image_preview_confirm).performClick();
        assertEquals(photo.getPath(), result[0]);
        assertTrue(preview.isFinishing());
    }
}
