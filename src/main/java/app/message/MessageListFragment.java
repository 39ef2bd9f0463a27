/*
 * Shows the Message table through BaseListFragment. initViews installs a presenter whose refresh
 * reads every message with the highest mid first, hands the list to the view, marks all unread
 * rows read, and then signals completion. The adapter binds title, content and date into
 * item_list_message, and a tap opens the message's url in WebActivity.
 */
package app.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.db.AppDatabase;

import com.drasatro.mdays.R;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Message;
import com.drasatro.mdays.view.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import holder.EventViewHolder;
import mvp.BasePresenter;
import ui.base.BaseListFragment;

/**
 * The messages stored in the Message table, newest first. Listing them marks them read (the dot
 * on the main menu counts unread ones); a message with a url opens it.
 */
public class MessageListFragment extends BaseListFragment<BasePresenter, Message> {

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setPresenter(new MessagePresenter(this));
    }

    @Override
    protected BaseRecyclerAdapter<Message> createAdapter() {
        return new MessageAdapter(context);
    }

    @Override
    protected void onItemClicked(View itemView, Message message, int position) {
        // A message without a url does nothing when tapped.
        if (!TextUtils.isEmpty(message.getUrl())) {
            WebActivity.startWithTitle(context, message.getUrl(), message.getTitle());
        }
    }

    private static class MessagePresenter implements BasePresenter {

        private final MessageListFragment view;

        MessagePresenter(MessageListFragment view) {
            this.view = view;
        }

        @Override
        public void refresh() {
            // A null where clause selects every row, and ordering by mid descending puts the
            // highest mid first.
            List<Message> messages = AppDatabase.getInstance().queryWhere(Message.class, null, "mid", "desc");
            // A null result is shown as an empty list.
            view.showList(messages == null ? new ArrayList<>() : messages);
            // The read flags are updated after the list is handed over, so the items shown in this
            // refresh still carry their old isReaded values.
            AppDatabase.getInstance().updateColumn(Message.class, "isReaded", 1, "isReaded=0");
            // onComplete runs last, after both the list and the read flags are updated.
            view.onComplete();
        }
    }

    private static class MessageAdapter extends BaseRecyclerAdapter<Message> {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_list_message;
        }

        @Override
        protected void onBindDataViewHolder(EventViewHolder holder, Message item, int position) {
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_content, item.getContent());
            // The date is shown as the stored text, with no formatting.
            holder.setText(R.id.tv_date, item.getCreateDate());
        }
    }
}
