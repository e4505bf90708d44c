/*
 * Carries one bundled package to release from the app's assets (module name, file name, asset path
 * and target version) to ReleaseService as a Parcelable. The fields are package-private and
 * ReleaseService reads them directly. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReleaseEntry implements Parcelable {

    String moduleName;
    /**
     * Path of the package inside the assets directory, which ReleaseService opens through
     * getAssets().open.
     */
    String filePath;
    String fileName;
    String targetVersion;

    /**
     * The argument order is module name, file name, then file path, which differs from the order
     * the fields are declared in.
     */
    public ReleaseEntry(String moduleName, String fileName, String filePath, String targetVersion) {
        this.moduleName = moduleName;
        this.fileName = fileName;
        this.filePath = filePath;
        this.targetVersion = targetVersion;
    }

    public ReleaseEntry(Parcel in) {
        moduleName = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        targetVersion = in.readString();
    }

    public static final Creator<ReleaseEntry> CREATOR = new Creator<ReleaseEntry>() {
        @Override
        public ReleaseEntry createFromParcel(Parcel in) {
            return new ReleaseEntry(in);
        }

        @Override
        public ReleaseEntry[] newArray(int size) {
            return new ReleaseEntry[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(targetVersion);
    }

}
