/*
 * Gives the adapter tests a live screen and helpers around it: show puts an adapter in a laid-out
 * RecyclerView, idle and await let queued main-thread work and Fresco's background loads finish,
 * and png, holder and record build inputs and read results. JUnit makes a new instance for each
 * test, so every test gets its own activity.
 */
package app.list;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.view.SimpleDraweeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shows an adapter as the app does: in a RecyclerView laid out in a visible activity, with the
 * ApplicationContext that Robolectric starts from the manifest.
 */
abstract class AdapterTestSupport {
    final ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
    /**
     * setup takes the activity through create, start and resume, so views added to it get laid
     * out.
     */
    final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    RecyclerView show(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Laid out only once it is in the activity, so holders exist after idle has run.
        activity.setContentView(list);
        makeVisible();
        return list;
    }

    /** Robolectric leaves the window hidden, and Fresco loads images only into visible views. */
    void makeVisible() {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, including pending layout and adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to five seconds for Fresco's threads to make the condition true. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds; idling in each round delivers results that
        // Fresco posts back to the main thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more so a condition met in the last round still counts.
        return condition.getAsBoolean();
    }

    static boolean showsImage(SimpleDraweeView view) throws InterruptedException {
        // A hidden view fails at once, without waiting, because && skips the await.
        return view.getVisibility() == View.VISIBLE && await(() -> view.getHierarchy().hasImage());
    }

    File png(String name, int color) throws IOException {
        File file = new File(app.getCacheDir(), name);
        // Creates folders for names with a path part; for a plain name the cache folder already
        // exists.
        file.getParentFile().mkdirs();
        // A 4 by 4 bitmap of one colour is enough for Fresco to decode and show.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static <H extends RecyclerView.ViewHolder> H holder(RecyclerView list, int position) {
        // Unchecked cast to the caller's holder type; null when that position is not laid out.
        return (H) list.findViewHolderForAdapterPosition(position);
    }

    /** Records the adapter's notifications, such as "changed 1+1" or "removed 0+1". */
    static List<String> record(RecyclerView.Adapter adapter) {
        List<String> events = new ArrayList<>();
        // Registered after show in each test, so the first bind is not recorded; only range events
        // are kept, and a full notifyDataSetChanged leaves no entry.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                // notifyItemRangeChanged with or without a payload both end in this overload.
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                events.add("removed " + start + "+" + count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // Moves arrive one item at a time, so the count is left out.
                events.add("moved " + from + ">" + to);
            }
        });
        return events;
    }
}
