// Stand-in for an R8-named internal of the Facebook SDK (com.facebook.internal) as the app's build had it; the served facebook-core holds the real logic under its own names.
package com.facebook.internal;

import android.net.Uri;
import android.os.Bundle;

import java.io.Closeable;
import java.util.HashSet;

import org.json.JSONArray;

/** Helpers of the SDK's Utility that the app's code calls under R8 names. */
public final class W_2 {
    private W_2() {
    }

    /** The array's strings as a set; null for a null array. */
    public static HashSet<String> g(JSONArray array) {
        if (array == null) {
            return null;
        }
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++) {
            set.add(array.optString(i));
        }
        return set;
    }

    public static void e(Closeable closeable) {
        Utility.closeQuietly(closeable);
    }

    public static Uri b(String authority, String path, Bundle parameters) {
        return Utility.buildUri(authority, path, parameters);
    }
}
