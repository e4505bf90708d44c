package listeners;

/**
 * Result of a whole upload (token, cloud upload, upload-complete call): the stored file's URL, or
 * a failure message.
 */
public interface UploadResultListener {
    void onSuccess(String url);

    void onFail(String message);
}
