package com.cyvonex.aiplayback.widget.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Page URLs reach the classroom URL-encoded (as a route parameter); this gives them back plain.
 */
public final class DecodeUtil {
    private DecodeUtil() {
    }

    /** The URL with its %-escapes decoded (UTF-8); null gives "", a malformed one is kept as is. */
    public static String decode(String url) {
        if (url == null) {
            return "";
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
