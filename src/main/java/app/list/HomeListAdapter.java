/*
 * Feeds a RecyclerView from a list of ExploreFragment.HomeItem entries, whose type string selects
 * one of four row kinds: header spacer, group title, search box or normal item card.
 * getItemViewType maps the type to a view-type number, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder checks the type string again to fill it, so all three must agree.
 * Normal items show a title, a badge that becomes a check mark when selected, and the first
 * loadable of their thumbnail URLs. The search row forwards submitted or cleared queries to the
 * owning fragment, and updateItems swaps in new content through DiffUtil.
 */
package app.list;

import android.app.Service;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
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

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.ExploreFragment;
import com.appyet.view.ClearableEditText;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;
import com.personal.loans.installment.loan.app.R;

import badge.BadgeIndicator;
import badge.BadgeIndicatorView;
import common.ExceptionLogger;
import util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeList adapter. Support tablet/phone mode, header, footer and item views.
 * Header / footer		: Empty space
 * Item					: Normal collection item
 *
 */
public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public ApplicationContext context;
	/**
	 * Raw list of ExploreFragment.HomeItem; getItem, getItemViewType and onBindViewHolder all cast
	 * elements without checks.
	 */
	public List items;
	public int layoutId;
	/**
	 * Fixed at construction and read only while binding; row creation reads badge and tag colours
	 * from the theme manager instead.
	 */
	public boolean darkTheme; // is dark theme support
	public ExploreFragment fragment; // holding fragment to call search function from search text view
	public boolean showTabBar; // is tabbar support
	/**
	 * A square of 150 dp in pixels, applied to every thumbnail request so images are decoded near
	 * display size.
	 */
	public ResizeOptions resizeOptions;
	public int textSize; // Text size, will be increased for tablet
	
	public HomeListAdapter(ApplicationContext context, ExploreFragment fragment, List items, int layoutId, boolean showTabBar, boolean darkTheme) {
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		this.darkTheme = darkTheme;
		this.fragment = fragment;
		this.showTabBar = showTabBar;
		int size = DisplayUtils.dpToPx(context, 150f);
		this.resizeOptions = new ResizeOptions(size, size);
		this.textSize = 13;
		
		// On tablets the text size is scaled by 1.2 and truncated: 13 × 1.2 = 15.6 becomes 15.
		if (context.getResources().getBoolean(chuangyuan.ycj.videolibrary.R.bool.is_tablet))
			textSize = (int)(textSize * 1.2f); 
	}
	
	public ExploreFragment.HomeItem getItem(int position) {
		// The position must lie within items; nothing is checked.
		return (ExploreFragment.HomeItem)items.get(position);
	}
	
	/**
	 * Update an item 
	 */
	public void updateItem(ExploreFragment.HomeItem item)
	{
		if (items != null && item != null)
		{
			// The row is found with indexOf, so the argument must equal an element of items. The
			// item is passed as the change payload.
			int index = items.indexOf(item);
			if (index >= 0)
				notifyItemChanged(index, item);
		}
	}
	
	/**
	 * Update items
	 */
	public void updateItems(List newItems)
	{
		// The diff between the new list and the current one is dispatched first, then the existing
		// list object is cleared and refilled, so the adapter keeps the same List reference.
		final HomeItemDiffCallback diffCallback = new HomeItemDiffCallback(newItems, items);
		final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
		diffResult.dispatchUpdatesTo(this);
		items.clear();
		items.addAll(newItems);
	}
	
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
	
	@Override
	public int getItemViewType(int position) {
		// View types: header 0, normal item 1, group 2, search 3. onCreateViewHolder branches on
		// these numbers.
		ExploreFragment.HomeItem item = (ExploreFragment.HomeItem)items.get(position);
		if (item.type != null && item.type.equals("_HEADER"))
			return 0;
		else if (item.type != null && item.type.equals("_GROUP"))
			return 2;
		else if (item.type != null && item.type.equals("_SEARCH"))
			return 3;
		// A null or unrecognised type is treated as a normal item.
		return 1;
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View v) {
			super(v);
		}
	}
	
	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public RelativeLayout rootLayout;
		public MaterialCardView cardView;
		public TextView titleView;
		public TextView subtitleView;
		public SimpleDraweeView thumbView;
		public LinearLayout thumbWrap;
		public BadgeIndicator badge;

		public ItemViewHolder(View v) {
			super(v);
			rootLayout = (RelativeLayout) v.findViewById(R.id.home_item_root);
			cardView = (MaterialCardView) v.findViewById(R.id.card_view);
			titleView = (TextView) v.findViewById(R.id.home_item_title);
			subtitleView = (TextView) v.findViewById(R.id.home_item_subtitle);
			thumbView = (SimpleDraweeView) v.findViewById(R.id.home_item_thumb);
			thumbWrap = (LinearLayout) v.findViewById(R.id.home_item_thumb_wrap);
			// The badge is attached to the thumbnail wrapper with resource colours;
			// onCreateViewHolder then replaces both colours with the theme manager's.
			badge = new BadgeIndicatorView(v.getContext())
					.setBadgePadding(0f, true)
					.setBadgeTextSize(17f, true)
					.setBadgeTextColor(v.getContext().getResources().getColor(R.color.explore_badge_text_color))
					.setBadgeBackgroundColor(v.getContext().getResources().getColor(R.color.explore_badge_bg_color))
					.setShowShadow(false)
					.setGravityOffset(0f, 0f, true)
					.bindTarget(thumbWrap);
		}
	}

	public static class GroupViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;

		public GroupViewHolder(View v) {
			super(v);
			titleView = (TextView) v.findViewById(R.id.group_title);
		}
	}

	public static class SearchViewHolder extends RecyclerView.ViewHolder {
		public ClearableEditText searchView;

		public SearchViewHolder(View v) {
			super(v);
			searchView = (ClearableEditText) v.findViewById(R.id.search_edittext);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Header
		if (viewType == 0) {
			// The header is empty space whose layout depends on whether a tab bar is shown.
			int layoutId = R.layout.home_list_header_footer_notabbar;
			if (showTabBar)
				layoutId = R.layout.home_list_header_footer;
			View v = (LayoutInflater.from(parent.getContext())).inflate(layoutId, parent, false);
			return new HeaderViewHolder(v);
		} else if (viewType == 2) { // Group
			View v = (LayoutInflater.from(parent.getContext())).inflate(R.layout.explore_home_list_group, parent, false);
			View tag = v.findViewById(R.id.group_title_tag);
			// The tag colour is set only when the holder is created, not on each bind.
			tag.setBackgroundColor(context.themeManager.getPrimaryColor());
			return new GroupViewHolder(v);
		} else if (viewType == 3) { // Search
			View v = (LayoutInflater.from(parent.getContext())).inflate(R.layout.explore_home_list_search, parent, false);
			return new SearchViewHolder(v);
		}
		
		// Normal Item
		View v = (LayoutInflater.from(parent.getContext())).inflate(layoutId, parent, false);
		ItemViewHolder holder = new ItemViewHolder(v);

		// Setup badge
		holder.badge.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
		holder.badge.setBadgeTextColor(context.themeManager.getBadgeTextColor());
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		ExploreFragment.HomeItem item = (ExploreFragment.HomeItem)items.get(position);

		if (item.type != null && item.type.equals("_HEADER")) {
			// Header needs no binding
		} else if (item.type != null && item.type.equals("_GROUP")) {
			GroupViewHolder holder = (GroupViewHolder) viewHolder;
			holder.titleView.setText(item.title);
			if (darkTheme)
				holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
			else
				holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
		} else if (item.type != null && item.type.equals("_SEARCH")) {
			final SearchViewHolder holder = (SearchViewHolder) viewHolder;
			// The clear icon goes on the leading side for right-to-left layouts and on the
			// trailing side otherwise.
			if (context.isRtl())
				holder.searchView.setClearIconLocation(ClearableEditText.Location.LEFT);
			else
				holder.searchView.setClearIconLocation(ClearableEditText.Location.RIGHT);
			// Both listeners are set again on every bind, replacing those left on a recycled
			// holder.
			holder.searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// On the keyboard's search action, the trimmed text goes to the fragment and
					// the keyboard is hidden. Returning true consumes the action; any other action
					// returns false and gets default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						fragment.search(v.getText().toString().trim());
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(holder.searchView.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});
			holder.searchView.setListener(new ClearableEditText.Listener() {

				@Override
				public void didClearText() {
					// Clearing the field searches with null.
					fragment.search(null);
				}
			});
			// Set color for dark theme
			if (darkTheme)
			{
				holder.searchView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
			} else { //light theme
				holder.searchView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
			}
		} else { // Normal item data
			final ItemViewHolder holder = (ItemViewHolder) viewHolder;

			holder.titleView.setText(item.title);

			// Set color for dark theme
			if (darkTheme)
			{
				holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_dark_title));
				holder.subtitleView.setTextColor(context.getResources().getColor(R.color.theme_dark_footer));
			} else { // set color for light theme
				holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_light_title));
				holder.subtitleView.setTextColor(context.getResources().getColor(R.color.theme_light_footer));
			}
			
			// Size is in density-independent units, using the value fixed in the constructor.
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);		
			
			// If tablet, show text bold. If not, show normal
			if (context.getResources().getBoolean(chuangyuan.ycj.videolibrary.R.bool.is_tablet))
				holder.titleView.setTypeface(null, Typeface.BOLD);	

			// Sub-title stays hidden; its text is set when present
			if (TextUtils.isEmpty(item.subtitle))
				holder.subtitleView.setVisibility(View.GONE);
			else {
				holder.subtitleView.setVisibility(View.GONE);
				holder.subtitleView.setText(item.subtitle);
			}

			// Show/hide and update badge content
			if (item.badgeText == null)
				holder.badge.hide(false);
			else
				holder.badge.setBadgeText(item.badgeText);	
			
			// The selected state is applied after badgeText, so it decides what the badge ends
			// with: a check mark when selected, otherwise the item's own badgeText.
			if (item.selected)
			{
				holder.badge.setBadgeText("√");
				holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background_selected));
			} else {
				holder.badge.setBadgeText(item.badgeText);
				holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.home_item_background));
			}

			// Show list of thumbnails if contains any	
			List<ImageRequest> requestList = new ArrayList<ImageRequest>();
			if (item.thumbnails != null && item.thumbnails.size() > 0)
			{
				for (String thumbUrl : item.thumbnails)
				{
					// A URL that fails to build into a request is logged and skipped, so the
					// remaining URLs are still tried.
					try
					{
						final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(thumbUrl))
								.setProgressiveRenderingEnabled(false).setResizeOptions(resizeOptions).build();
						requestList.add(imageRequest);
					}catch (Exception ex){
						ExceptionLogger.log(ex);
					}
				}
			}
			// If no URL produced a request, the array is empty and the thumbnail is hidden below.
			ImageRequest[] imageRequests = requestList.toArray(new ImageRequest[requestList.size()]);
			
			// Load the first available thumbnail
			if (imageRequests.length > 0)
			{
				// Fresco tries the requests in order and displays the first one that is available.
				// Tap-to-retry is off.
				PipelineDraweeControllerBuilder requestBuilder = Fresco.newDraweeControllerBuilder()
						.setFirstAvailableImageRequests(imageRequests, false)
						.setTapToRetryEnabled(false);

				DraweeController draweeController = requestBuilder.setOldController(holder.thumbView.getController()).build();
				holder.thumbView.setController(draweeController);	
				// Visibility is restored here because a recycled holder may have been hidden by an
				// item without thumbnails.
				holder.thumbView.setVisibility(View.VISIBLE);
			} else
				holder.thumbView.setVisibility(View.GONE);
		}
		
	}
}
