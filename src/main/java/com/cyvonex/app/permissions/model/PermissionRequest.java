/*
 * Holds one permission request, meaning a list of Android permission names plus a legacy-mode
 * flag, and can be passed as a Parcelable. The permission screen reads both values when it asks
 * the system for the request.
 */
package com.cyvonex.app.permissions.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.parcel.MultiParcelCreator;

@Keep
public class PermissionRequest implements Parcelable {
    public static final Creator<PermissionRequest> CREATOR = new MultiParcelCreator(23);
    private String[] permissionArray;
    /**
     * Defaults to 2, the mode in which the permission screen shows its explanatory text.
     */
    private int legacyMode = 2;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getLegacyMode() {
        return this.legacyMode;
    }

    public String[] getPermissionArray() {
        return this.permissionArray;
    }

    public void setLegacyMode(int legacyMode) {
        this.legacyMode = legacyMode;
    }

    public void setPermissionArray(String[] permissionArray) {
        this.permissionArray = permissionArray;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(this.permissionArray);
        dest.writeInt(this.legacyMode);
    }
}
