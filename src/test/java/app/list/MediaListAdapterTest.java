/*
 * Robolectric tests for MediaListAdapter, which shows media-store entries as header rows or file
 * rows with a name, a formatted duration and a thumbnail. The tests check header colouring,
 * duration text, theme colours, and the order in which thumbnails are looked for: the file itself,
 * then its thumbnail URL, then a file under the app's thumbnails directory.
 */
package app.list;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.Settings;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.personal.loans.installment.loan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import util.ImageCacheUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaListAdapterTest extends AdapterTestSupport {

    /**
     * Type 0 gives a header row and type 1 a file row; the duration is in milliseconds.
     */
    static MediaStoreItem media(int type, String name, long duration, String path, String thumbnailUrl) {
        MediaStoreItem item = new MediaStoreItem();
        item.type = type;
        item.name = name;
        item.duration = duration;
        item.path = path;
        item.thumbnailUrl = thumbnailUrl;
        return item;
    }

    RecyclerView showMedia(MediaStoreItem... items) {
        return show(new MediaListAdapter(app, new ArrayList<>(Arrays.asList(items)), R.layout.media_item));
    }

    @Test
    public void showsHeaderAndMediaRowsAndRecordsLoadedFile() throws Exception {
        File file = png("clip.png", 0xFFFFFF00);
        // 65000 ms is 65 seconds, which is shown as minutes and seconds: 1:05.
        RecyclerView list = showMedia(media(0, "Videos", 0, null, null), media(1, "clip", 65000, file.getPath(), null));

        MediaListAdapter.HeaderViewHolder header = holder(list, 0);
        assertEquals("Videos", header.titleView.getText().toString());
        assertEquals(app.themeManager.getPrimaryColor(), ((ColorDrawable) header.itemView.findViewById(R.id.group_bar_tag).getBackground()).getColor());

        MediaListAdapter.FileViewHolder row = holder(list, 1);
        assertEquals("clip", row.nameView.getText().toString());
        assertEquals("1:05", row.durationView.getText().toString());
        assertEquals(app.getColor(R.color.theme_light_title), row.nameView.getCurrentTextColor());
        assertTrue(showsImage(row.thumbView));
        // The image cache may be filled after binding, so it is polled until the loaded file's Uri
        // appears in it.
        assertTrue(await(() -> ImageCacheUtils.isCached(Uri.fromFile(file))));
    }

    @Test
    public void fallsBackToThumbnailUrlThenAppThumbnail() throws Exception {
        app.settings.preferences.edit().putBoolean(Settings.DARK_THEME, true).apply();
        String thumbnailUrl = Uri.fromFile(png("cover.png", 0xFF00FF00)).toString();
        // The song's path does not exist and its thumbnail URL is empty, so this file under
        // thumbnails, named after the song, is the only image it can show.
        png("thumbnails/song.jpg", 0xFF0000FF);
        RecyclerView list = showMedia(media(1, "movie", 3661000, "/missing/movie.mp4", thumbnailUrl),
                media(1, "song", 1000, "/missing/song.mp3", ""));

        MediaListAdapter.FileViewHolder movie = holder(list, 0);
        // 3661000 ms is 3661 s = 1 h 1 min 1 s, so hours are added: 1:01:01.
        assertEquals("1:01:01", movie.durationView.getText().toString());
        // The dark theme was turned on before binding, so the duration text uses the dark title
        // colour too.
        assertEquals(app.getColor(R.color.theme_dark_title), movie.durationView.getCurrentTextColor());
        assertTrue(showsImage(movie.thumbView));
        MediaListAdapter.FileViewHolder song = holder(list, 1);
        assertTrue(showsImage(song.thumbView));
    }
}
