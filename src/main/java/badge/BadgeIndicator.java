/*
 * Declares the badge's styling setters, its placement over a target view, and the text that
 * decides whether it shows at all.
 */
package badge;

import android.view.View;

/**
 * A small badge with a text, shown over a corner of a target view. Each call returns the badge,
 * so that calls chain.
 */
public interface BadgeIndicator {
    /**
     * With isDp true the value is in density-independent pixels, with false in raw pixels; the
     * other isDp setters take the flag the same way.
     */
    BadgeIndicator setBadgePadding(float padding, boolean isDp);

    BadgeIndicator setBadgeTextSize(float size, boolean isDp);

    BadgeIndicator setBadgeTextColor(int color);

    BadgeIndicator setBadgeBackgroundColor(int color);

    BadgeIndicator setShowShadow(boolean showShadow);

    /**
     * The offsets move the badge in from the target's corner along each axis.
     */
    BadgeIndicator setGravityOffset(float offsetX, float offsetY, boolean isDp);

    BadgeIndicator bindTarget(View target);

    /** Shows the text; an empty text shows no badge. */
    BadgeIndicator setBadgeText(String text);

    /** Takes the badge off screen until the next setBadgeText. */
    BadgeIndicator hide(boolean animate);
}
