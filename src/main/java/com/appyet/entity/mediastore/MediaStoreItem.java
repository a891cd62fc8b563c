/*
 * Plain data holder with public fields and no behaviour.
 */
package com.appyet.entity.mediastore;

/**
 * A row of the local media list: a header (type 0) or a media file.
 */
public class MediaStoreItem {
    public int type;
    public String name;
    /** In milliseconds. */
    public long duration;
    public String path;
    public String thumbnailUrl;
}
