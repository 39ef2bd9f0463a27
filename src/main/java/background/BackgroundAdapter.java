/*
 * Grid adapter for background images that loads each Pager's file through Glide and binds each
 * cell in one of two modes. In edit mode a check circle shows each Pager's own select flag.
 * Outside edit mode the cell at the inherited selectedPosition shows the current-image marker.
 * Selection is stored on the Pager objects, so getSelectedPagers, hasSelected and clearSelection
 * all scan the same data list.
 */
package background;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.ColorUtils;
import app.util.ImageUtils;
import app.util.UserManager;

import com.drasatro.mdays.R;
import com.drasatro.mdays.app.MDaysApplication;
import com.drasatro.mdays.base.adapter.BaseRecyclerAdapter;
import com.drasatro.mdays.model.Pager;
import com.drasatro.mdays.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import holder.EventViewHolder;

class BackgroundAdapter extends BaseRecyclerAdapter<Pager> {

    /**
     * When true, binding shows the check layout and hides the current-image marker; it changes
     * only through setEditMode, which rebinds every row.
     */
    private boolean editMode;

    List<Pager> getSelectedPagers() {
        if (data.size() == 0) {
            // With no data this returns the adapter's own empty list rather than a new one.
            return data;
        }

        List<Pager> list = new ArrayList<>();
        for (Pager item : data) {
            if (item.isSelect()) {
                list.add(item);
            }
        }

        return list;
    }

    boolean hasSelected() {
        if (data.size() == 0) {
            return false;
        }

        for (Pager item : data) {
            if (item.isSelect()) {
                return true;
            }
        }

        return false;
    }

    void clearSelection() {
        if (data.size() == 0) {
            return;
        }

        for (Pager item : data) {
            item.setSelect(false);
        }

        // Rebinds all rows so every check circle loses its selected colour.
        notifyDataSetChanged();
    }

    void setEditMode(boolean value) {
        editMode = value;
        notifyDataSetChanged();
    }

    BackgroundAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_background;
    }

    @Override
    protected void onBindDataViewHolder(EventViewHolder holder, Pager item, int position) {
        MDaysApplication.glide.load(ImageUtils.getFileUri(item.getFileName())).into(holder.getImageView(R.id.staticPhoto));
        holder.setVisibility(R.id.checkLayout, editMode ? View.VISIBLE : View.GONE);

        CircleView circleView = holder.getView(R.id.circleView);
        ImageView imageView = holder.getImageView(R.id.imageView);

        // Selected cells use the user's secondary colour, parsed from text; the others use the
        // circleCheck resource colour.
        circleView.setColor(item.isSelect() ? ColorUtils.parseColor(UserManager.getInstance().getSecondaryColor()) : ColorUtils.resolveColor(R.color.circleCheck));
        imageView.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        // The current-image marker needs both conditions: the row is the inherited
        // selectedPosition, and edit mode is off.
        holder.setVisibility(R.id.currentImage, position == selectedPosition && !editMode ? View.VISIBLE : View.GONE);
    }
}
