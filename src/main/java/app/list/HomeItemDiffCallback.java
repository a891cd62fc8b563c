/*
 * Supplies the explore-row rules for RowDiffCallback; unlike HomeDiffCallback it also counts a
 * changed subtitle as a change of contents.
 */
package app.list;

import com.appyet.fragment.ExploreFragment.HomeItem;

import java.util.List;
import java.util.Objects;

/**
 * The same explore row by type and title, the same contents when every shown field is equal.
 */
public class HomeItemDiffCallback extends RowDiffCallback<HomeItem> {

    public HomeItemDiffCallback(List newItems, List oldItems) {
        super(newItems, oldItems);
    }

    @Override
    boolean isSameRow(HomeItem oldItem, HomeItem newItem) {
        // A retitled row is seen as removed plus inserted, not changed, since the title is part of
        // its identity.
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    boolean hasSameContents(HomeItem oldItem, HomeItem newItem) {
        // Example: same type and title, with subtitle null before and "more" after, gives false,
        // so DiffUtil reports one changed row.
        return oldItem.selected == newItem.selected
                && Objects.equals(oldItem.subtitle, newItem.subtitle)
                && Objects.equals(oldItem.badgeText, newItem.badgeText)
                && Objects.equals(oldItem.thumbnails, newItem.thumbnails);
    }
}
