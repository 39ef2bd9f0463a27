/*
 * Turns ItemTouchHelper's drag gestures into DragListener calls. The helper asks getMovementFlags
 * which directions are allowed, calls onMove for each row the dragged row passes, and brackets the
 * drag with onSelectedChanged at its start and clearView at its end. The only state kept is the
 * listener, which owns the list data and must reorder it itself.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag of list rows up and down (no swipe). Each step of a drag is reported through
 * DragListener.onItemMoved with the adapter positions before and after the step.
 */
public class DragCallback extends ItemTouchHelper.Callback {

    private final DragListener listener;

    public DragCallback(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so no gesture ever reaches onSwiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the step took effect, so it goes on reporting later
        // steps from the new position. The listener must move its data to match, or rows and data
        // disagree.
        listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        listener.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onItemCleared(viewHolder);
    }

    public interface DragListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

        void onItemCleared(RecyclerView.ViewHolder viewHolder);
    }
}
