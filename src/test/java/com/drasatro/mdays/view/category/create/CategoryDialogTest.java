/*
 * Tests for the category sheet opened from CreateActivity's category button. They cover adding a
 * category through the name dialog, picking a row to fill the activity's category text, deleting a
 * row after confirming, refusing a duplicate name, and asking a guest with two categories to sign
 * in. setUp empties the Category table and opens the sheet, which is kept in `sheet`. add opens
 * the name dialog and confirms it, row lays out the list and returns one row view, and stored
 * reads the table directly so assertions check what was saved, not just the UI.
 */
package com.drasatro.mdays.view.category.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.view.create.CreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db.AppDatabase;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CategoryDialogTest {

    private CreateActivity activity;
    private Dialog sheet;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppDatabase.getInstance().createTableIfMissing(Category.class);
        AppDatabase.getInstance().deleteFrom(Category.class, "1=1");
        activity = Robolectric.buildActivity(CreateActivity.class).setup().get();
        activity.findViewById(R.id.category_button).performClick();
        idle();
        // Taken right after the tap, when the newest dialog is the sheet; later dialogs do not
        // replace this reference.
        sheet = ShadowDialog.getLatestDialog();
    }

    @After
    public void tearDown() {
        // Lets ButterKnife's click debouncing re-enable itself for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void add(String name) {
        sheet.findViewById(R.id.tv_add_category).performClick();
        // After the add tap, the name dialog is the newest dialog.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        edit.findViewById(R.id.tv_confirm).performClick();
        idle();
    }

    private View row(int position) {
        RecyclerView list = sheet.findViewById(R.id.rcv_category);
        // The layout is repeated on every call, so rows added since the last call get view holders
        // too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Category> stored() {
        return AppDatabase.getInstance().queryAll(Category.class, null);
    }

    @Test
    public void aCategoryIsAddedPickedAndDeleted() {
        add("工作");
        assertEquals(1, stored().size());
        assertEquals("工作", ((TextView) row(0).findViewById(R.id.tv_category_name)).getText().toString());

        row(0).performClick();
        // Picking a row writes its name into the activity's category text.
        assertEquals("工作", ((TextView) activity.findViewById(R.id.text_category)).getText().toString());

        activity.findViewById(R.id.category_button).performClick();
        idle();
        row(0).findViewById(R.id.iv_delete).performClick();
        // Deletion goes ahead through the btn_cancel view of the newest dialog, and the row is
        // then gone from the table.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertTrue(stored().isEmpty());
    }

    @Test
    public void aDuplicateNameIsRefused() {
        add("工作");
        // The second add with the same name only shows a toast; stored() confirms nothing new was
        // written.
        add("工作");

        assertEquals("分类已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored().size());
    }

    @Test
    public void aGuestWithTwoCategoriesIsAskedToSignIn() {
        add("工作");
        add("生活");
        // With two categories already saved, a third add tap shows the sign-in prompt instead of
        // the name dialog.
        sheet.findViewById(R.id.tv_add_category).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请登录账号", ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(2, stored().size());
    }
}
