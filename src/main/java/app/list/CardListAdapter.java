/*
 * Shows a list of card rows in a RecyclerView: rows whose header flag is set get an empty header
 * view, and all other rows get a card with a title, an optional badge and a thumbnail loaded
 * through Fresco. The constructor fixes the thumbnail decode size and the title text size once.
 * onCreateViewHolder styles each new card (badge colours, circular or rounded thumbnail, overlay
 * colour), and onBindViewHolder fills it for a position. The item list is shared with the caller;
 * removeItem and replaceItems edit it in place and then notify the RecyclerView, so the caller's
 * reference stays valid.
 */
package app.list;

import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import badge.BadgeIndicator;
import badge.BadgeIndicatorView;

import chuangyuan.ycj.videolibrary.R;

import com.appyet.context.ApplicationContext;
import com.appyet.fragment.CardListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.card.MaterialCardView;

import common.ExceptionLogger;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.drawee.generic.RoundingParams;
import util.DisplayUtils;
import util.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder to pick the
     * layout and holder class.
     */
    private final static int HEADER = 0;
    private final static int ITEM = 1;
    public ApplicationContext context;
    /**
     * Raw list of CardListFragment.CardItem objects; every accessor casts its elements, so an
     * element of another type throws ClassCastException when it is read.
     */
    public List items;
    public int itemLayoutId;
    public boolean hasTabBar;
    /**
     * Decode size applied to every thumbnail request, computed once in the constructor.
     */
    public ResizeOptions resizeOptions;
    public int textSize;

    public CardListAdapter(ApplicationContext context, List items, int itemLayoutId, boolean hasTabBar) {
        this.context = context;
        this.items = items;
        this.itemLayoutId = itemLayoutId;
        this.hasTabBar = hasTabBar;

        // 144 dp is converted to pixels by DisplayUtils and used as both the width and the height
        // of the decode size.
        int size = DisplayUtils.dpToPx(this.context, 144F);
        this.resizeOptions = new ResizeOptions(size, size);
        textSize = 13;
        if (this.context.getResources().getBoolean(R.bool.is_tablet)) {
            // On tablets the 13 dp title size is scaled by 1.2 and truncated by the int cast: 13 *
            // 1.2 = 15.6, so the size becomes 15.
            textSize = (int)(textSize * 1.2f);
        }
    }

    /**
     * No bounds or null check; callers must pass a valid position in a non-null list.
     */
    public CardListFragment.CardItem getItem(int position) {
        return (CardListFragment.CardItem) items.get(position);
    }

    /**
     * Removes by equality through indexOf, so only the first matching entry goes; a null list, a
     * null item or an item not in the list leaves everything unchanged.
     */
    public void removeItem(CardListFragment.CardItem item) {
        if (items != null && item != null) {
            int pos = items.indexOf(item);
            if (pos >= 0) {
                items.remove(pos);
                // The removal happens before the notification so the adapter count already
                // matches; the range change then refreshes the rows after pos, whose positions
                // have shifted down by one.
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, items.size());
            }
        }
    }

    /**
     * The diff is computed and dispatched, then the shared list is overwritten in place with clear
     * and addAll rather than swapped, so the list object held elsewhere stays the same; newItems
     * must not be that same list object, or clear would empty it before addAll.
     */
    public void replaceItems(List newItems) {
        DiffUtil.Callback diffCallback = new CardDiffCallback(newItems, this.items);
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
    public long getItemId(int position) {
        // First and last rows without an id (header and footer) get fixed negative ids
        if (position == 0 && ((CardListFragment.CardItem) items.get(position)).id == null) {
            return -1;
        } else if (position == items.size() - 1 && ((CardListFragment.CardItem) items.get(position)).id == null) {
            return -2;
        } else {
            // Any row other than a header or footer at the first or last position must carry a
            // non-null id, because it is unboxed to a long here.
            return ((CardListFragment.CardItem) items.get(position)).id;
        }
    }

    @Override
    public int getItemViewType(int position) {
        CardListFragment.CardItem item = (CardListFragment.CardItem) items.get(position);
        // Only the header flag decides the view type; every other row uses the card layout.
        if (item.header) {
            return HEADER;
        }

        return ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardListFragment.CardItem item = (CardListFragment.CardItem) items.get(position);

        // Header rows have nothing to bind; this check mirrors getItemViewType so the cast below
        // only ever sees a CardViewHolder.
        if (item.header) {
            return;
        }

        CardViewHolder cardViewHolder = (CardViewHolder) holder;

        cardViewHolder.titleView.setText(item.title);
        {
            // Colour, size and typeface are set on every bind because holders are reused across
            // rows and the theme can change between binds.
            if (context.themeManager.isDarkTheme()) {
                cardViewHolder.titleView.setTextColor(context.getResources().getColor(com.personal.loans.installment.loan.app.R.color.theme_dark_title));
            } else {
                cardViewHolder.titleView.setTextColor(context.getResources().getColor(com.personal.loans.installment.loan.app.R.color.theme_light_title));
            }
            cardViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            if (context.getResources().getBoolean(R.bool.is_tablet)) {
                cardViewHolder.titleView.setTypeface(null, Typeface.BOLD);
            }
        }

        // A null badge text hides the badge; any other text is set on it.
        if (item.badgeText == null) {
            cardViewHolder.badge.hide(false);
        } else {
            cardViewHolder.badge.setBadgeText(item.badgeText);
        }

        List<ImageRequest> localImages = new ArrayList<>();
        List<ImageRequest> images = new ArrayList<>();
        // Each thumbnail string becomes one request with the shared decode size; a string that
        // fails to parse or build is logged and skipped so the remaining thumbnails can still
        // load.
        if (!item.header && item.thumbnails != null && item.thumbnails.size() > 0) {
            for (String thumbnail : item.thumbnails) {
                try {
                    Uri imageUri = Uri.parse(thumbnail);
                    ImageRequest file = ImageRequestBuilder.newBuilderWithSource(imageUri).setProgressiveRenderingEnabled(false).setResizeOptions(resizeOptions).build();
                    images.add(file);
                    if (ImageCacheUtils.isCached(imageUri)) {
                        localImages.add(file);
                    }
                } catch (Exception ex) {
                    ExceptionLogger.log(ex);
                }
            }
        }

        // Fresco tries the requests in list order and shows the first image it can obtain; passing
        // the old controller lets it reuse the one already attached to a recycled view.
        ImageRequest[] requests = images.toArray(new ImageRequest[images.size()]);
        if (requests.length > 0) {
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(requests, false)
                            .setTapToRetryEnabled(false)
                            .setOldController(cardViewHolder.thumbView.getController());

            DraweeController controller = controllerBuilder.build();
            cardViewHolder.thumbView.setController(controller);
            cardViewHolder.thumbView.setVisibility(View.VISIBLE);
        } else {
            // Rows without thumbnails hide the thumb view; the VISIBLE in the other branch is
            // needed to restore it when a recycled holder moves to a row that has images.
            cardViewHolder.thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        CardViewHolder holder;

        // hasTabBar picks between two header layouts; both produce a plain HeaderViewHolder.
        if (viewType == HEADER) {
            if (hasTabBar) {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(com.personal.loans.installment.loan.app.R.layout.home_list_header_footer, viewGroup, false);
            } else {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(com.personal.loans.installment.loan.app.R.layout.home_list_header_footer_notabbar, viewGroup, false);
            }
            return new HeaderViewHolder(v);
        }

        v = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false);
        holder = new CardViewHolder(v);
        // Badge colours depend only on the theme, so they are set once per holder at creation
        // instead of on every bind.
        holder.badge.setBadgeBackgroundColor(context.themeManager.getBadgeBackgroundColor());
        holder.badge.setBadgeTextColor(context.themeManager.getBadgeTextColor());

        // A thumbnail shape setting of 1 makes the image a circle; any other value gives 10 dp
        // rounded corners. The overlay colour fills the corners outside the rounded shape and is
        // chosen to match the dark or light background.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0);
        if (context.settings.getThumbnailShape() == 1) {
            roundingParams.setRoundAsCircle(true);
        } else {
            roundingParams.setCornersRadius(DisplayUtils.dpToPx(context, 10f));
        }
        if (context.themeManager.isDarkTheme()) {
            roundingParams.setOverlayColor(context.getResources().getColor(com.personal.loans.installment.loan.app.R.color.main_background_dark));
        } else {
            roundingParams.setOverlayColor(context.getResources().getColor(com.personal.loans.installment.loan.app.R.color.card_background_light));
        }
        holder.thumbView.getHierarchy().setRoundingParams(roundingParams);

        return holder;
    }

    /**
     * Looks up its views by id in the itemLayoutId layout, so that layout must contain these ids;
     * a missing id leaves the field null.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView cardView;
        public TextView titleView;
        public TextView subtitleView;
        public SimpleDraweeView thumbView;
        public LinearLayout thumbWrap;
        public BadgeIndicator badge;

        public CardViewHolder(View v) {
            super(v);
            cardView = (MaterialCardView) v.findViewById(com.personal.loans.installment.loan.app.R.id.card_view);
            titleView = (TextView) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_title);
            subtitleView = (TextView) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_subtitle);
            thumbView = (SimpleDraweeView) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_thumb);
            thumbWrap = (LinearLayout) v.findViewById(com.personal.loans.installment.loan.app.R.id.home_item_thumb_wrap);

            // A new badge view is built per holder and attached to the thumbnail wrapper, so each
            // card owns its own badge.
            badge = new BadgeIndicatorView(v.getContext())
                    .setShowShadow(false)
					.setGravityOffset(0, 0, true)
                    .bindTarget(thumbWrap);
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
}
