/*
 * Shows the home list in a RecyclerView with four row kinds chosen from each item's type string: a
 * header, a group title, a search field, and ordinary item rows with a title, a badge, a selection
 * highlight and thumbnails. getItemViewType maps the type string to a view-type code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder repeats the same string
 * checks to choose which holder class to cast to, so all three must stay in step. The item list is
 * shared with the caller: replaceItems overwrites it in place after dispatching a DiffUtil result,
 * and refreshItem re-binds a single row.
 */
package app.list;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import badge.BadgeIndicator;
import badge.BadgeIndicatorView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.HomeFragment;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import common.ExceptionLogger;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {
	/**
	 * View-type codes; each one pairs with a holder class in onCreateViewHolder.
	 */
	private final static int HEADER = 0;
	private final static int ITEM = 1;
	private final static int GROUP = 2;
	private final static int SEARCH = 3;
    public ApplicationContext context;
    public List items;
    public int itemLayoutId;
    public ResizeOptions resizeOptions;
    public int textSize;
    public HomeFragment fragment;

    public HomeAdapter(ApplicationContext context, HomeFragment fragment, List items, int itemLayoutId) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.fragment = fragment;

        // 150 dp is converted to pixels by DisplayUtils and used for both sides of the square
        // thumbnail decode size.
        int size = DisplayUtils.dpToPx(this.context, 150F);
        this.resizeOptions = new ResizeOptions(size, size);

        textSize = 13;
        if (this.context.getResources().getBoolean(R.bool.is_tablet)) {
            // Tablet titles are scaled by 1.2 and truncated: 13 * 1.2 = 15.6, so the size becomes
            // 15.
            textSize = (int)(textSize * 1.2f);
        }
    }

    public HomeFragment.HomeItem getItem(int position) {
        return (HomeFragment.HomeItem) items.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy; edits through it change what is shown without
     * any notification.
     */
    public List getItems() {
        return items;
    }

    /**
     * A null list, a null item or an item not found by equals leaves everything unchanged. The
     * item is passed as the payload, but only the two-argument onBindViewHolder is overridden, so
     * the payload is ignored and the whole row is re-bound.
     */
    public void refreshItem(HomeFragment.HomeItem item) {
    	if (items == null || item == null) {
    		return;
		}

    	int pos = items.indexOf(item);
    	if (pos >= 0) notifyItemChanged(pos, item);
	}

	/**
	 * Dispatches the diff, then refills the same list object with clear and addAll, so the
	 * reference returned by getItems stays valid; newItems must be a different list object, or
	 * clear would empty it first.
	 */
	public void replaceItems(List newItems) {
		DiffUtil.Callback diffCallback = new HomeDiffCallback(newItems, this.items);
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
		diffResult.dispatchUpdatesTo(this);

		this.items.clear();
		this.items.addAll(newItems);
	}

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
		HomeFragment.HomeItem item = (HomeFragment.HomeItem) items.get(position);
		// Type strings are compared with equals after a null check; a null or unrecognised type
		// falls through to ITEM.
		if (item.type != null && item.type.equals("_HEADER")) {
			return HEADER;
		}

		if (item.type != null && item.type.equals("_GROUP")) {
			return GROUP;
		}

		if (item.type != null && item.type.equals("_SEARCH")) {
			return SEARCH;
		}

		return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final HomeFragment.HomeItem item = (HomeFragment.HomeItem) items.get(position);

        // Header rows have nothing to bind; the order of these checks must match getItemViewType
        // so each cast meets the holder class created for that type.
        if (item.type != null && item.type.equals("_HEADER")) {
        	return;
		}

		if (item.type != null && item.type.equals("_GROUP")) {
			GroupViewHolder holder = (GroupViewHolder) viewHolder;
			holder.titleView.setText(item.title);
			return;
		}

		if (item.type != null && item.type.equals("_SEARCH")) {
			final SearchViewHolder holder = (SearchViewHolder) viewHolder;
			// In right-to-left layouts the clear icon goes on the left so it sits at the end of
			// the text.
			if (context.isRtl()) {
				holder.searchView.setClearIconLocation(ClearableEditText.Location.LEFT);
			} else {
				holder.searchView.setClearIconLocation(ClearableEditText.Location.RIGHT);
			}
			// Setting the listener on each bind replaces the one from the row's previous binding.
			// The search action only hides the soft keyboard and returns true to consume the
			// event; any other action returns false so the default handling runs.
			holder.searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(holder.searchView.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});
			holder.searchView.setListener(new ClearableEditText.Listener() {
				@Override
				public void didClearText() {
				}
			});
			return;
		}

		ItemViewHolder holder = (ItemViewHolder) viewHolder;

		// Colour, size and typeface are reapplied on each bind because item holders are reused
		// across rows.
		holder.titleView.setText(item.title);
		{
			if (context.themeManager.isDarkTheme()) {
				holder.titleView.setTextColor(context.getResources().getColor(com.personal.loans.installment.loan.app.R.color.theme_dark_title));
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(com.personal.loans.installment.loan.app.R.color.theme_light_title));
			}
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			if (context.getResources().getBoolean(R.bool.is_tablet)) {
				holder.titleView.setTypeface(null, Typeface.BOLD);
			}
		}

		// This null check runs before the selection check, so the selection branch below decides
		// the final badge text.
		if (item.badgeText == null) {
			holder.badge.hide(false);
		} else {
			holder.badge.setBadgeText(item.badgeText);
		}
		// A selected item shows a fixed mark in the badge and the selected background; an
		// unselected one shows its badge text and the normal background. Both branches set the
		// background because a reused holder may carry the other colour.
		if (item.selected) {
			holder.badge.setBadgeText("\u221a");
			holder.rootLayout.setBackgroundColor(context.getResources()
					.getColor(com.personal.loans.installment.loan.app.R.color.home_item_background_selected));
		} else {
			holder.badge.setBadgeText(item.badgeText);
			holder.rootLayout.setBackgroundColor(context.getResources()
					.getColor(com.personal.loans.installment.loan.app.R.color.home_item_background));
		}

		List<ImageRequest> images = new ArrayList<>();
		// Each thumbnail string becomes one request; one that fails to parse or build is logged
		// and skipped, and the rest are still tried.
		if (item.thumbnails != null && item.thumbnails.size() > 0) {
			for (String thumbnail : item.thumbnails) {
				try {
					images.add(ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbnail)).setProgressiveRenderingEnabled(false).setResizeOptions(resizeOptions).build());
				} catch (Exception ex) {
					ExceptionLogger.log(ex);
				}
			}
		}

		ImageRequest[] requests = images.toArray(new ImageRequest[images.size()]);
		// With no requests the thumb view is hidden.
		if (requests.length > 0) {
			// Fresco shows the first request it can load, in list order; the old controller is
			// passed so the recycled view's controller can be reused.
			PipelineDraweeControllerBuilder controllerBuilder =
					Fresco.newDraweeControllerBuilder()
							.setFirstAvailableImageRequests(requests, false)
							.setTapToRetryEnabled(false)
							.setOldController(holder.thumbView.getController());

			DraweeController controller = controllerBuilder.build();
			holder.thumbView.setController(controller);
			holder.thumbView.setVisibility(View.VISIBLE);
		} else {
			holder.thumbView.setVisibility(View.GONE);
		}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // Header, group and search rows use fixed layouts; only ordinary item rows use
        // itemLayoutId.
        if (viewType == HEADER) {
        	v = LayoutInflater.from(viewGroup.getContext()).inflate(com.personal.loans.installment.loan.app.R.layout.home_list_header_footer, viewGroup, false);
        	return new HeaderViewHolder(v);
		} else if (viewType == GROUP) {
        	v = LayoutInflater.from(viewGroup.getContext()).inflate(com.personal.loans.installment.loan.app.R.layout.explore_home_list_group, viewGroup, false);
        	GroupViewHolder groupHolder = new GroupViewHolder(v);
        	// The group tag is tinted with the theme's primary colour once, when the holder is
        	// created.
        	v.findViewById(com.personal.loans.installment.loan.app.R.id.group_title_tag).setBackgroundColor(context.themeManager.getPrimaryColor());
        	return groupHolder;
		} else if (viewType == SEARCH) {
        	v = LayoutInflater.from(viewGroup.getContext()).inflate(com.personal.loans.installment.loan.app.R.layout.explore_home_list_search, viewGroup, false);
        	return new SearchViewHolder(v);
		}

		v = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false);
		ItemViewHolder holder = new ItemViewHolder(v);
        // These theme badge colours replace the ones set in the ItemViewHolder constructor,
        // because they are applied after it.
        holder.badge.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
        holder.badge.setBadgeTextColor(context.themeManager.getBadgeTextColor());

        return holder;
    }

    /**
     * Looks up its views by id in the itemLayoutId layout; rootLayout receives the selection
     * background and thumbWrap anchors the badge.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public MaterialCardView cardView;
		public RelativeLayout rootLayout;
		public TextView titleView;
		public TextView subtitleView;
		public SimpleDraweeView thumbView;
		public LinearLayout thumbWrap;
		public BadgeIndicator badge;

        public ItemViewHolder(View v) {
            super(v);
            this.cardView = (MaterialCardView) v.findViewById(com.personal.loans.installment.loan.app.R.id.card_view);
			this.rootLayout = (RelativeLayout) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_root);
			this.titleView = (TextView) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_title);
			this.subtitleView = (TextView) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_subtitle);
            this.thumbView = (SimpleDraweeView) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_thumb);
            this.thumbWrap = (LinearLayout) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_thumb_wrap);

            // Each holder gets its own badge with zero padding, text size 17 and fixed colours,
            // attached to the thumbnail wrapper.
            this.badge = new BadgeIndicatorView(v.getContext())
					.setBadgePadding(0, true)
					.setBadgeTextSize(17, true)
					.setBadgeTextColor(v.getContext().getResources().getColor(com.personal.loans.installment.loan.app.R.color.explore_badge_text_color))
					.setBadgeBackgroundColor(v.getContext().getResources().getColor(com.personal.loans.installment.loan.app.R.color.explore_badge_bg_color))
					.setShowShadow(false)
					.setGravityOffset(0, 0, true)
					.bindTarget(this.thumbWrap);
        }
    }

	/**
	 * Holds only the title view that onBindViewHolder fills with the item title.
	 */
	public static class GroupViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;

		public GroupViewHolder(View v) {
			super(v);
			this.titleView = (TextView) v.findViewById(com.personal.loans.installment.loan.app.R.id.group_title);
		}
	}

	/**
	 * Carries no fields because header rows are never bound.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public HeaderViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Holds the clearable search field that onBindViewHolder configures on each bind.
	 */
	public static class SearchViewHolder extends RecyclerView.ViewHolder {
		public ClearableEditText searchView;

		public SearchViewHolder(View v) {
			super(v);
			this.searchView = (ClearableEditText) v.findViewById(com.personal.loans.installment.loan.app.R.id.search_edittext);
		}
	}
}
