/*
 * Robolectric tests for FileAdapter, the list of local files with a name, a modified date, a size
 * and an icon or thumbnail on each row. Each test makes real files in the app's files directory,
 * binds them through showFiles, and reads the resulting view holders by position. The tests check
 * size units at each boundary, the icon chosen by file type, click positions after a removal, and
 * the light and dark theme colours.
 */
package app.list;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.Settings;
import com.personal.loans.installment.loan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileAdapterTest extends AdapterTestSupport {

    /**
     * Makes a file of exactly the given length; setLength grows or shrinks it, so reusing a name
     * resizes the earlier file rather than failing. Try-with-resources closes the handle before
     * the adapter reads the length.
     */
    File file(String name, long length) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    /**
     * Copies the files into an ArrayList because Arrays.asList alone is fixed-size, and removeFile
     * and files.set change the adapter's list.
     */
    RecyclerView showFiles(File... files) {
        return show(new FileAdapter(app, new ArrayList<>(Arrays.asList(files)), R.layout.file_item));
    }

    /**
     * Reads the top-left pixel of the icon bitmap; it throws ClassCastException on rows showing a
     * loaded thumbnail, so use it only on icon rows.
     */
    static int iconColor(FileAdapter.FileViewHolder row) {
        return ((BitmapDrawable) row.thumbView.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void showsFileRows() throws Exception {
        File picture = png("picture.png", 0xFF00FF00);
        Date modified = new Date(1700000000000L);
        picture.setLastModified(modified.getTime());
        RecyclerView list = showFiles(picture, file("song.mp3", 2048));

        FileAdapter.FileViewHolder row = holder(list, 0);
        assertEquals("picture.png", row.titleView.getText().toString());
        // Only the prefix is compared, because the shown text may add more after the locale's date
        // format.
        assertTrue(row.modifiedView.getText().toString().startsWith(DateFormat.getDateFormat(app).format(modified)));
        // The PNG's length depends on its encoding, so it is read back; the expected text assumes
        // it stays in the plain bytes range.
        assertEquals(picture.length() + " bytes", row.sizeView.getText().toString());
        assertEquals(app.getColor(R.color.theme_light_title), row.titleView.getCurrentTextColor());
        assertEquals(app.getColor(R.color.theme_light_footer), row.sizeView.getCurrentTextColor());
        assertTrue(showsImage(row.thumbView));

        FileAdapter.FileViewHolder song = holder(list, 1);
        // 2048 bytes is over the 1024 edge, so it shows as 2048 / 1024 = 2 KB.
        assertEquals("2 KB", song.sizeView.getText().toString());
        assertEquals(0xFFFF8F00, iconColor(song));
    }

    @Test
    public void menuButtonReportsPositionAndRemoveFileDropsRow() throws Exception {
        File first = file("a.txt", 1);
        RecyclerView list = showFiles(first, file("b.txt", 1));
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        List<Integer> clicked = new ArrayList<>();
        adapter.setClickListener((position, item) -> clicked.add(position));

        ((FileAdapter.FileViewHolder) holder(list, 1)).menuButton.performClick();
        // Removing the first file shifts b.txt from position 1 to 0, so the second click must
        // report 0: the listener takes the position at click time, not at bind time.
        adapter.removeFile(first);
        // Lets the RecyclerView lay out the removal before holder(list, 0) is read.
        idle();
        FileAdapter.FileViewHolder row = holder(list, 0);
        row.menuButton.performClick();

        assertEquals(Arrays.asList(1, 0), clicked);
        assertEquals(1, adapter.getItemCount());
        assertEquals("b.txt", row.titleView.getText().toString());
    }

    @Test
    public void sizesSwitchUnitsAboveEachEdge() throws Exception {
        // 1024 stays in bytes, 1025 becomes 1 KB, 1048576 stays 1024 KB, and 1572864 / 1048576 =
        // 1.5 MB.
        RecyclerView list = showFiles(file("1.bin", 1024), file("2.bin", 1025), file("3.bin", 1024 * 1024), file("4.bin", 1572864));

        List<String> sizes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            sizes.add(((FileAdapter.FileViewHolder) holder(list, i)).sizeView.getText().toString());
        }
        assertEquals(Arrays.asList("1024 bytes", "1 KB", "1024 KB", "1.5 MB"), sizes);
    }

    @Test
    public void iconFollowsMimeType() throws Exception {
        RecyclerView list = showFiles(file("clip.mp4", 1), file("notes.txt", 1), file("data.unknownext", 1), file("song.ogg", 1));

        FileAdapter.FileViewHolder video = holder(list, 0);
        assertNotNull(video.thumbView.getController());
        for (int i = 1; i <= 2; i++) {
            FileAdapter.FileViewHolder other = holder(list, i);
            assertEquals(0xFF757575, iconColor(other));
            assertNotNull(other.thumbView.getColorFilter());
        }
        assertEquals(0xFFFF8F00, iconColor(holder(list, 3)));

        // The generic file's holder, rebound to an audio file, loses the tint.
        FileAdapter adapter = (FileAdapter) list.getAdapter();
        FileAdapter.FileViewHolder generic = holder(list, 1);
        // With no item animator, notifyItemChanged rebinds the same holder in place; the default
        // animator would bind the change to a new holder and leave the old one unchanged.
        list.setItemAnimator(null);
        adapter.files.set(1, file("tune.mp3", 1));
        adapter.notifyItemChanged(1);
        idle();
        assertNull(generic.thumbView.getColorFilter());
    }

    @Test
    public void darkThemeColoursRows() throws Exception {
        app.settings.preferences.edit().putBoolean(Settings.DARK_THEME, true).apply();
        FileAdapter.FileViewHolder row = holder(showFiles(file("a.txt", 1)), 0);

        assertEquals(app.getColor(R.color.theme_dark_title), row.titleView.getCurrentTextColor());
        assertEquals(app.getColor(R.color.theme_dark_footer), row.modifiedView.getCurrentTextColor());
    }
}
