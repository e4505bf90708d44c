package cyvonex.app.uploadsdk.interfaces;

/**
 * Result of one upload batch: updataProgress with the average percent (0-100) of its files,
 * then onSuccess with the file count, or onFail with a code (-1 for the SDK's own checks) and a
 * message.
 */
public interface IUploadCallback {
    void onSuccess(int uploadedCount);

    void onFail(int code, String message);

    void updataProgress(int progress);
}
