/*
 * Adds load-more to pull-to-refresh for a RecyclerView that must be the first child. The layout is
 * its own refresh listener and forwards pulls to a RefreshListener. After the first layout, a
 * scroll listener on the RecyclerView calls onLoadMore when four things hold: the last item is
 * visible, the finger has moved up by at least the touch slop, no load is running, and both
 * hasMore and canLoadMore are true. dispatchTouchEvent records the raw Y of each down and move for
 * that test. Callers end either operation with finishLoading.
 */
package com.drasatro.mdays.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SuperRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshListener listener;
    private boolean isLoading = false;
    private boolean canLoadMore = true;
    private boolean hasMore = true;
    private RecyclerView recyclerView;
    private int startY;
    private int currentY;
    private boolean dragging;
    private int touchSlop;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(this);
    }

    /**
     * Returns Integer.MIN_VALUE for an empty array.
     */
    private int maxOf(int[] array) {
        int max = Integer.MIN_VALUE;
        for (int i : array)
            max = Math.max(max, i);
        return max;
    }

    /**
     * True when the adapter's last position is the last visible one; with an empty adapter the
     * target is -1, which also matches the -1 a linear manager reports when nothing is visible.
     */
    private boolean isAtBottom() {
        return recyclerView != null &&
                recyclerView.getAdapter() != null &&
                getLastVisiblePosition() == recyclerView.getAdapter().getItemCount() - 1;
    }

    private boolean shouldLoadMore() {
        return isAtBottom() && !isLoading && isSwipedUpEnough() && hasMore;
    }

    private boolean isSwipedUpEnough() {
        // Raw Y falls as the finger moves up, so a down at 900 and a move to 860 give dy = 40,
        // which passes when the slop is 40 or less.
        int dy = startY - currentY;
        return dy >= touchSlop;
    }

    private void loadMore() {
        if (listener != null) {
            // Marking the load as running before the callback makes every later onScrolled fail
            // shouldLoadMore until setOnLoading(false) or finishLoading.
            setOnLoading(true);
            listener.onLoadMore();
            dragging = false;
        }
    }

    private void findRecyclerView() {
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            // Only the first child is checked; if it is not a RecyclerView nothing is stored, and
            // onLayout tries again on the next pass.
            if (!(view instanceof RecyclerView)) return;
            recyclerView = (RecyclerView) view;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (shouldLoadMore() && canLoadMore)
                        loadMore();
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                }
            });
        }
    }

    public void finishLoading() {
        setOnLoading(false);
        setRefreshing(false);
        // hasMore returns to true here, so a caller that has reached the end must call
        // setHasMore(false) after finishLoading.
        hasMore = true;
    }

    @Override
    public void onRefresh() {
        // A pull that arrives while a load-more is running has its spinner cleared at once, so a
        // refresh is not started during a load.
        if (listener != null && !isLoading) {
            listener.onRefresh();
            dragging = false;
        } else
            setRefreshing(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) e.getRawY();
                dragging = true;
                break;
            // Up, cancel and every other action clear dragging; getAction is not masked, so
            // secondary-pointer events land here too.
            default:
                dragging = false;
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    public int getLastVisiblePosition() {
        int position;
        // Linear and grid managers report their last visible item, and a staggered grid reports
        // one per span with the largest taken. Any other manager yields the last position, so
        // isAtBottom holds for it.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        else if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
            position = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[layoutManager.getSpanCount()];
            layoutManager.findLastVisibleItemPositions(lastPositions);
            position = maxOf(lastPositions);
        } else
            position = recyclerView.getLayoutManager().getItemCount() - 1;
        return position;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children exist only after inflation, so the RecyclerView is looked up lazily here and
        // kept once found.
        if (recyclerView == null)
            findRecyclerView();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnLoading(boolean loading) {
        isLoading = loading;
        if (!loading) {
            // Zeroing both Y values makes dy 0, so a fresh upward drag is needed before the next
            // load can fire.
            startY = 0;
            currentY = 0;
        }
    }

    public void setSuperRefreshLayoutListener(RefreshListener listener) {
        this.listener = listener;
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
