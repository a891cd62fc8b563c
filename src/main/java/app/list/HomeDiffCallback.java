/*
 * Supplies the home-row rules that RowDiffCallback applies when DiffUtil compares an old and a new
 * list of home rows.
 */
package app.list;

import com.appyet.fragment.HomeFragment.HomeItem;

import java.util.List;
import java.util.Objects;

/**
 * The same home row by type and title, the same contents when every shown field is equal.
 */
public class HomeDiffCallback extends RowDiffCallback<HomeItem> {

    public HomeDiffCallback(List newItems, List oldItems) {
        super(newItems, oldItems);
    }

    @Override
    boolean isSameRow(HomeItem oldItem, HomeItem newItem) {
        // With no id, a row whose title changes is seen as one row removed and another inserted
        // rather than changed; two null titles of the same type match.
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    boolean hasSameContents(HomeItem oldItem, HomeItem newItem) {
        // The title is already part of identity, so only selection, badge and thumbnails decide
        // whether a matched row must be bound again.
        return oldItem.selected == newItem.selected
                && Objects.equals(oldItem.badgeText, newItem.badgeText)
                && Objects.equals(oldItem.thumbnails, newItem.thumbnails);
    }
}
