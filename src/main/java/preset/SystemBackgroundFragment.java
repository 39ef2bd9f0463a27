/*
 * A three-column grid of Background rows read from the database, with the event's current one
 * marked. The current background comes in through the arguments bundle, is read back in initViews,
 * and is found in each loaded list with indexOf. onRefresh runs the query on the io scheduler and
 * delivers it on the main thread. A tap marks the cell before the Background is posted and the
 * activity finishes.
 */
package preset;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.AppDatabase;
import app.util.ImageUtils;
import app.util.ScreenUtils;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Background;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import holder.EventViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import ui.base.BaseListFragment;

/**
 * System tab of BackgroundActivity: the system backgrounds stored in the Background table, the
 * event's current one marked. A tap posts the Background on the EventBus and closes the screen,
 * as BackgroundFragment does with a Pager.
 */
public class SystemBackgroundFragment extends BaseListFragment<BasePresenter, Background> {

    /**
     * Compared with loaded rows through List.indexOf, so whether a row matches depends on
     * Background's equals.
     */
    private Background currentBackground;

    public static SystemBackgroundFragment newInstance(Background currentBackground) {
        SystemBackgroundFragment fragment = new SystemBackgroundFragment();
        Bundle bundle = new Bundle();
        // initViews reads this same key back, so the two keys must stay equal.
        bundle.putSerializable("background", currentBackground);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Arguments are set only by newInstance, so the fragment must be created through it.
        currentBackground = (Background) getArguments().getSerializable("background");
        // 10dp of side padding around the grid and 8dp between cells.
        recyclerView.setPadding(ScreenUtils.dpToPx(context, 10.0F), 0, ScreenUtils.dpToPx(context, 10.0F), 0);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(context, 8.0F)));
        // Pull to refresh is turned off, so the swipe gesture never starts a reload here.
        refreshLayout.setEnabled(false);
    }

    @Override
    protected BaseRecyclerAdapter<Background> createAdapter() {
        return new SystemBackgroundAdapter(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 3);
    }

    @Override
    public void onRefresh() {
        // The query has no condition and is sorted by the sort column, descending. The emitter
        // only calls onNext, so each refresh gives a single list.
        Observable.<List<Background>>create(emitter -> emitter.onNext(
                AppDatabase.getInstance().queryWhere(Background.class, null, "sort", "DESC")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    showList(list);
                    onComplete();
                }, throwable -> onComplete());
    }

    @Override
    public void showList(List<Background> list) {
        super.showList(list);
        // indexOf gives -1 when no row matches, and -1 is passed on as the selection.
        adapter.setSelectedPosition(list.indexOf(currentBackground));
    }

    @Override
    protected void onItemClicked(View view, Background item, int position) {
        adapter.setSelectedPosition(position);
        EventBus.getDefault().post(item);
        getActivity().finish();
    }

    /**
     * A static nested class, so the adapter keeps no reference to the fragment.
     */
    private static class SystemBackgroundAdapter extends BaseRecyclerAdapter<Background> {

        SystemBackgroundAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_list_background;
        }

        @Override
        protected void onBindDataViewHolder(EventViewHolder holder, Background item, int position) {
            MDaysApplication.glide.load(ImageUtils.getImagePath(item.getFileName())).into(holder.getImageView(R.id.iv_background));
            // Recycled cells are reused, so the mark is set in both states; otherwise a reused
            // cell could keep the last one's check.
            holder.setVisibility(R.id.iv_select, position == selectedPosition ? View.VISIBLE : View.GONE);
        }
    }
}
