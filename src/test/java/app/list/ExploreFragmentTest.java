/*
 * Runs ExploreFragment in a real fragment transaction and checks what its HomeListAdapter shows:
 * one holder kind per row type, colours for the light and dark theme and for selected rows, search
 * narrowing and restoring rows, and the notifications that updateItem and updateItems send.
 */
package app.list;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.Settings;
import com.appyet.fragment.ExploreFragment;
import com.appyet.fragment.ExploreFragment.HomeItem;
import com.appyet.view.ClearableEditText;
import com.personal.loans.installment.loan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest extends AdapterTestSupport {

    static HomeItem row(String type, String title, boolean selected, String... thumbnails) {
        HomeItem item = new HomeItem();
        item.type = type;
        item.title = title;
        item.badgeText = "4";
        // Every row carries the badge text "4", so a row that shows anything else has replaced it.
        item.selected = selected;
        // A mutable copy, so a test can clear a row's thumbnails in place.
        item.thumbnails = new ArrayList<>(Arrays.asList(thumbnails));
        return item;
    }

    ExploreFragment showExplore(HomeItem... rows) {
        ExploreFragment fragment = new ExploreFragment();
        // items must be set before the fragment is added, since onCreateView copies them into the
        // adapter.
        fragment.items = Arrays.asList(rows);
        // commitNow runs the transaction at once, so the view and the adapter exist when this
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        makeVisible();
        return fragment;
    }

    static List<String> titles(ExploreFragment fragment) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's own list, which is what the screen shows, not fragment.items, which
        // keeps every row.
        for (Object item : fragment.adapter.items) {
            titles.add(((HomeItem) item).title);
        }
        return titles;
    }

    @Test
    public void showsRowKindsInTheLightTheme() throws Exception {
        String image = Uri.fromFile(png("e.png", 0xFF00FFFF)).toString();
        // One row of each kind: header, group, search, a selected item with an image, and a plain
        // item.
        RecyclerView list = (RecyclerView) showExplore(row("_HEADER", null, false), row("_GROUP", "Group", false),
                row("_SEARCH", null, false), row(null, "Chosen", true, image), row(null, "Plain", false)).getView();

        // The header in this adapter is 8 pixels tall.
        assertEquals(8, list.getChildAt(0).getHeight());
        HomeListAdapter.GroupViewHolder group = holder(list, 1);
        assertEquals("Group", group.titleView.getText().toString());
        assertEquals(app.getColor(R.color.theme_light_title), group.titleView.getCurrentTextColor());
        HomeListAdapter.SearchViewHolder search = holder(list, 2);
        // The search field also takes the title colour of the current theme.
        assertEquals(app.getColor(R.color.theme_light_title), search.searchView.getCurrentTextColor());

        HomeListAdapter.ItemViewHolder chosen = holder(list, 3);
        assertEquals("Chosen", chosen.titleView.getText().toString());
        // A selected row's badge shows a fixed mark instead of its badge text "4".
        assertEquals("\u221a", ((View) chosen.badge).getContentDescription());
        // Selection also switches the row background to its selected colour.
        assertEquals(app.getColor(R.color.home_item_background_selected), ((ColorDrawable) chosen.rootLayout.getBackground()).getColor());
        assertTrue(showsImage(chosen.thumbView));
        HomeListAdapter.ItemViewHolder plain = holder(list, 4);
        assertEquals("4", ((View) plain.badge).getContentDescription());
        assertEquals(View.VISIBLE, ((View) plain.badge).getVisibility());
        assertEquals(app.getColor(R.color.home_item_background), ((ColorDrawable) plain.rootLayout.getBackground()).getColor());
    }

    @Test
    public void darkThemeSettingColoursRows() {
        // Stored before the fragment is shown, since the fragment reads the flag when it creates
        // its adapter.
        app.settings.preferences.edit().putBoolean(Settings.DARK_THEME, true).apply();
        RecyclerView list = (RecyclerView) showExplore(row("_GROUP", "Group", false), row(null, "Item", false)).getView();

        assertEquals(app.getColor(R.color.theme_dark_title), ((HomeListAdapter.GroupViewHolder) holder(list, 0)).titleView.getCurrentTextColor());
        assertEquals(app.getColor(R.color.theme_dark_title), ((HomeListAdapter.ItemViewHolder) holder(list, 1)).titleView.getCurrentTextColor());
    }

    @Test
    public void searchNarrowsRowsAndClearingRestoresThem() {
        ExploreFragment fragment = showExplore(row("_HEADER", null, false), row("_SEARCH", null, false),
                row(null, "Home Loans", false), row(null, "Savings", false), row(null, "loan rates", false));
        ClearableEditText search = ((HomeListAdapter.SearchViewHolder) holder((RecyclerView) fragment.getView(), 1)).searchView;

        // Upper case with spaces around it; the expected result shows the query still matches
        // "Home Loans" and "loan rates" regardless of case.
        search.setText("  LOAN ");
        // Filtering is triggered through the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // Header and search rows stay, with null titles, and "Savings" is filtered out.
        assertEquals(Arrays.asList(null, null, "Home Loans", "loan rates"), titles(fragment));

        // One pixel from the right edge falls inside the clear icon's strip.
        int x = search.getWidth() - 1;
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        // The down event is consumed and the up event clears, so both are needed.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
        assertEquals("", search.getText().toString());
        // Clearing the field brings every row back in its original order.
        assertEquals(Arrays.asList(null, null, "Home Loans", "Savings", "loan rates"), titles(fragment));
    }

    @Test
    public void updatesOneRowOrAllRows() throws Exception {
        HomeItem first = row(null, "One", false, Uri.fromFile(png("u.png", 0xFF0000FF)).toString());
        ExploreFragment fragment = showExplore(first, row(null, "Two", false));
        RecyclerView list = (RecyclerView) fragment.getView();
        List<String> events = record(fragment.adapter);

        // The row is edited in place, so the adapter's list holds the same object with the new
        // title and no thumbnails.
        first.title = "One!";
        first.thumbnails.clear();
        // updateItem rebinds that row: the new title shows and, with no thumbnails, the image view
        // is hidden.
        fragment.adapter.updateItem(first);
        idle();
        assertEquals("One!", ((HomeListAdapter.ItemViewHolder) holder(list, 0)).titleView.getText().toString());
        assertEquals(View.GONE, ((HomeListAdapter.ItemViewHolder) holder(list, 0)).thumbView.getVisibility());

        // A new subtitle changes "One!"; "Two" is gone and "Three" is new.
        HomeItem changed = row(null, "One!", false);
        // The new row matches the adapter's row "One!" by type and title, since first was renamed
        // above, and differs only in this subtitle.
        changed.subtitle = "more";
        events.clear();
        fragment.adapter.updateItems(new ArrayList<>(Arrays.asList(changed, row(null, "Three", false))));
        idle();
        // "Two" is removed and "Three" inserted at position 1, and "One!" is changed for its
        // subtitle, in the order DiffUtil dispatches them.
        assertEquals(Arrays.asList("removed 1+1", "inserted 1+1", "changed 0+1"), events);
        assertEquals("Three", ((HomeListAdapter.ItemViewHolder) holder(list, 1)).titleView.getText().toString());
    }
}
