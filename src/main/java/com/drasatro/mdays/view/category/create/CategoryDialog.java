/*
 * Bottom dialog that lists the user's categories and lets them pick, add, rename, delete or
 * drag-reorder them. It is the view half of CategoryPresenter: every action calls a presenter
 * method, which works on an io thread and calls back showCategories, postToast or one of the
 * dialog methods. initContent builds the adapter, the add and edit CategoryEditDialog instances,
 * the presenter and the drag helper. show() then recolours the title and reloads the list. Picking
 * a row reports it to CategorySelectListener and dismisses.
 */
package com.drasatro.mdays.view.category.create;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.DragCallback;
import mvp.BasePresenter;
import mvp.BaseView;
import app.util.ColorUtils;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.base.dialog.BottomDialog;
import com.drasatro.mdays.model.Category;
import com.drasatro.mdays.view.login.LoginActivity;
import com.drasatro.mdays.view.vip.VIPActivity;

import java.util.List;

public class CategoryDialog extends BottomDialog implements View.OnClickListener, BaseView<BasePresenter>, BaseRecyclerAdapter.OnItemClickListener {
    private TextView titleView, closeButton;
    private CategoryAdapter adapter;
    private CategorySelectListener listener;
    private CategoryEditDialog addDialog, editDialog;
    private CategoryPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_category;
    }

    @Override
    protected void initContent(View content) {
        super.initContent(content);
        RecyclerView recyclerView = content.findViewById(R.id.rcv_category);
        adapter = new CategoryAdapter(content.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(content.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.tv_close);
        findViewById(R.id.tv_add_category).setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // There are two separate edit dialogs. This one's confirmation creates a new category, and
        // the other renames whichever category the edit listener handed it.
        addDialog = new CategoryEditDialog(content.getContext());
        addDialog.setNameListener(this::onAddCategory);
        presenter = new CategoryPresenter(this);
        editDialog = new CategoryEditDialog(getContext());
        editDialog.setNameListener(new CategoryEditDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                // The category is read at confirm time. The edit listener below stored it with
                // setCategory just before showing this dialog.
                Category category = editDialog.getCategory();
                presenter.renameCategory(category, name);
            }
        });
        adapter.editListener = new CategoryAdapter.EditClickListener() {
            @Override
            void onItemAction(View view, int position) {
                Category category = adapter.getItem(position);
                editDialog.setCategory(category);
                editDialog.show();
            }
        };
        adapter.deleteListener = new CategoryAdapter.DeleteClickListener() {
            // The row is removed from the adapter at once. The presenter's delete then reloads the
            // full list from the database when it finishes.
            private void confirmDelete(int position, View view) {
                presenter.deleteCategory(adapter.getItem(position));
                adapter.removeAt(position);
            }
            @Override
            void onItemAction(View view, int position) {
                // The builder's cancel slot, labelled 确认, carries the delete action. The confirm
                // slot, labelled 取消, has no listener.
                new BaseDialog.Builder(getContext())
                        .setTitle("删除分类")
                        .setMessage("确认删除该分类吗？同时将该分类下的事件设置为\"未分类\"!")
                        .setCancelListener(v -> confirmDelete(position, v))
                        .setCancelText("确认")
                        .setConfirmText("取消")
                        .create()
                        .show();
            }
        };
        DragCallback dragCallback = new DragCallback(new DragCallback.DragListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // The adapter is reordered first so that getData already reflects the new order.
                // updateCategorySort then finds the target at toPosition and derives its sort from
                // its new neighbours.
                adapter.moveItem(fromPosition, toPosition);
                presenter.updateCategorySort(adapter.getItem(toPosition), adapter.getData());
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            }

            @Override
            public void onItemCleared(RecyclerView.ViewHolder viewHolder) {
            }
        });
        // ItemTouchHelper drives drag gestures through DragCallback. Only onItemMoved has any
        // behaviour.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void setTranslucentNavigation() {
        super.setTranslucentNavigation();
        // ADJUST_NOTHING keeps this bottom dialog from resizing when the soft keyboard opens for
        // an edit dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void onAddCategory(String name) {
        presenter.addCategory(name);
    }

    public CategoryDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_category:
                // When checkCategoryLimit returns true, it has already shown the login, upgrade or
                // limit dialog, so the add dialog is simply not opened.
                if (presenter.checkCategoryLimit()) {
                    return;
                }
                addDialog.show();
                break;
            case R.id.tv_close:
                listener.onCancelled();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // titleView is only set in initContent, so that must have run before show. The list is
        // reloaded on every show, so each opening reads the current database rows.
        titleView.setTextColor(ColorUtils.resolveColor(UserManager.getInstance().getAccentColor()));
        presenter.reloadCategories();
        super.show();
    }

    @Override
    public void showCategories(List<Category> categories) {
        // This guards against a result arriving while no adapter exists; such a result is dropped.
        if (adapter == null) {
            return;
        }
        adapter.replaceAll(categories);
    }

    public void setCategorySelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        adapter.setSelectedPosition(position);
        if (listener != null) {
            listener.onCategoryPicked(adapter.getItem(position));
        }
        dismiss();
    }

    public void selectCategory(Category category) {
        if (category == null) {
            return;
        }
        // indexOf relies on Category.equals. A category that is not in the currently loaded list
        // yields -1.
        adapter.setSelectedPosition(adapter.getData().indexOf(category));
    }

    /**
     * CategoryPresenter calls this from its own constructor. The dialog already holds the
     * presenter from that constructor, so nothing is stored here.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    private void showToast(String toast) {
        ToastUtils.show(getContext(), toast);
    }

    @Override
    public void postToast(String toast) {
        // Presenter work runs on an io thread, so the toast is posted to the main thread before it
        // is shown.
        ScreenUtils.runOnMainThread(() -> showToast(toast));
    }

    @Override
    public void showUpgradeDialog(String title, String content) {
        // This uses the same slot layout as the delete confirmation: the cancel slot is the action
        // button, here opening the VIP screen.
        new BaseDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setCancelListener(this::onUpgradeClicked)
                .setCancelText("马上升级")
                .setConfirmText("否")
                .create()
                .show();
    }
    
    @Override
    public void showMessageDialog(String title, String content) {
        new BaseDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setCancelText("确定")
                .create()
                .show();
    }

    private void onUpgradeClicked(View view) {
        VIPActivity.start(getContext());
    }

    @Override
    public void showLoginDialog(String title, String content) {
        new BaseDialog.Builder(getContext())
                .setTitle(title)
                .setMessage(content)
                .setCancelListener(this::onLoginClicked)
                .setCancelText("马上登录")
                .setConfirmText("否")
                .create()
                .show();
    }

    private void onLoginClicked(View view) {
        LoginActivity.start(getContext());
    }


    public interface CategorySelectListener {
        void onCategoryPicked(Category category);
        void onCancelled();
    }
}
