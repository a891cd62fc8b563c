/*
 * Supplies the card rules that RowDiffCallback applies to each pair of positions DiffUtil checks,
 * so a changed card list can be sent to the adapter as small range notifications.
 */
package app.list;

import com.appyet.fragment.CardListFragment.CardItem;

import java.util.List;
import java.util.Objects;

/**
 * The same card by id, the same contents when every shown field is equal.
 */
public class CardDiffCallback extends RowDiffCallback<CardItem> {

    public CardDiffCallback(List newItems, List oldItems) {
        super(newItems, oldItems);
    }

    @Override
    boolean isSameRow(CardItem oldItem, CardItem newItem) {
        // Header and footer rows have a null id, and Objects.equals treats two nulls as equal, so
        // any two of them match as one row.
        return Objects.equals(oldItem.id, newItem.id);
    }

    @Override
    boolean hasSameContents(CardItem oldItem, CardItem newItem) {
        // Thumbnails compare with List.equals, element by element in order, so a reordered list
        // counts as changed.
        return oldItem.header == newItem.header
                && Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.badgeText, newItem.badgeText)
                && Objects.equals(oldItem.thumbnails, newItem.thumbnails);
    }
}
