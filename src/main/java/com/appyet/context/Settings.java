/*
 * Wraps the preference file that holds the app's settings and names its keys, so that ThemeManager
 * and the list adapters read current values.
 */
package com.appyet.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, read from the app's shared preferences each time, so that a change shows
 * on the next bind.
 */
public class Settings {
    public static final String DARK_THEME = "dark_theme";
    /** 1 shows thumbnails as circles; any other value gives rounded corners. */
    public static final String THUMBNAIL_SHAPE = "thumbnail_shape";

    public final SharedPreferences preferences;

    public Settings(Context context) {
        // The package name plus "_preferences" is the name the default shared preferences use, so
        // values stored that way are read here as well.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getThumbnailShape() {
        // A missing key reads as 0, so rounded corners are the default.
        return preferences.getInt(THUMBNAIL_SHAPE, 0);
    }
}
