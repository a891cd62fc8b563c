/*
 * Answers theme questions at the moment they are asked: the dark flag comes straight from the
 * stored settings, and the colours from resources.
 */
package com.appyet.context;

import com.personal.loans.installment.loan.app.R;

/**
 * The theme the user chose in the settings, and the colours the lists take from it.
 */
public class ThemeManager {
    private final ApplicationContext context;

    public ThemeManager(ApplicationContext context) {
        this.context = context;
    }

    public boolean isDarkTheme() {
        // Read on every call with a default of false, so a fresh install uses the light theme and
        // a changed setting counts from the next call.
        return context.settings.preferences.getBoolean(Settings.DARK_THEME, false);
    }

    public int getPrimaryColor() {
        return context.getResources().getColor(R.color.primary);
    }

    public int getBadgeBackgroundColor() {
        return context.getResources().getColor(R.color.badge_background);
    }

    public int getBadgeTextColor() {
        return context.getResources().getColor(R.color.badge_text);
    }
}
