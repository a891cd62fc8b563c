package app.list;

import androidx.recyclerview.widget.DiffUtil;

import com.appyet.fragment.CardListFragment;

import java.util.List;
import java.util.Objects;

/**
 * Diff of two card lists: the same card by id, the same contents when every shown field is equal.
 */
public class CardDiffCallback extends DiffUtil.Callback {
    private final List newItems;
    private final List oldItems;

    public CardDiffCallback(List newItems, List oldItems) {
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
        CardListFragment.CardItem oldItem = (CardListFragment.CardItem) oldItems.get(oldItemPosition);
        CardListFragment.CardItem newItem = (CardListFragment.CardItem) newItems.get(newItemPosition);
        return Objects.equals(oldItem.id, newItem.id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CardListFragment.CardItem oldItem = (CardListFragment.CardItem) oldItems.get(oldItemPosition);
        CardListFragment.CardItem newItem = (CardListFragment.CardItem) newItems.get(newItemPosition);
        return oldItem.header == newItem.header
                && Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.badgeText, newItem.badgeText)
                && Objects.equals(oldItem.thumbnails, newItem.thumbnails);
    }
}
