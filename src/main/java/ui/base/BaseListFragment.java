/*
 * Base list screen built on the fragment_list layout. It wires a RecyclerView to an adapter
 * supplied by the subclass and forwards pull-to-refresh and load-more from SuperRefreshLayout to
 * the presenter. The presenter answers through showList and onComplete. Loading begins by showing
 * the refresh spinner and starting a refresh, and item clicks reach onItemClicked with their
 * model.
 */
package ui.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.BasePresenter;
import mvp.ListView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.widget.SuperRefreshLayout;

import java.util.List;

/**
 * 类名：BaseListFragment
 */

public abstract class BaseListFragment<Presenter extends BasePresenter, Model> extends BaseFragment implements ListView<Presenter, Model>, SuperRefreshLayout.RefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Set through setPresenter. It stays null until then, and refresh and load-more do nothing
     * while it is null.
     */
    protected Presenter presenter;

    protected RecyclerView recyclerView;

    protected SuperRefreshLayout refreshLayout;

    protected BaseRecyclerAdapter<Model> adapter;

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
        onRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager());
        // The adapter is created before configureAdapter runs, so that hook can adjust it before
        // it is attached.
        adapter = createAdapter();
        configureAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        refreshLayout.setSuperRefreshLayoutListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
    }

    @Override
    protected void loadData() {
        // Posted to the refresh layout's queue rather than called directly, so the spinner and
        // first refresh run after the current setup finishes.
        refreshLayout.post(this::startRefreshing);
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadMore();
        }
    }

    @Override
    public void onItemClick(View itemView, int position, long itemId) {
        Model model = adapter.getItem(position);
        // Clicks whose adapter item is null are dropped before they reach onItemClicked.
        if (model == null) return;
        onItemClicked(itemView, model, position);
    }

    protected void onItemClicked(View itemView, Model model, int position) {

    }

    protected abstract BaseRecyclerAdapter<Model> createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context);
    }

    protected void configureAdapter() {

    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showList(List<Model> list) {
        adapter.replaceAll(list);
    }

    @Override
    public void onComplete() {
        // Ends the refresh or load-more indicator once the presenter reports it is done.
        refreshLayout.finishLoading();
    }
}
