package app.list;

import androidx.recyclerview.widget.DiffUtil;

import com.appyet.fragment.ExploreFragment;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two explore lists: the same row by type and title, the same contents when every shown
 * field is equal.
 */
public class HomeItemDiffCallback extends DiffUtil.Callback {
    private final List newItems;
    private final List oldItems;

    public HomeItemDiffCallback(List newItems, List oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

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
        ExploreFragment.HomeItem oldItem = (ExploreFragment.HomeItem) oldItems.get(oldItemPosition);
        ExploreFragment.HomeItem newItem = (ExploreFragment.HomeItem) newItems.get(newItemPosition);
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ExploreFragment.HomeItem oldItem = (ExploreFragment.HomeItem) oldItems.get(oldItemPosition);
        ExploreFragment.HomeItem newItem = (ExploreFragment.HomeItem) newItems.get(newItemPosition);
        return oldItem.selected == newItem.selected
                && Objects.equals(oldItem.subtitle, newItem.subtitle)
                && Objects.equals(oldItem.badgeText, newItem.badgeText)
                && Objects.equals(oldItem.thumbnails, newItem.thumbnails);
    }
}
