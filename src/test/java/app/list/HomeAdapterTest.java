/*
 * Robolectric tests for HomeAdapter, which turns HomeItem rows into header, group, search and
 * ordinary item views according to each item's type. The tests check how each kind is drawn,
 * refreshing a single item, replacing the whole list and the change events it sends, and how the
 * search field handles keyboard actions and its clear icon in left-to-right and right-to-left
 * layouts.
 */
package app.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.fragment.HomeFragment;
import com.appyet.fragment.HomeFragment.HomeItem;
import com.appyet.view.ClearableEditText;
import com.personal.loans.installment.loan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest extends AdapterTestSupport {

    /**
     * Every row gets badge text "2", so a different badge text can only come from the selected
     * state.
     */
    static HomeItem row(String type, String title, boolean selected, String... thumbnails) {
        HomeItem item = new HomeItem();
        item.type = type;
        item.title = title;
        item.badgeText = "2";
        item.selected = selected;
        item.thumbnails = Arrays.asList(thumbnails);
        return item;
    }

    RecyclerView showRows(HomeItem... items) {
        return show(new HomeAdapter(app, new HomeFragment(), new ArrayList<>(Arrays.asList(items)), R.layout.home_item));
    }

    static String title(RecyclerView list, int position) {
        return ((HomeAdapter.ItemViewHolder) holder(list, position)).titleView.getText().toString();
    }

    @Test
    public void showsHeaderGroupSearchAndItemRows() throws Exception {
        String image = Uri.fromFile(png("h.png", 0xFF0000FF)).toString();
        // A null type or an unrecognised type such as "feed" gives an ordinary item row; only the
        // underscored types pick the special layouts.
        RecyclerView list = showRows(row("_HEADER", null, false), row("_GROUP", "Group", false), row("_SEARCH", null, false),
                row(null, "Chosen", true, image), row("feed", "Plain", false));

        // The header row is laid out 56 pixels tall.
        assertEquals(56, list.getChildAt(0).getHeight());
        HomeAdapter.GroupViewHolder group = holder(list, 1);
        assertEquals("Group", group.titleView.getText().toString());
        ColorDrawable tag = (ColorDrawable) group.itemView.findViewById(R.id.group_title_tag).getBackground();
        assertEquals(app.themeManager.getPrimaryColor(), tag.getColor());
        assertNotNull(((HomeAdapter.SearchViewHolder) holder(list, 2)).searchView);

        HomeAdapter.ItemViewHolder chosen = holder(list, 3);
        assertEquals("Chosen", chosen.titleView.getText().toString());
        // A selected item shows the check sign in place of its badge count, while the unselected
        // row at position 4 keeps "2".
        assertEquals("\u221a", ((View) chosen.badge).getContentDescription());
        assertEquals(app.getColor(R.color.home_item_background_selected), ((ColorDrawable) chosen.rootLayout.getBackground()).getColor());
        assertTrue(showsImage(chosen.thumbView));

        HomeAdapter.ItemViewHolder plain = holder(list, 4);
        assertEquals("2", ((View) plain.badge).getContentDescription());
        assertEquals(View.VISIBLE, ((View) plain.badge).getVisibility());
        assertEquals(app.getColor(R.color.home_item_background), ((ColorDrawable) plain.rootLayout.getBackground()).getColor());
    }

    @Test
    public void refreshesAndReplacesRows() throws Exception {
        HomeItem first = row(null, "One", false, Uri.fromFile(png("r.png", 0xFF0000FF)).toString());
        RecyclerView list = showRows(first, row(null, "Two", false));
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        List<String> events = record(adapter);

        first.title = "One!";
        // With an empty thumbnail list the row hides its thumbnail (GONE) instead of keeping the
        // old image.
        first.thumbnails = new ArrayList<>();
        adapter.refreshItem(first);
        idle();
        assertEquals("One!", title(list, 0));
        assertEquals(View.GONE, ((HomeAdapter.ItemViewHolder) holder(list, 0)).thumbView.getVisibility());

        // "One!" is now selected: the same row, changed; "Two" is gone and "Three" is new.
        events.clear();
        // The replacement rows are new objects, yet "One!" still counts as the existing row, so
        // rows are not matched by reference.
        adapter.replaceItems(new ArrayList<>(Arrays.asList(row(null, "One!", true), row(null, "Three", false))));
        idle();
        // The expected events come in a fixed order: removal first, then insertion, then change.
        assertEquals(Arrays.asList("removed 1+1", "inserted 1+1", "changed 0+1"), events);
        assertEquals("Three", title(list, 1));
    }

    @Test
    public void searchRowHidesKeyboardOnSearchOnly() {
        ClearableEditText search = ((HomeAdapter.SearchViewHolder) holder(showRows(row("_SEARCH", null, false)), 0)).searchView;
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field needs focus before showSoftInput can open the keyboard for it.
        search.requestFocus();
        List<Integer> enterKeys = new ArrayList<>();
        search.setOnKeyListener((v, code, event) -> enterKeys.add(code));

        // An action that is not consumed reaches the field as an Enter key.
        imm.showSoftInput(search, 0);
        // GO is not handled by the search row, so the keyboard stays open and the key listener
        // receives an Enter key.
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertFalse(enterKeys.isEmpty());

        enterKeys.clear();
        // SEARCH is consumed: the keyboard is hidden and no key event reaches the listener.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(enterKeys.isEmpty());

        search.setText("loan");
        // getCompoundDrawables is ordered left, top, right, bottom; in left-to-right text the
        // clear icon sits at index 2 once there is text.
        assertNotNull(search.getCompoundDrawables()[2]);
        assertNull(search.getCompoundDrawables()[0]);
    }

    @Test
    @Config(qualifiers = "ar") // a right-to-left locale
    public void searchRowClearIconIsLeftInRtl() {
        ClearableEditText search = ((HomeAdapter.SearchViewHolder) holder(showRows(row("_SEARCH", null, false)), 0)).searchView;

        search.setText("loan");
        // In the right-to-left locale the same icon moves to index 0, the left side.
        assertNotNull(search.getCompoundDrawables()[0]);
        assertNull(search.getCompoundDrawables()[2]);
    }
}
