/*
 * Checks that BaseRecyclerAdapter reports inserts and removals to its observers at adapter
 * positions shifted past the header row, so RecyclerView animates the right rows.
 */
package com.drasatro.mdays.base.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import holder.EventViewHolder;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void addAddAllAndRemoveNotifyTheRenderRowsBehindTheHeader() {
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(RuntimeEnvironment.getApplication(),
                BaseRecyclerAdapter.LAYOUT_MODE_BOTH) {
            @Override
            protected int getItemLayoutId(int viewType) {
                // No view is ever inflated here, because the test only listens to change
                // notifications.
                return 0;
            }

            @Override
            protected void onBindDataViewHolder(EventViewHolder holder, String item, int position) {
            }
        };
        List<String> notified = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add("insert " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notified.add("remove " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notified.add("change " + positionStart + "+" + itemCount);
            }
        });

        // Header at 0, then a b c d e at 1-5, footer at 6.
        adapter.addAll(Arrays.asList("a", "b"));
        // The second batch lands after the first two items, so positionStart counts the header
        // plus the items already held.
        adapter.addAll(Arrays.asList("c", "d"));
        adapter.add("e");
        adapter.remove("b");

        // Tracing it: a and b go in at 1 for 2, c and d at 3 for 2, and e at 5. Removing b, item
        // index 1, notifies position 2. No range-changed call is expected, so any extra full
        // refresh would break the list.
        assertEquals(Arrays.asList("insert 1+2", "insert 3+2", "insert 5+1", "remove 2+1"), notified);
    }
}
