/*
 * Caches each row's child views in a SparseArray keyed by view id, so rebinding a recycled row
 * skips findViewById. The typed getters and setters all go through getView; the inflater and
 * context are kept for subclasses.
 */
package holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder of every BaseRecyclerAdapter row. Child views are looked up by id once and kept.
 */
public class EventViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    protected final LayoutInflater layoutInflater;

    protected final Context context;

    public EventViewHolder(LayoutInflater layoutInflater, Context context, View itemView) {
        super(itemView);
        this.layoutInflater = layoutInflater;
        this.context = context;
    }

    /**
     * The cast is unchecked, so the type the caller expects decides V, and a wrong type fails with
     * ClassCastException where the value is used. An id missing from the row stores null, which
     * reads back as absent, so it is looked up again each time.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        // Throws NullPointerException when the id is not in the row.
        getTextView(viewId).setText(text);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setViewVisibility(int viewId, int visibility) {
        // Same as setVisibility.
        setVisibility(viewId, visibility);
    }
}
