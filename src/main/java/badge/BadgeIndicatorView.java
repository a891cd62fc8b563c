/*
 * Renders a rounded count badge as a full-size overlay: bindTarget wraps the target and this view
 * together in a FrameLayout so the overlay covers it, the setters store sizes in pixels and
 * colours in two paints, and onDraw measures the text on every draw to size the shape.
 * setBadgeText decides visibility, so the view stays GONE, and draws nothing, until a non-empty
 * text arrives.
 */
package badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws its text in a rounded badge over the top right corner of the target view it is bound
 * to. The text is also the view's content description.
 */
public class BadgeIndicatorView extends View implements BadgeIndicator {
    /**
     * Fills the badge shape; the optional shadow is set on this paint too.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    /**
     * Null or empty means no badge is drawn.
     */
    private String text;
    /**
     * Padding and both offsets are held in pixels; the setters convert from dp before storing.
     */
    private float padding;
    private float offsetX;
    private float offsetY;

    public BadgeIndicatorView(Context context) {
        // Defaults are 11 dp text and 4 dp padding, converted with this screen's density, so the
        // badge has the same physical size across devices.
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(toPx(11, true));
        padding = toPx(4, true);
        // Starts hidden so a freshly bound badge shows nothing until setBadgeText gets a non-empty
        // text.
        setVisibility(GONE);
    }

    private float toPx(float value, boolean isDp) {
        // Example: 4 dp at a density of 2 gives 8 px; with isDp false the value passes through
        // unchanged.
        return isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) : value;
    }

    @Override
    public BadgeIndicator setBadgePadding(float padding, boolean isDp) {
        this.padding = toPx(padding, isDp);
        // Each setter invalidates, so the next draw uses the new value.
        invalidate();
        return this;
    }

    @Override
    public BadgeIndicator setBadgeTextSize(float size, boolean isDp) {
        textPaint.setTextSize(toPx(size, isDp));
        invalidate();
        return this;
    }

    @Override
    public BadgeIndicator setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public BadgeIndicator setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public BadgeIndicator setShowShadow(boolean showShadow) {
        if (showShadow) {
            // Blur radius of 2 dp, shifted 1 dp down, so the shadow falls below the shape.
            backgroundPaint.setShadowLayer(toPx(2, true), 0, toPx(1, true), 0x55000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    public BadgeIndicator setGravityOffset(float offsetX, float offsetY, boolean isDp) {
        this.offsetX = toPx(offsetX, isDp);
        this.offsetY = toPx(offsetY, isDp);
        invalidate();
        return this;
    }

    /**
     * Puts the target in a frame in its place, with this badge over it.
     */
    @Override
    public BadgeIndicator bindTarget(View target) {
        // The target must already sit in a ViewGroup; otherwise parent is null and the call fails.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // Removed before the frame is added so the frame can take the same index and keep the
        // order of siblings.
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        // The frame takes over the target's own layout params, so it fills exactly the target's
        // old slot.
        parent.addView(frame, index, target.getLayoutParams());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so it is drawn on top; both fill the frame, which makes getWidth
        // in onDraw equal to the target's width.
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public BadgeIndicator setBadgeText(String text) {
        this.text = text;
        setContentDescription(text);
        // Visibility follows the text: null or empty gives GONE, anything else VISIBLE.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public BadgeIndicator hide(boolean animate) {
        // Clears the text, which hides the view and clears its content description through
        // setBadgeText.
        return setBadgeText(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Example: ascent -10, descent 3 and padding 4 give a height of 21 px.
        float height = metrics.descent - metrics.ascent + 2 * padding;
        // Width never falls below height, so a short text gets a circle and a longer one a pill;
        // in the example, a text 6 px wide gives 14, raised to 21.
        float width = Math.max(height, textPaint.measureText(text) + 2 * padding);
        // The shape hugs the top right corner, moved left by offsetX and down by offsetY.
        float right = getWidth() - offsetX;
        badgeRect.set(right - width, offsetY, right, offsetY + height);
        // A corner radius of half the height rounds the short sides fully.
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        // Ascent is negative, so subtracting half of ascent plus descent puts the middle of the
        // glyphs on the shape's centre line.
        canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
