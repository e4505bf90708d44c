/*
 * Content provider whose onCreate records in CardItem.debuggable whether the app's ApplicationInfo
 * has the debuggable flag; its query, insert, delete, update and getType do nothing, returning
 * null or 0.
 */
package com.melderio.cyvonex.engine.business.upload.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;

import debug.CardItem;

public class DebugInitProvider extends ContentProvider{

    public final boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // Any failure is swallowed, leaving CardItem.debuggable at its prior value, and
            // onCreate still returns true.
            try {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
                CardItem.debuggable = (applicationInfo == null || (applicationInfo.flags & 2) == 0) ? false : true;
            } catch (Throwable th) {
            }
        }
        return true;
    }


    /**
     * Returns null for every query, so no data is served.
     */
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        return null;
    }

    public final Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    public final int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    public final String getType(Uri uri) {
        return null;
    }
}
