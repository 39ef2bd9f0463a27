/*
 * Screen for choosing the theme color: a horizontal strip of color circles from ThemeColorAdapter2
 * sits above a ThemeFragment preview. A tap on a VIP-marked theme opens the VIP page when the user
 * has no guid or is not VIP; any other tap stores both theme colors, moves the selection, posts an
 * Event of type 10 on EventBus and logs the chosen color to analytics. The activity is registered
 * on EventBus from initListeners until onDestroy and reloads its user on events of type 5 or 9 or
 * when onUserSynced delivers one.
 */
package com.drasatro.mdays.view.theme;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.VipChecker;
import app.util.ScreenUtils;
import app.util.UserManager;

import butterknife.BindView;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Event;
import com.drasatro.mdays.model.Theme;
import com.drasatro.mdays.model.User;
import com.drasatro.mdays.view.vip.VIPActivity;
import com.drasatro.mdays.widget.media.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;


import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThemeActivity extends BackActivity implements BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ThemeColorAdapter2 adapter;
    private User user;

    public static void start(Context context) {
        Intent i = new Intent(context, ThemeActivity.class);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void initData() {
        user = UserManager.getInstance().getUser();
    }

    @Override
    protected void onUserSynced(User user) {
        this.user = user;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Paired with the unregister in onDestroy; without it the bus would keep holding the
        // destroyed activity.
        EventBus.getDefault().register(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new ThemeColorAdapter2(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPx(this, 6f)));
        switchFragment(R.id.container, ThemeFragment.newInstance());
        // Brings the saved theme's circle, found in the adapter's constructor, into view when the
        // screen opens.
        mRecyclerView.scrollToPosition(adapter.getSelectedPosition());
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        Theme theme = adapter.getItem(position);
        // A tap with no item at that position is ignored.
        if (theme == null) return;
        // 选择了带vip标记的主题色，且用户没有guid，则弹出vip引导页
        if (!VipChecker.hasGuid(user) && theme.isVip()) {
            VIPActivity.start(this);
            return;
        }
        // 不是vip，但选择了带vip标记的主题色，则弹出vip引导页
        if (!VipChecker.isVip(user) && theme.isVip()) {
            VIPActivity.start(this);
        } else {
            // Themes not marked VIP always reach this branch.
            adapter.setSelectedPosition(position);
            UserManager.getInstance().setFirstColor(theme.getFirstColor());
            UserManager.getInstance().setSecondColor(theme.getSecondColor());
            // The posted Event holds only a type, so receivers have to read the new colors from
            // UserManager.
            EventBus.getDefault().post(new Event(10));
            // 修改主题色，使用量统计
            HashMap<String, String> map = new HashMap<>();
            map.put("colorHex", theme.getFirstColor());
            MobclickAgent.onEvent(this, "theme_colorHex_count", map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Events delivered after the activity is destroyed are ignored.
        if (isDestroyed()) return;
        int type = event.getType();
        if (type == 5 || type == 9) {
            user = UserManager.getInstance().getUser();
        }
    }
}
