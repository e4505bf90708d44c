// Stand-in for an obfuscated Google Play services internal (Gservices settings lookup), not in the served libraries.
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;

/** Reads Gservices values through the settings provider. */
public final class f2 {
    public final int kind;

    public f2(int kind) {
        this.kind = kind;
    }

    /** All values whose keys start with one of the prefixes; null when the provider can't answer. */
    public static HashMap<String, String> e(ContentResolver resolver, String[] prefixes, f2 reader) {
        Cursor cursor = resolver.query(v1_2.b, null, null, prefixes, null);
        if (cursor == null) {
            return null;
        }
        HashMap<String, String> values = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                values.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return values;
    }

    /** One value, or null. */
    public static String d(ContentResolver resolver, String key) {
        Cursor cursor = resolver.query(v1_2.a, null, null, new String[]{key}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(1) : null;
        } finally {
            cursor.close();
        }
    }
}
