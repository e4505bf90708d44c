/*
 * Pairs local paths with keys in a queue and feeds them to an UploadListener with at most five
 * uploads in flight. The constructor validates both lists, fills the queue and reports its size
 * through uploadTotalSize. startUpload then launches up to five files, and each pollNext call,
 * made by the listener when a file finishes, launches one more. If the input was rejected,
 * startUpload calls cancelUpload instead of starting anything.
 */
package cyvonex.app.uploadsdk.upload;

import android.text.TextUtils;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import cyvonex.app.uploadsdk.model.UploadFile;

/**
 * desc:   线程调用
 */
public class ThreadSchedule {
    private final String TAG = "ThreadSchedule";
    /**
     * Built as a LinkedBlockingQueue, whose poll is atomic, so two concurrent pollNext calls never
     * receive the same file.
     */
    private Queue<UploadFile> uploadFileQueue;
    private UploadListener mUploadListener;
    private boolean dataIsValidity;

    public interface UploadListener {
        void cancelUpload();

        void doUpload(String localPath, String key);

        void uploadTotalSize(int size);
    }


    public ThreadSchedule(List<String> localPathList, List<String> mKeyList, UploadListener uploadListener) {
        mUploadListener = uploadListener;
        checkData(localPathList, mKeyList);
    }

    private void checkData(List<String> localPathList, List<String> mKeyList) {
        // Both lists must be non-null and of equal length so that index i pairs a path with its
        // key.
        boolean valiCheck = localPathList != null && mKeyList != null && localPathList.size() == mKeyList.size();
        if (valiCheck) {
            // Also fails for empty lists, since the queue is then empty.
            valiCheck = checkDataContentValidity(localPathList, mKeyList)
                    && uploadFileQueue != null && uploadFileQueue.size() > 0;
            if (valiCheck) {
                // Reported only for valid input, and before startUpload is called.
                mUploadListener.uploadTotalSize(uploadFileQueue.size());
            }
        }
        if (valiCheck){
            dataIsValidity = true;
        }else{
            dataIsValidity = false;
        }
    }

    private boolean checkDataContentValidity(List<String> localPathList, List<String> mKeyList) {

        uploadFileQueue = new LinkedBlockingQueue<>();
        for (int i = 0; i < localPathList.size(); i++) {

            String fileName = mKeyList.get(i);
            String localPath = localPathList.get(i);

            // A single empty path or key rejects the whole batch; the partly filled queue is left
            // behind, but dataIsValidity stays false.
            if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(fileName)) {
                return false;
            }

            UploadFile uploadFile = new UploadFile();
            uploadFile.setFileName(fileName);
            uploadFile.setUploadLocalPath(localPath);
            uploadFileQueue.add(uploadFile);
        }
        return true;
    }

    public void pollNext() {
        // When the queue is empty the call does nothing, so the last completions simply drain the
        // batch.
        if (uploadFileQueue.size() > 0) {
            UploadFile uploadFile = uploadFileQueue.poll();
            if (mUploadListener != null && uploadFile != null) {
                mUploadListener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        }
    }

    public void startUpload() {
        if (dataIsValidity){
            // Three files start all three at once; twelve files start five, and the other seven
            // are started one by one through pollNext.
            int n = 5 > uploadFileQueue.size() ? uploadFileQueue.size() : 5;

            for (int i = 0; i < n; i++) {
                UploadFile uploadFile = uploadFileQueue.poll();
                mUploadListener.doUpload(uploadFile.getUploadLocalPath(), uploadFile.getFileName());
            }
        }else{
            mUploadListener.cancelUpload();
        }


    }
}
