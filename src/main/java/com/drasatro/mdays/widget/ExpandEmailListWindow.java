/*
 * A popup list of email completions. Its adapter holds a fixed list of domain suffixes and shows
 * each one as the username with every '@' removed, followed by the suffix. getFullEmail builds the
 * same string for a chosen row. The list rows and getFullEmail both read the username, so
 * setUsername is expected before the popup is shown or a row is picked. The showing flag is raised
 * by show() and lowered by the dismiss listener registered in the constructor, and isPopupShowing
 * reports it.
 */
package com.drasatro.mdays.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.drasatro.mdays.R;

import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandEmailListWindow extends ListPopupWindow
        implements PopupWindow.OnDismissListener {
    /**
     * True after show() until the dismiss listener fires. It is set and cleared only by this class.
     */
    private boolean showing;

    private final EmailAdapter adapter;

    public ExpandEmailListWindow(Context context) {
        super(context);
        // Fixes the popup height at 200 dp converted to pixels, so rows beyond that height scroll.
        setHeight(ScreenUtils.dpToPx(context, 200f));
        adapter = new EmailAdapter(context);
        setAdapter(adapter);
        // Registering itself here is what lets onDismiss clear the showing flag.
        setOnDismissListener(this);
    }

    public String getFullEmail(int position) {
        return adapter.username.replaceAll("@", "") + adapter.getItem(position).toString();
    }

    @Override
    public void show() {
        super.show();
        showing = true;
    }

    public boolean isPopupShowing() {
        return showing;
    }

    public void setUsername(String email) {
        adapter.setUsername(email);
    }

    @Override
    public void onDismiss() {
        this.showing = false;
    }

    private static class EmailAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<String> suffixes;
        private String username;

        private EmailAdapter(Context context) {
            suffixes = createSuffixes();
            inflater = LayoutInflater.from(context);
        }

        /**
         * The insertion order is the row order, and getItemId returns the position, so reordering
         * changes which suffix each position yields.
         */
        private static List<String> createSuffixes() {
            List<String> suffixes = new ArrayList<>();
            suffixes.add("@qq.com");
            suffixes.add("@163.com");
            suffixes.add("@126.com");
            suffixes.add("@gmail.com");
            suffixes.add("@sina.com");
            suffixes.add("@vip.sina.com");
            suffixes.add("@outlook.com");
            suffixes.add("@foxmail.com");
            suffixes.add("@hotmail.com");
            suffixes.add("@tom.com");
            suffixes.add("@yahoo.com");
            suffixes.add("@iCloud.com");
            suffixes.add("@sohu.com");
            suffixes.add("@live.com");
            suffixes.add("@msn.com");
            suffixes.add("@138.com");
            suffixes.add("@188.com");
            suffixes.add("@21cn.com");
            suffixes.add("@263.net");
            return suffixes;
        }

        private void setUsername(String username) {
            this.username = username;
            // Redraws every row, since each label contains the username.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return suffixes.size();
        }

        @Override
        public Object getItem(int position) {
            return suffixes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View v = convertView;
            // A new row stores its label in a ViewHolder set as its tag. A recycled row gets the
            // holder back from the tag, avoiding another findViewById.
            if (convertView == null) {
                vh = new ViewHolder();
                // Inflated without a parent, which the InflateParams suppression covers.
                v = inflater.inflate(R.layout.item_popup_email, null);
                vh.label = v.findViewById(R.id.tv_suggestEmail);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.label.setText(String.format("%s%s",
                    username.replaceAll("@", ""), getItem(position)));
            return v;
        }

        private static class ViewHolder {
            private TextView label;
        }
    }
}
