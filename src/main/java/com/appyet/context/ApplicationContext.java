/*
 * Sets up the process-wide pieces when the app starts: Fresco's image pipeline first, then the
 * settings and the theme manager that screens reach by casting the application context.
 * ThemeManager reads settings through this object on each call, so settings must be assigned
 * before any theme query.
 */
package com.appyet.context;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;

/**
 * The app's Application: starts Fresco and holds the theme manager and the user's settings.
 */
public class ApplicationContext extends Application {
    public Settings settings;
    public ThemeManager themeManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Images are held in Java heap memory, which needs no native library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        settings = new Settings(this);
        themeManager = new ThemeManager(this);
    }

    public boolean isRtl() {
        // True when the current configuration lays views out from right to left.
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The URI of the thumbnail image kept for a media item, named after it, in the app's cache
     * folder.
     */
    public String getMediaThumbnailUrl(String name) {
        // Example: the name "clip" gives a file URI ending in thumbnails/clip.jpg under the cache
        // folder; no file is created here.
        return Uri.fromFile(new File(new File(getCacheDir(), "thumbnails"), name + ".jpg")).toString();
    }
}
