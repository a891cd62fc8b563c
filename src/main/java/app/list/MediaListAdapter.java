/*
 * Lists local media files in a RecyclerView, grouped under header rows, using each
 * MediaStoreItem's own type field directly as the view type: 0 means a header and any other value
 * a file row. File rows show the name, the formatted duration and a thumbnail taken from the first
 * of up to three candidate sources that can be loaded. Once a thumbnail load is reported, the
 * file's URI is recorded through ImageCacheUtils, the same helper whose isCached check the other
 * list adapters use.
 */
package app.list;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.appyet.entity.mediastore.MediaStoreItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.personal.loans.installment.loan.app.R;

import common.TimeFormatter;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import util.ImageCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaListAdapter extends RecyclerView.Adapter {
    public final ApplicationContext context;
    public List items;
    public final int itemLayoutId;
    public final ResizeOptions resizeOptions;

    public MediaListAdapter(ApplicationContext context, List items, int itemLayoutId) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;

        // The decode size is a fixed 200 by 200 pixels, not converted from dp.
        this.resizeOptions = new ResizeOptions(200, 200);
    }

    /**
     * A null list gives null; a position outside the list still throws from get.
     */
    public MediaStoreItem getItem(int position) {
        MediaStoreItem result = null;
        if (items != null) {
            result = (MediaStoreItem) items.get(position);
        }
        return result;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        MediaStoreItem item = (MediaStoreItem) items.get(position);
        // The type field is returned unchanged, so onCreateViewHolder and onBindViewHolder must
        // both treat 0 as a header and every other value as a file row.
        return item.type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Goes through getItemViewType so the holder cast matches the class created for the same
        // type code.
        if (getItemViewType(position) == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            holder.titleView.setText(((MediaStoreItem) items.get(position)).name);
        } else {
            final FileViewHolder holder = (FileViewHolder) viewHolder;
            MediaStoreItem item = (MediaStoreItem) items.get(position);
            // A null item hides the name and duration instead of showing stale text from a reused
            // holder.
            if (item != null) {
                holder.nameView.setText(item.name);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.durationView.setText(TimeFormatter.formatDuration(item.duration));
                holder.durationView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
                holder.durationView.setVisibility(View.GONE);
            }

            // Title colours are reapplied on each bind to follow the current dark or light theme.
            if (holder.nameView != null) {
                if (context.themeManager.isDarkTheme()) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                    holder.durationView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                    holder.durationView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
                }
            }

            // Requests in order: the file itself, then its thumbnailUrl when non-empty, then the
            // URL that context.getMediaThumbnailUrl builds from the name. A file with a
            // thumbnailUrl gets three requests, one without gets two.
            List<ImageRequest> images = new ArrayList<>();
            // item.path must be non-null, since the File constructor throws NullPointerException
            // on a null path.
            final Uri fileUri = Uri.fromFile(new File(item.path));

            images.add(ImageRequestBuilder.newBuilderWithSource(fileUri).setResizeOptions(resizeOptions).build());
            if (!TextUtils.isEmpty(item.thumbnailUrl)) {
                images.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.thumbnailUrl)).setResizeOptions(resizeOptions).build());
            }
            images.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(context.getMediaThumbnailUrl(item.name))).setResizeOptions(resizeOptions).build());

            ImageRequest[] requests = images.toArray(new ImageRequest[images.size()]);
            // The old controller is passed so a recycled view's controller can be reused.
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(requests, false)
                            .setTapToRetryEnabled(false)
                            .setOldController(holder.thumbView.getController());
            // When a request has run, the file URI is recorded in ImageCacheUtils under the key made
            // from its string, unless it is already cached. Neither the image origin nor success is
            // checked, so this runs for whichever request ran.
            DraweeController controller = controllerBuilder
                            .setImageOriginListener(new ImageOriginListener() {
                                @Override
                                public void onImageLoaded(String controllerId, int imageOrigin, boolean successful, String ultimateProducerName) {
                                    if (!ImageCacheUtils.isCached(fileUri)) {
                                        ImageCacheUtils.put(ImageCacheUtils.getCacheKey(fileUri.toString()), fileUri.toString());
                                    }
                                }
                            }).build();
            holder.thumbView.setController(controller);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        FileViewHolder holder;

        // Header rows use a fixed layout whose bar tag is tinted with the theme's primary colour
        // at creation.
        if (viewType == 0) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_local_header, viewGroup, false);
            HeaderViewHolder headerHolder = new HeaderViewHolder(v);
            v.findViewById(R.id.group_bar_tag).setBackgroundColor(context.themeManager.getPrimaryColor());

            return headerHolder;
        }

        // Every non-zero type shares the itemLayoutId layout and a FileViewHolder.
        v = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false);
        holder = new FileViewHolder(v);

        return holder;
    }

    /**
     * Looks up its views by id in the itemLayoutId layout, which must contain the name, image and
     * duration ids.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public SimpleDraweeView thumbView;
        public TextView durationView;
        public FileViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.media_file_name);
            thumbView = (SimpleDraweeView) v.findViewById(R.id.media_file_image);
            durationView = (TextView) v.findViewById(R.id.media_folder_duration);
        }
    }

    /**
     * Holds the title view that shows the header item's name.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.group_ba_title);
        }
    }
}
