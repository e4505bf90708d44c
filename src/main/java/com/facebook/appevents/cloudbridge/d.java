/*
 * Static helpers for turning SafeParcelable objects into bytes and back, detecting rapid repeat
 * calls, saving Cloudbridge settings and filling maps with non-blank values. d marshals a
 * parcelable into bytes, and a rebuilds an object from such bytes through its Creator. The static
 * field b holds the time of the last b() call and is read and overwritten on every call. e stores
 * three Cloudbridge settings in SharedPreferences only when all three are present.
 */
package com.facebook.appevents.cloudbridge;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.LoggingBehavior;
import com.facebook.FacebookSdk;
import com.facebook.internal.Logger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.text.StringsKt;

public abstract class d {

    public static final int c = 0;
    public static boolean a = false;
    public static long b = 0;

    public abstract void c(String str);

    /**
     * Reads bytes such as those from d: the parcel is filled from the whole array, then rewound to
     * position 0 so the creator reads from the start.
     */
    public static SafeParcelable a(byte[] bArr, Parcelable.Creator creator) {
        Preconditions.checkNotNull(creator);
        Parcel obtain = Parcel.obtain();
        obtain.unmarshall(bArr, 0, bArr.length);
        obtain.setDataPosition(0);
        // The creator's result must implement SafeParcelable, or this cast throws
        // ClassCastException.
        SafeParcelable safeParcelable = (SafeParcelable) creator.createFromParcel(obtain);
        obtain.recycle();
        return safeParcelable;
    }

    // true when called again within 500 ms of the previous call
    public static boolean b() {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs makes a clock that moved backward count too; before any call b is 0, so the
        // first call returns false.
        boolean abs = Math.abs(currentTimeMillis - b) < 500;
        // The timestamp is updated whether or not the result is true, so calls 400 ms apart keep
        // returning true indefinitely.
        b = currentTimeMillis;
        return abs;
    }

    /**
     * Inverse of a: writes the object with flags 0 and returns the parcel's raw bytes.
     */
    public static byte[] d(AbstractSafeParcelable abstractSafeParcelable) {
        Parcel obtain = Parcel.obtain();
        abstractSafeParcelable.writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }

    /**
     * Looks up dataset id, URL and access key under their raw field names; nothing is written
     * unless all three are non-null.
     */
    public static void e(HashMap cloudConfig) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.sdk.CloudBridgeSavedCredentials", 0);
        if (sharedPreferences == null) {
            return;
        }
        SettingsAPIFields fields = SettingsAPIFields.DATASETID;
        String rawValue = fields.getRawValue();
        Object obj = cloudConfig.get(rawValue);
        SettingsAPIFields fields2 = SettingsAPIFields.URL;
        String rawValue2 = fields2.getRawValue();
        Object obj2 = cloudConfig.get(rawValue2);
        SettingsAPIFields fields3 = SettingsAPIFields.ACCESSKEY;
        String rawValue3 = fields3.getRawValue();
        Object obj3 = cloudConfig.get(rawValue3);
        if (obj != null && obj2 != null && obj3 != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Values are stored through toString, so non-string config entries are saved as their
            // text form.
            edit.putString(fields.getRawValue(), obj.toString());
            edit.putString(fields2.getRawValue(), obj2.toString());
            edit.putString(fields3.getRawValue(), obj3.toString());
            // apply commits the edit to disk asynchronously.
            edit.apply();
            LoggingBehavior loggingBehavior = LoggingBehavior.APP_EVENTS;
            String obj4 = "com.facebook.appevents.cloudbridge.d";
            String str = " \n\nSaving Cloudbridge settings from saved Prefs: \n================\n DATASETID: %s\n URL: %s \n ACCESSKEY: %s \n\n ";
            Logger.Companion.log(loggingBehavior, obj4, str, obj, obj2, obj3);
        }
    }

    public static final void f(LinkedHashMap linkedHashMap, String str, String str2) {
        // Null and blank values are not put, so any entry already under str
        // stays unchanged.
        if (str2 == null || StringsKt.isBlank(str2)) {
            return;
        }
        linkedHashMap.put(str, str2);
    }
}
