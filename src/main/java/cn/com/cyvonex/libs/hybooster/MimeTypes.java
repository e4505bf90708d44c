/*
 * Resolves a MIME type from a file extension. The fixed table is checked first with the extension
 * lower-cased, and only on a miss is the platform's MimeTypeMap asked. Common web file types
 * therefore give the same answer on every device, whatever the device's own map holds.
 */
package cn.com.cyvonex.libs.hybooster;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * MIME types of the files an offline web package holds, by file extension; other extensions are
 * asked of the platform's MimeTypeMap. Unknown extensions give null.
 */
public final class MimeTypes {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        // Keys are lower-case with no leading dot, such as "js"; getMimeType lower-cases its
        // argument to match them.
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("js", "application/javascript");
        TYPES.put("mjs", "application/javascript");
        TYPES.put("css", "text/css");
        TYPES.put("json", "application/json");
        TYPES.put("txt", "text/plain");
        TYPES.put("xml", "text/xml");
        TYPES.put("png", "image/png");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("gif", "image/gif");
        TYPES.put("webp", "image/webp");
        TYPES.put("svg", "image/svg+xml");
        TYPES.put("ico", "image/x-icon");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("wav", "audio/wav");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("woff", "font/woff");
        TYPES.put("woff2", "font/woff2");
        TYPES.put("ttf", "font/ttf");
        TYPES.put("otf", "font/otf");
    }

    private MimeTypes() {
    }

    public static String getMimeType(String extension) {
        // Null or empty gives null before any lookup, so a name with no extension gets no type.
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        String type = TYPES.get(extension.toLowerCase(Locale.ROOT));
        // The fallback receives the extension as passed, not lower-cased: "PDF" misses the table
        // and goes to MimeTypeMap unchanged.
        return type != null ? type : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Same lookup under the MimeTypeMap-style name.
     */
    public static String getMimeTypeFromExtension(String extension) {
        return getMimeType(extension);
    }
}
