/*
 * Describes one package download (module, file name, URL, target version, patch flag and expected
 * MD5) and carries it through an Intent as a Parcelable. DownloadService reads it from the
 * download_entry extra, checks isValid, and then uses every field to fetch, verify and unpack the
 * package. writeToParcel and the Parcel constructor must keep exactly the same field order.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class DownloadEntry implements Parcelable {

    public String moduleName;
    public String fileName;//下载的bundle包名称
    public String fileUrl;
    public String targetVersion;//路由的版本
    public boolean isPatch;
    public String md5;


    static {
        // Loads the native library named patch once, when the class is first initialized. An
        // UnsatisfiedLinkError is printed and swallowed, so entries can still be created and
        // parcelled without it.
        try {
            System.loadLibrary("patch");
        } catch (UnsatisfiedLinkError e) {
            // no native bspatch on this host: PatchUtil's stand-in answers without it
            e.printStackTrace();
        }
    }

    public DownloadEntry(String moduleName, String fileName, String fileUrl,
                         String targetVersion, boolean isPatch, String md5) {
        this.moduleName = moduleName;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.targetVersion = targetVersion;
        this.isPatch = isPatch;
        this.md5 = md5;
    }

    public DownloadEntry(Parcel in) {
        moduleName = in.readString();
        fileName = in.readString();
        fileUrl = in.readString();
        targetVersion = in.readString();
        // readBooleanArray fills an array the caller supplies, and its length must equal the
        // length that was written, which is 1 in writeToParcel.
        boolean[] isPatchArray = new boolean[1];
        in.readBooleanArray(isPatchArray);
        this.isPatch = isPatchArray[0];
        md5 = in.readString();
    }

    /**
     * True only when every string field is non-null and non-empty; isPatch is not checked.
     * DownloadService relies on this, for example to compare md5 without a null check.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(moduleName)
                && !TextUtils.isEmpty(fileName)
                && !TextUtils.isEmpty(fileUrl)
                && !TextUtils.isEmpty(targetVersion)
                && !TextUtils.isEmpty(md5);
    }

    public static final Creator<DownloadEntry> CREATOR = new Creator<DownloadEntry>() {
        @Override
        public DownloadEntry createFromParcel(Parcel in) {
            return new DownloadEntry(in);
        }

        @Override
        public DownloadEntry[] newArray(int size) {
            return new DownloadEntry[size];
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
        dest.writeString(fileUrl);
        dest.writeString(targetVersion);
        // isPatch is written as a one-element boolean array, which is the form the Parcel
        // constructor reads back.
        boolean[] newArray = new boolean[1];
        newArray[0] = isPatch;
        dest.writeBooleanArray(newArray);
        dest.writeString(md5);
    }
}
