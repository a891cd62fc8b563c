/*
 * Checks CardListAdapter against a live RecyclerView: how header and card rows look, which ids
 * they get, which notifications removeItem and replaceItems send, and how the theme, thumbnail
 * shape and screen size change a bound row. The constructor takes the application, a mutable list
 * of cards, a layout and a flag that, in these tests, makes the leading header 56 pixels tall
 * instead of 8.
 */
package app.list;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.Settings;
import com.appyet.fragment.CardListFragment.CardItem;
import com.facebook.drawee.generic.RoundingParams;
import com.personal.loans.installment.loan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardListAdapterTest extends AdapterTestSupport {

    static CardItem card(Long id, String title, String badgeText, String... thumbnails) {
        CardItem item = new CardItem();
        item.id = id;
        // Rows without an id are the header and footer rows, so the header flag follows from the
        // id.
        item.header = id == null;
        item.title = title;
        item.badgeText = badgeText;
        item.thumbnails = Arrays.asList(thumbnails);
        return item;
    }

    List<CardItem> cards(CardItem... items) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
        return new ArrayList<>(Arrays.asList(items));
    }

    @Test
    public void showsHeaderAndCardRows() throws Exception {
        // A real PNG on disk, as a file URI, so Fresco has an image it can load.
        String image = Uri.fromFile(png("a.png", 0xFFFF0000)).toString();
        // Header, card, footer; the card's first thumbnail names a file that does not exist and
        // its second the PNG, and the row must still end up showing an image.
        CardListAdapter adapter = new CardListAdapter(app, cards(card(null, null, null),
                card(7L, "Loans", "3", "file:///missing.png", image), card(null, null, null)), R.layout.home_item, true);
        RecyclerView list = show(adapter);

        // With the last constructor argument true, the leading header row is 56 pixels tall.
        assertEquals(56, list.getChildAt(0).getHeight());
        CardListAdapter.CardViewHolder row = holder(list, 1);
        assertEquals("Loans", row.titleView.getText().toString());
        // No dark-theme setting is stored, so the light title colour and the 13 px size apply.
        assertEquals(app.getColor(R.color.theme_light_title), row.titleView.getCurrentTextColor());
        assertEquals(13f, row.titleView.getTextSize(), 0f);
        assertEquals("3", ((View) row.badge).getContentDescription());
        assertEquals(View.VISIBLE, ((View) row.badge).getVisibility());
        // showsImage waits for Fresco's background load, for up to five seconds.
        assertTrue(showsImage(row.thumbView));
        // The thumbnail shape is unset, so it reads as 0 and thumbnails get rounded corners, not
        // circles.
        assertFalse(row.thumbView.getHierarchy().getRoundingParams().getRoundAsCircle());
        // The card keeps its own id, the leading header gets -1 and the footer -2.
        assertEquals(Arrays.asList(-1L, 7L, -2L), Arrays.asList(adapter.getItemId(0), adapter.getItemId(1), adapter.getItemId(2)));
    }

    @Test
    public void removesAndReplacesCards() {
        CardItem first = card(1L, "One", null);
        CardListAdapter adapter = new CardListAdapter(app, cards(first, card(2L, "Two", null)), R.layout.home_item, false);
        RecyclerView list = show(adapter);
        // Recording starts after the first layout, so only the updates below are seen.
        List<String> events = record(adapter);

        // Removes by the item object itself.
        adapter.removeItem(first);
        // idle lets the list lay out again, so position 0 now holds card 2.
        idle();
        assertEquals("Two", ((CardListAdapter.CardViewHolder) holder(list, 0)).titleView.getText().toString());

        // Card 2 keeps its id and contents, card 3 is new.
        events.clear();
        adapter.replaceItems(cards(card(2L, "Two", null), card(3L, "Three", null)));
        idle();
        // Card 2 matches by id with equal contents, so the only event is the insertion of card 3
        // at position 1.
        assertEquals(Arrays.asList("inserted 1+1"), events);
        assertEquals("Three", ((CardListAdapter.CardViewHolder) holder(list, 1)).titleView.getText().toString());

        // The same id with another title is the same card, changed.
        events.clear();
        adapter.replaceItems(cards(card(2L, "Two!", null), card(3L, "Three", null)));
        // Notifications are sent during replaceItems itself, so no idle is needed before checking
        // them.
        assertEquals(Arrays.asList("changed 0+1"), events);
    }

    @Test
    public void hidesEmptyBadgeAndThumbAndLabelsLoneHeader() {
        CardListAdapter adapter = new CardListAdapter(app, cards(card(null, null, null), card(5L, "Plain", null)), R.layout.home_item, false);
        RecyclerView list = show(adapter);

        // With the flag false the header is 8 pixels tall.
        assertEquals(8, list.getChildAt(0).getHeight());
        CardListAdapter.CardViewHolder row = holder(list, 1);
        // A null badge text hides the badge, and an empty thumbnail list hides the image view.
        assertEquals(View.GONE, ((View) row.badge).getVisibility());
        assertEquals(View.GONE, row.thumbView.getVisibility());
        // A lone header row, with no card or footer after it, still gets -1.
        assertEquals(-1L, new CardListAdapter(app, cards(card(null, null, null)), R.layout.home_item, false).getItemId(0));
    }

    @Test
    public void takesDarkThemeAndCircleSettingsOnNextBind() {
        // apply updates the in-memory preferences at once, so the adapter reads the new values
        // when it binds rows in show.
        app.settings.preferences.edit().putBoolean(Settings.DARK_THEME, true).putInt(Settings.THUMBNAIL_SHAPE, 1).apply();
        RecyclerView list = show(new CardListAdapter(app, cards(card(5L, "Dark", null)), R.layout.home_item, false));

        CardListAdapter.CardViewHolder row = holder(list, 0);
        assertEquals(app.getColor(R.color.theme_dark_title), row.titleView.getCurrentTextColor());
        RoundingParams rounding = row.thumbView.getHierarchy().getRoundingParams();
        // Thumbnail shape 1 gives circles, with the corners outside the circle painted in the dark
        // background colour.
        assertTrue(rounding.getRoundAsCircle());
        assertEquals(app.getColor(R.color.main_background_dark), rounding.getOverlayColor());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTitlesAreLargerAndBold() {
        RecyclerView list = show(new CardListAdapter(app, cards(card(5L, "Tablet", null)), R.layout.home_item, false));

        CardListAdapter.CardViewHolder row = holder(list, 0);
        // On such screens titles are 15 px and bold, against 13 px on a phone.
        assertEquals(15f, row.titleView.getTextSize(), 0f);
        assertEquals(Typeface.BOLD, row.titleView.getTypeface().getStyle());
    }
}
