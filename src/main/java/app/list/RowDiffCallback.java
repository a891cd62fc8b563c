/*
 * Turns DiffUtil's position-based questions into typed item comparisons: DiffUtil first reads both
 * list sizes, then asks about pairs of positions, and each pair is fetched from the stored lists
 * and handed to a subclass's isSameRow or hasSameContents. DiffUtil asks about contents only for
 * pairs it has already found to be the same row.
 */
package app.list;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Diff of two lists of rows, the new list first, as the adapters hand them over.
 */
abstract class RowDiffCallback<T> extends DiffUtil.Callback {
    /**
     * Kept by reference, so neither list may change while the diff is being calculated, or
     * positions would point at other items.
     */
    private final List newItems;
    private final List oldItems;

    RowDiffCallback(List newItems, List oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    abstract boolean isSameRow(T oldItem, T newItem);

    abstract boolean hasSameContents(T oldItem, T newItem);

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return isSameRow((T) oldItems.get(oldItemPosition), (T) newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return hasSameContents((T) oldItems.get(oldItemPosition), (T) newItems.get(newItemPosition));
    }
}
