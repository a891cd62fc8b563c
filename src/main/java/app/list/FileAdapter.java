/*
 * Shows a list of java.io.File objects in a RecyclerView, one row per file inflated from layoutId,
 * with the file's name, last-modified date, a human-readable size and a thumbnail.
 * onBindViewHolder reads each file through getFile and colours the text from the theme manager on
 * every bind. It picks the thumbnail from the MIME type derived from the path: a fixed icon for
 * audio, a Fresco preview for images and video, or a tinted generic icon for anything else. Taps
 * on a row's menu button go to the single ItemClickListener set with setClickListener, and
 * removeFile keeps the list and the RecyclerView's row positions in step.
 */
package app.list;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appyet.context.ApplicationContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.personal.loans.installment.loan.app.R;

import common.ExceptionLogger;
import helper.DateFormatter;
import util.DisplayUtils;
import util.MimeTypeUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ApplicationContext context;
	/**
	 * Raw list whose elements getFile casts to File, so it must hold only File objects; a null
	 * list yields zero rows.
	 */
	public List files;
	public int layoutId;
	public ResizeOptions resizeOptions;

	public FileAdapter(ApplicationContext context, List files, int layoutId) {
		this.context = context;
		this.files = files;
		this.layoutId = layoutId;
		int size = DisplayUtils.dpToPx(context, 150f);
		this.resizeOptions = new ResizeOptions(size, size);
	}
	
	/**
	 * Returns null only when the list itself is null; an out-of-range position throws from the
	 * list's get.
	 */
	public File getFile(int position) {
		if (files != null)
			return (File)files.get(position);
		return null;
	}

	/**
	 * Removes an item 
	 */
	public void removeFile(File item)
	{
		if (files != null && item != null)
		{
			int index = files.indexOf(item);
			if (index >= 0)
			{
				files.remove(index);
				// The rows below the removed one each shift up one position.
				// notifyItemRangeChanged rebinds them so their menu listeners, which capture the
				// bind-time position, report the new indexes.
				notifyItemRemoved(index);
				notifyItemRangeChanged(index, files.size());
			}
		}
	}
	
	public static class FileViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public TextView modifiedView;
		public TextView sizeView;
		public SimpleDraweeView thumbView;
		public ImageView menuButton;

		public FileViewHolder(View v) {
			super(v);
			titleView = (TextView) v.findViewById(com.just.agentweb.R.id.title);
			modifiedView = (TextView) v.findViewById(R.id.modified);
			sizeView = (TextView) v.findViewById(R.id.size);
			thumbView = (SimpleDraweeView) v.findViewById(com.just.agentweb.R.id.icon);
			menuButton = (ImageView) v.findViewById(R.id.context);
		}
	}
	
    @Override
    public int getItemCount() {
        return files != null ? files.size() : 0;
    }
    
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = (LayoutInflater.from(parent.getContext())).inflate(layoutId, parent, false);
		return new FileViewHolder(v);
	}

	/**
	 * Interface for item click listener
	 */
    public static interface ItemClickListener {
        /**
         * Receives the position captured when the row was last bound, and the clicked view, which
         * is the row's menu button.
         */
        public void onItemClick(int position, View item);
    }

    public ItemClickListener clickListener;

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final FileViewHolder holder = (FileViewHolder) viewHolder;

		// Any exception thrown while binding is logged, and the views keep whatever was set on
		// them before the exception.
		try
		{
		// Set click listener for menu button
		holder.menuButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Clicks made before setClickListener is called are ignored.
				if (FileAdapter.this.clickListener != null)
				{
					FileAdapter.this.clickListener.onItemClick(position, v);
				}
			}
		});

		File f = getFile(position);

		// Set color for dark theme
		if (context.themeManager.isDarkTheme())
		{
			holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
			holder.modifiedView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
			holder.sizeView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
		} else { // set color for light theme
			holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
			holder.modifiedView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
			holder.sizeView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
		}

		String title = "";
		if (f != null)
			title = f.getName();
		
		holder.titleView.setText(title);
		
		// The file's modification time in epoch milliseconds is wrapped in a Date for the shared
		// formatter.
		String date = DateFormatter.format(context, new Date(f.lastModified()), null);
		holder.modifiedView.setText(date);
		
		String size = "";
		DecimalFormat df = new DecimalFormat("#.#");
		// Thresholds are strict and shown to one decimal: 1,572,864 bytes is over 1,048,576 and
		// shows as "1.5" plus the megabyte label; 2,000 bytes gives 1.953 and shows as "2" plus
		// the kilobyte label; exactly 1,024 bytes stays "1024" plus the bytes label.
		if (f.length() > 1024 * 1024) {
			size = df.format(f.length() / (1024.0 * 1024.0)) + " " + context.getResources().getString(R.string.megabyte_short);
		} else if (f.length() > 1024) {
			size = df.format(f.length() / 1024.0) + " " + context.getResources().getString(R.string.kilobyte_short);
		} else {
			size = df.format(f.length()) + " " + context.getResources().getString(R.string.bytes);
		}
		holder.sizeView.setText(size);
		
		// Show thumb picture based on file type
		String mime = MimeTypeUtils.getMimeType(f.getPath());
		// A recycled holder may still carry the tint from a generic-file row, so the filter is
		// cleared before the icon is chosen.
		holder.thumbView.clearColorFilter();
		
		if (mime != null)
		{
			// Matching is by substring, and the audio test runs before the image/video test.
			if (mime.contains("audio"))
			{
				holder.thumbView.setImageResource(R.drawable.ic_audio);
			} else if (mime.contains("image") || mime.contains("video"))
			{
				// The request loads the file itself, with local thumbnail previews and progressive
				// rendering turned off.
				final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(f))
						.setLocalThumbnailPreviewsEnabled(false).setProgressiveRenderingEnabled(false).build();
				// Passing the view's current controller as the old one lets Fresco reuse it when
				// this holder is recycled.
				DraweeController draweeController = Fresco.newDraweeControllerBuilder()
						.setOldController(holder.thumbView.getController())
						.setImageRequest(imageRequest)
						.setTapToRetryEnabled(false)
						.setControllerListener(new BaseControllerListener<ImageInfo>()
						{
							@Override
							public void onFailure(String id, Throwable throwable) {
							}

							@Override
							public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
							}

							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
								super.onFinalImageSet(id, imageInfo, anim);
							}
						}).build();
				holder.thumbView.setController(draweeController);
			} else
			{
				// An unrecognised type gets the generic file icon with a colour filter; a null
				// MIME type below gets the same treatment.
				holder.thumbView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
				holder.thumbView.setColorFilter(Color.argb(200, 60, 178, 239));
			}
		} else
		{
			holder.thumbView.setImageResource(R.drawable.ic_insert_drive_file_grey600_24dp);
			holder.thumbView.setColorFilter(Color.argb(200, 60, 178, 239));
		}
		}catch (Exception ex) {
			ExceptionLogger.log(ex);
		}
		
	}
}
