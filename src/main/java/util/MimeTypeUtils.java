/*
 * Guesses a file's MIME type from its name through the platform's MimeTypeMap.
 */
package util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeUtils {

    /**
     * The MIME type for the extension of the file's name, or null when it has none or it is
     * unknown.
     */
    public static String getMimeType(String path) {
        // Example: "/Music/Track.MP3" gives the name "Track.MP3" and the extension "mp3"; a path
        // with no slash is used whole, dots in folder names are ignored, and "a.tar.gz" yields
        // "gz".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
