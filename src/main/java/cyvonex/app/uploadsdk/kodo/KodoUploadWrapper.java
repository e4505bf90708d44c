/*
 * Uploads files to Qiniu Kodo storage and reports averaged progress, success and failures to one
 * IUploadCallback. upload validates the token, seeds a zero progress entry per key and hands files
 * and keys to a new ThreadSchedule with a listener whose doUpload starts a Kodo put for one file.
 * Each successful completion counts up and asks the schedule for the next file; success is
 * reported once the count equals the total set through uploadTotalSize. Any failure sets the
 * cancel flag, which the SDK reads through the cancellation signal.
 */
package cyvonex.app.uploadsdk.kodo;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.NetReadyHandler;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

public class KodoUploadWrapper implements IUploadKit {
    private final String TAG = "KodoUploadWrapper";
    private IUploadCallback mCallBack;
    private HashMap<String, Integer> progressHashMap;
    private UploadManager kodoUploadManager;
    private ThreadSchedule threadSchedule;
    private List<String> mKeyList;
    private boolean isCancelUpload;
    private String uploadToken;
    private int uploadCurSize;
    private int uploadTotalSize;

    /**
     * Listener for each new ThreadSchedule: it records the total, starts one put per file with the
     * shared progress, cancel and network handlers, and reports a cancelled schedule as an error.
     */
    private ThreadSchedule.UploadListener doUploadListener = new ThreadSchedule.UploadListener() {
        @Override
        public void uploadTotalSize(int totalSize) {
            uploadTotalSize = totalSize;
        }

        @Override
        public void doUpload(String filePath, String key) {
            // No extra params, no MIME type and no CRC check; the handlers are the wrapper's
            // shared ones, so every file reports into the same progress map and cancel flag.
            UploadOptions uploadOptions = new UploadOptions(null, null, false,
                    upProgressHandler, upCancellationSignal, netReadyHandler);

            // Every put uses the token saved by the latest upload call.
            kodoUploadManager.put(filePath, key, uploadToken, upCompletionHandler, uploadOptions);
        }

        @Override
        public void cancelUpload() {
            callErrorCallBack(-1, "所传数据错误");
        }
    };

    public KodoUploadWrapper() {
        this(new Configuration.Builder().build());
    }

    public KodoUploadWrapper(Configuration config) {
        progressHashMap = new HashMap<>();
        kodoUploadManager = new UploadManager(config);
    }

    //错误回调
    private void callErrorCallBack(int code, String error) {
        // With no callback set, errors are dropped without notice.
        if (mCallBack != null) {
            mCallBack.onFail(code, error);
        }
    }

    /**
     * 更新上传进度，多文件上传，取他们的平均值
     */
    private void updateProgress() {
        // Averages over all keys with integer division: three keys at 100, 50 and 50 sum to 200,
        // and 200 / 3 gives 66.
        if (progressHashMap != null && mKeyList != null && progressHashMap.size() > 0 && mKeyList.size() > 0) {
            int tempProgressAll = 0;
            for (String key : mKeyList) {
                if (progressHashMap.containsKey(key)) {
                    tempProgressAll = tempProgressAll + progressHashMap.get(key);
                }
            }
            if (mCallBack != null) {
                int averageProgress = tempProgressAll / progressHashMap.size();
                mCallBack.updataProgress(averageProgress);
            }
        } else {
            // Before upload seeds the map, or after release clears it, a progress update is
            // reported as an error instead.
            callErrorCallBack(-1, "progressHashMap无法获取其中存储的url");
        }
    }

    //上传进度回调
    private UpProgressHandler upProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String key, double percent) {
            // A key not seeded by upload is fatal: the error is reported and the cancel flag set,
            // so the SDK sees the transfer as cancelled.
            if (progressHashMap == null || !progressHashMap.containsKey(key)) {
                callErrorCallBack(-1, "上传进度的回调progress方法key不对");
                isCancelUpload = true;
                return;
            }

            // The SDK's fraction from 0.0 to 1.0 is stored as a truncated whole percent, so 0.456
            // becomes 45.
            progressHashMap.put(key, (int) (percent * 100));
            updateProgress();
        }
    };

    //是否取消上传
    private UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            // True after any failure, until upload or a successful completion resets it.
            return isCancelUpload;
        }
    };

    //上传结果回调
    private UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // Missing callback or response info cancels the remaining transfers and reports an
            // error; with no callback that report goes nowhere.
            if (mCallBack == null || info == null) {
                isCancelUpload = true;
                callErrorCallBack(-1, "上传结果的回调complete：mCallBack或info为null");
                return;
            }
            if(info.isOK()) {
                // The count rises before pollNext asks for the next file, and onSuccess fires only
                // when it reaches the total: with three files, the third success reports
                // onSuccess(3).
                uploadCurSize = uploadCurSize + 1;

                isCancelUpload = false;
                int i = uploadCurSize;
                int i1 = uploadTotalSize;

                threadSchedule.pollNext();

                if (uploadCurSize == uploadTotalSize) {
                    mCallBack.onSuccess(uploadTotalSize);
                }
            } else {
                // A failed file sets the cancel flag and reports the SDK's status code and error
                // text; the success count is not advanced.
                isCancelUpload = true;
                callErrorCallBack(info.statusCode, info.error);
            }
        }
    };

    /**
     * Returns at once when the SDK asks to wait for the network.
     */
    private NetReadyHandler netReadyHandler = new NetReadyHandler() {
        @Override
        public void waitReady() {

        }
    };

    //设置回调
    @Override
    public void setCallback(IUploadCallback callBack) {
        mCallBack = callBack;
    }

    @Override
    public void release() {
        // The key list is the caller's own list, so clearing it here empties that list too; the
        // callback, manager and schedule are dropped, and only the constructors create a manager.
        progressHashMap.clear();
        if (mKeyList != null) {
            mKeyList.clear();
        }
        mCallBack = null;
        kodoUploadManager = null;
        threadSchedule = null;
        isCancelUpload = false;
    }

    @Override
    public void upload(AccessTokenModel anyTokenModel, List<String> fileList, List<String> keyList) {
        if (anyTokenModel == null) {
            callErrorCallBack(-1, "解析accessToken错误");
            return;
        }
        // A null model or empty token stops before any batch state is reset.
        uploadToken = anyTokenModel.getToken();
        if (TextUtils.isEmpty(uploadToken)) {
            callErrorCallBack(-1, "uploadToken为空");
            return;
        }
        // Resets the count, cancel flag and progress map for this batch, then seeds each key at 0
        // so progress lookups find it; the key list is kept by reference, not copied.
        uploadCurSize = 0;
        isCancelUpload = false;
        progressHashMap.clear();
        mKeyList = keyList;
        for (String key : mKeyList) {
            progressHashMap.put(key, 0);
        }

        // A new schedule is built per call; uploadTotalSize is set only by the listener's
        // uploadTotalSize method, never here.
        threadSchedule = new ThreadSchedule(fileList, keyList, doUploadListener);
        threadSchedule.startUpload();
    }

}
