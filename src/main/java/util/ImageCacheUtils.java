/*
 * Keeps a process-wide, thread-safe map of image keys: callers make a key with getCacheKey and
 * record it with put, and isCached later makes the same key from a URI's string to look it up.
 * Only the presence of a key matters to isCached; no stored value is read here.
 */
package util;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, in memory, which image URIs were loaded. A URI counts as cached once it was put
 * under the key made from its string.
 */
public class ImageCacheUtils {
    private static final Map<String, String> cache = new ConcurrentHashMap<>();

    public static String getCacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive, and %032x pads with leading zeros, so every key
            // is 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException ex) {
            // Every Java platform must provide MD5, so this only rethrows a case that cannot
            // occur, as an unchecked exception.
            throw new IllegalStateException(ex);
        }
    }

    public static void put(String key, String value) {
        cache.put(key, value);
    }

    public static boolean isCached(Uri uri) {
        return cache.containsKey(getCacheKey(uri.toString()));
    }
}
