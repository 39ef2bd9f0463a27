/*
 * Shows the user's backgrounds in a three-column grid and routes actions to a BackgroundPresenter
 * created in initViews. Picking an image leads to addBackground, then to onAddSuccess or
 * showAddError. Delete asks for confirmation, passes the adapter's selected Pagers to
 * deletePagers, and removes them in onDeleteSuccess. In edit mode a tap toggles selection;
 * otherwise it posts the chosen Pager on the default EventBus and closes the host activity. Each
 * view callback returns early once the context is gone.
 */
package background;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.base.dialog.BaseDialog;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.view.vip.VIPActivity;
import com.drasatro.mdays.widget.media.ImagePickerActivity;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ui.base.BaseListFragment;

public class BackgroundFragment extends BaseListFragment<BackgroundPresenter, Pager> implements BackgroundView {

    /**
     * Mirrors the adapter's edit flag; toggleEditMode changes both together.
     */
    private boolean editMode;
    /**
     * The background currently in use, read from the "pager" argument; showList uses it to mark
     * its grid cell.
     */
    private Pager currentPager;

    /**
     * Only the first picked path is added; the progress shown here is dismissed by showAddError or
     * onAddSuccess.
     */
    private void onImagesPicked(String[] paths) {
        showProgress("正在添加图片");
        presenter.addBackground(paths[0]);
    }

    public static BackgroundFragment newInstance(Pager currentBackground) {
        BackgroundFragment fragment = new BackgroundFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("pager", currentBackground);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void showAddError(String error) {
        if (isContextNull()) {
            return;
        }

        dismissProgress();
        ToastUtils.show(context, error);
    }

    @Override
    public void onAddSuccess(Pager pager) {
        if (isContextNull()) {
            return;
        }

        dismissProgress();
        adapter.add(pager);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // getArguments is read without a null check, so the fragment must have been built by
        // newInstance.
        currentPager = (Pager) getArguments().getSerializable("pager");

        recyclerView.setPadding(ScreenUtils.dpToPx(context, 10.0F), 0, ScreenUtils.dpToPx(context, 10.0F), 0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(context, 8.0F)));

        refreshLayout.setEnabled(false);
        // The presenter's constructor passes itself to setPresenter, so presenter can be used only
        // after this line.
        new BackgroundPresenterImpl(this);
    }

    @Override
    protected BaseRecyclerAdapter<Pager> createAdapter() {
        return new BackgroundAdapter(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 3);
    }

    @Override
    public void showError(String error) {
        if (isContextNull()) {
            return;
        }

        dismissProgress();
        ToastUtils.show(context, error);
    }

    @Override
    public void onDeleteSuccess(List<Pager> list) {
        if (isContextNull()) {
            return;
        }

        for (Pager item : list) {
            adapter.remove(item);
        }
    }

    @Override
    public void showUpgradeDialog(String title, String message) {
        if (isContextNull()) {
            return;
        }

        // The cancel button carries the upgrade action and opens VIPActivity; the confirm button
        // is the decline choice.
        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelListener(v -> onUpgradeClick(v))
                .setCancelText("马上升级")
                .setConfirmText("否")
                .create().show();
    }

    @Override
    public void showLimitDialog(String title, String message) {
        if (isContextNull()) {
            return;
        }

        new BaseDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelText("确定")
                .create().show();
    }

    /**
     * Non-VIP users go straight to the VIP screen. VIP users then pass checkAddLimit, which shows
     * its own dialog and returns true when no more may be added.
     */
    public void onAddClick() {
        if (!presenter.isVip()) {
            VIPActivity.start(context);
            return;
        }

        if (presenter.checkAddLimit()) {
            return;
        }

        ImagePickerActivity.start(context, paths -> onImagesPicked(paths), false);
    }

    @Override
    public void showList(List<Pager> list) {
        super.showList(list);
        // List.indexOf returns -1 when no element equals currentPager, which includes a null
        // currentPager.
        adapter.setSelectedPosition(list.indexOf(currentPager));
    }

    public void onDeleteClick() {
        if (!((BackgroundAdapter) adapter).hasSelected()) {
            return;
        }

        // As in the upgrade dialog, the cancel button is the one that performs the action, here
        // the delete.
        new BaseDialog.Builder(context)
                .setTitle("删除背景")
                .setMessage("确定删除所选背景，并将所有设置这些背景的事件恢复为默认背景")
                .setCancelListener(view -> onDeleteConfirmed(view))
                .setCancelText("确定")
                .setConfirmText("取消")
                .create().show();
    }

    /**
     * Flips editMode and passes it to the adapter, then clears every selection so each mode change
     * starts with nothing checked.
     */
    public void toggleEditMode() {
        ((BackgroundAdapter) adapter).setEditMode(editMode = !editMode);
        ((BackgroundAdapter) adapter).clearSelection();
    }

    @Override
    protected void onItemClicked(View view, Pager item, int position) {
        if (editMode) {
            // The flag lives on the Pager itself, so only this row needs rebinding.
            item.setSelect(!item.isSelect());
            adapter.notifyItemIfValid(position);
            return;
        }

        // Marks the tapped cell, then hands the Pager to EventBus subscribers before finishing the
        // activity.
        adapter.setSelectedPosition(position);
        EventBus.getDefault().post(item);
        getActivity().finish();
    }

    private void onDeleteConfirmed(View view) {
        presenter.deletePagers(((BackgroundAdapter) adapter).getSelectedPagers());
    }

    private void onUpgradeClick(View view) {
        VIPActivity.start(context);
    }

    @Override
    public void refresh() {

    }

    public boolean hasBackgrounds() {
        return adapter.getDataSize() != 0;
    }
}
