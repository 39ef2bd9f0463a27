/*
 * Screen that shows the message list: it inflates activity_message and, during listener setup,
 * places a new MessageListFragment in the fragment container; start launches it from any Context.
 */
package com.drasatro.mdays.view.message;

import android.content.Context;
import android.content.Intent;

import app.message.MessageListFragment;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.activity.BackActivity;

public class MessageActivity extends BackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        switchFragment(R.id.fragment_container, MessageListFragment.newInstance());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }
}
