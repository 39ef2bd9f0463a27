/*
 * Lets the user type a keyword, run a search from the keyboard's search action, and browse the
 * matching day events in a two-column card grid. initData creates a SearchPresenter, whose
 * constructor starts loading the events in the background. Each search action calls
 * presenter.search, and the matches come back through showSearchResults into the SearchAdapter.
 * Tapping a card opens DetailActivity with that event and the current search text.
 */
package com.drasatro.mdays.view.search;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.KeyboardUtils;
import app.util.ScreenUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BaseActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.DayEvent;
import com.drasatro.mdays.view.detail.DetailActivity;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;

import java.util.List;

import contract.ISearchPresenter;
import contract.SearchView;

public class SearchActivity extends BaseActivity
        implements SearchView, View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recycle) RecyclerView mRecyclerView;
    @BindView(R.id.edit_search) AppCompatEditText mEditSearch;

    /**
     * Created in initData; its constructor already starts loading the events that later searches
     * filter.
     */
    private SearchPresenter presenter;
    private SearchAdapter searchAdapter;

    @Override public void setPresenter(ISearchPresenter presenter) {

    }

    @Override
    @OnClick(R.id.nav_back)
    public void onClick(View view) {
        finish();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override protected void initData() {
        presenter = new SearchPresenter(this);
    }

    /**
     * Only the search action triggers a query, and the keyword is trimmed, so "  run " searches
     * for "run". Returning false leaves the event unconsumed, so the editor's default handling
     * still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString().trim();
            presenter.search(keyword);
            KeyboardUtils.hideKeyboard(mEditSearch);
        }
        return false;
    }

    @Override protected void initListeners() {
        searchAdapter = new SearchAdapter(this);
        // Two columns, with 6dp gaps converted to pixels for the decoration.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        searchAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(searchAdapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(this, 6f)));

        mEditSearch.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Results arrive on the main thread after background work, possibly after the activity has
     * been destroyed, so the list is replaced only while the activity is alive.
     */
    @Override public void showSearchResults(List<DayEvent> results) {
        if (isDestroyed()) {
            return;
        }
        searchAdapter.replaceAll(results);
    }

    @Override public void onItemClick(View view, int position, long itemId) {
        DayEvent item = searchAdapter.getItem(position);
        if (item == null) {
            return;
        }
        // Passes the editor text as it stands, untrimmed, unlike the keyword sent to search.
        String keyword = mEditSearch.getText().toString();
        DetailActivity.startWithSearch(this, item, keyword);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}
