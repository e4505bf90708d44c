/*
 * Uploads a batch of local files to Alibaba Cloud OSS and reports progress, success or failure
 * through an IUploadCallback. The public upload method builds an OSSClient from STS credentials
 * parsed from the token, then hands the paths and keys to a ThreadSchedule, which calls
 * doUploadListener.doUpload to start one asyncPutObject per file. Progress callbacks store a
 * per-key percentage in progressHashMap and report their average. Each success increments
 * uploadCurSize and pulls the next queued file, and the caller's onSuccess fires once the count
 * reaches the total reported by the schedule. Failures and inconsistent progress or completion
 * callbacks cancel unfinished tasks and report onFail with code -1, so setCallback must be called
 * before upload for any result to arrive.
 */
package cyvonex.app.uploadsdk.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;
import cyvonex.app.uploadsdk.utils.TokenUtils;

/**
 * desc:   阿里oss上传
 */
public class OssUploadWrapper implements IUploadKit {


    private final String TAG = "OssUploadWrapper";

    /**
     * Set by initOssClient; it is null when the token could not be parsed or after release, and
     * then upload reports an error instead of starting.
     */
    private OSSClient ossClient;

    /**
     * Created anew for each batch; onSuccess calls its pollNext so that each finished file starts
     * the next queued one.
     */
    private ThreadSchedule threadSchedule;
    /**
     * 每个文件在0-100范围内的上传进度
     */
    private HashMap<String, Integer> progressHashMap;
    /**
     * 已完成上传的文件个数
     */
    private int uploadCurSize;
    /**
     * 总的上传文件的个数
     */
    private int uploadTotalSize;
    /**
     * Bucket taken from the access model in initOssClient and used for every PutObjectRequest of
     * the batch.
     */
    private String bucket;
    /**
     * Receiver of progress, success and failure; while null, every event is silently dropped.
     */
    private IUploadCallback mCallBack;
    /**
     * Keys of the current batch, iterated by updateProgress when summing progress.
     */
    private List<String> mKeyList;
    private Context mContext;
    /**
     * Holds every started task so cancelAllUpload can stop the unfinished ones; it is synchronized
     * because tasks are added from completion callbacks as well as the calling thread.
     */
    private List<OSSAsyncTask> taskList;

    /**
     * 阿里云上传操作，指定localpath
     *
     * @param accessModel 云参数
     */
    @Override
    public void upload(AccessTokenModel accessModel, List<String> localPath, List<String> fileName) {
        // A null model returns without calling any callback.
        if (accessModel == null) {
            return;
        }
        // Must run before the inner upload, which decides between starting and failing by whether
        // ossClient is null.
        initOssClient(accessModel.getToken(), accessModel.getBucket(), accessModel.getEndpoint());
        upload(localPath, fileName);
    }

    /**
     * 上传操作 指定key
     *
     * @param mKeyList 上传文件名的list
     */
    private void upload(List<String> localPathList, List<String> mKeyList) {
        // ossClient is null here when initOssClient could not parse the token.
        if (this.ossClient != null) {
            // Counters and the map are reset so a reused wrapper starts the new batch from zero.
            uploadCurSize = 0;
            progressHashMap = new HashMap<>();
            this.mKeyList = mKeyList;
            for (String key : mKeyList) {
                // Every key is seeded with 0 so onProgress finds it; a progress report for a key
                // missing from the map is treated as an error.
                progressHashMap.put(key, 0);
            }
            // The constructor validates the lists and calls uploadTotalSize synchronously, so
            // uploadTotalSize is set before any file starts.
            threadSchedule = new ThreadSchedule(localPathList, mKeyList, doUploadListener);
            threadSchedule.startUpload();
        } else {
            callErrorCallBack(-1, "ossClient\u4e0d\u80fd\u4e3anull");
        }
    }

    private ThreadSchedule.UploadListener doUploadListener = new ThreadSchedule.UploadListener() {
        @Override
        public void cancelUpload() {
            // Reached when ThreadSchedule rejected the lists; no task has been started, so nothing
            // needs cancelling.
            callErrorCallBack(-1, "\u963f\u91cc\u4e91\u6240\u4f20\u6570\u636e\u9519\u8bef");
        }

        @Override
        public void doUpload(String localPath, String mKey) {
            // Each file is stored in the batch bucket under its own key, and all requests share
            // the same progress and completion callbacks.
            final PutObjectRequest request = new PutObjectRequest(bucket, mKey, localPath);
            request.setProgressCallback(uploadProgress);
            //后台异步上传文件
            OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(request, uploadCallBack);
            // The task is recorded so a later failure can cancel it.
            taskList.add(task);
        }

        @Override
        public void uploadTotalSize(int totalSize) {
            // Compared with uploadCurSize in onSuccess to detect the end of the batch.
            uploadTotalSize = totalSize;
        }
    };

    public OssUploadWrapper(Context context) {
        mContext = context;
        taskList = Collections.synchronizedList(new ArrayList<OSSAsyncTask>());
    }

    /**
     * 上传进度
     */
    private OSSProgressCallback<PutObjectRequest> uploadProgress = new OSSProgressCallback<PutObjectRequest>() {

        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            //主进度的显示，根据所有文件进度算出
            if (request != null && progressHashMap != null && progressHashMap.containsKey(request.getObjectKey())) {
                // Multiplying by 100 before the long division yields a whole percent, for example
                // 512 of 2048 bytes gives 51200 / 2048 = 25.
                long curLength = currentSize * 100;
                float progress = curLength / totalSize;
                progressHashMap.put(request.getObjectKey(), (int) progress);
                updateProgress();
            } else {
                // A key absent from the map, for example after release cleared it, aborts the
                // whole batch.
                cancelAllUpload();
                callErrorCallBack(-1, "\u4e0a\u4f20\u8fdb\u5ea6\u7684\u56de\u8c03progress\u65b9\u6cd5key\u4e0d\u5bf9");
            }

        }
    };

    /**
     * 上传结果的回调
     */
    private OSSCompletedCallback<PutObjectRequest, PutObjectResult> uploadCallBack
            = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public synchronized void onSuccess(PutObjectRequest request, PutObjectResult result) {

            // The method is synchronized so that concurrent completions do not interleave the
            // counter increment and pollNext.
            if (mCallBack == null || request == null) {
                cancelAllUpload();
                callErrorCallBack(-1, "\u4e0a\u4f20\u7ed3\u679c\u7684\u56de\u8c03complete\uff1amCallBack\u6216request\u4e3anull");
                return;
            }
            uploadCurSize++;

            // Starts one more queued file to replace the finished one, keeping up to five in
            // flight; it does nothing once the queue is empty.
            threadSchedule.pollNext();

            // With seven files, five start at once, each success starts another, and the seventh
            // success makes 7 == 7 and reports onSuccess(7).
            if (uploadCurSize == uploadTotalSize) {
                mCallBack.onSuccess(uploadTotalSize);
            }

        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // Remaining tasks are cancelled before reporting, so one failed file ends the batch.
            cancelAllUpload();

            // A client-side exception message is preferred over the service's raw message.
            if (clientException != null) {
                callErrorCallBack(-1, clientException.getMessage());
            } else if (serviceException != null) {
                callErrorCallBack(-1, serviceException.getRawMessage());
            } else {
                callErrorCallBack(-1, "\u963f\u91cc\u4e91\u4e0a\u4f20\u9519\u8bef\uff1a\u6682\u65e0\u9519\u8bef\u4fe1\u606f");
            }
        }
    };

    /**
     * 调用上传失败的方法
     */
    private void callErrorCallBack(int errorCode, String message) {
        if (this.mCallBack != null) {
            this.mCallBack.onFail(errorCode, message);
        }
    }

    /**
     * 取消后台一切上传操作
     */
    private void cancelAllUpload() {
        // Iterating a synchronizedList requires holding its lock, otherwise a concurrent add could
        // break the loop.
        synchronized (taskList) {
            for (OSSAsyncTask task : taskList) {
                if (!task.isCompleted()) {
                    task.cancel();
                }
            }
        }
    }

    /**
     * 更新主进度
     */
    private void updateProgress() {

        if (progressHashMap == null || mKeyList == null || progressHashMap.size() <= 0 || mKeyList.size() <= 0) {
            cancelAllUpload();
            callErrorCallBack(-1, "progressHashMap\u65e0\u6cd5\u83b7\u53d6\u5176\u4e2d\u5b58\u50a8\u7684url");
            return;
        }
        int totalProgress = 0;
        // For keys a, b and c at 100, 50 and 0, the sum is 150 and the reported value is 150 / 3 =
        // 50.
        for (String key : mKeyList) {

            if (progressHashMap.containsKey(key)) {
                int progress = progressHashMap.get(key);
                totalProgress = totalProgress + progress;
            }

        }
        if (mCallBack != null) {
            // Integer division truncates, so the overall percent is rounded down.
            int curProgress = totalProgress / progressHashMap.size();
            mCallBack.updataProgress(curProgress);
        }
    }

    /**
     * 初始化OssClient,必须!!!!!!!!
     */
    private void initOssClient(String token, String action, String endPoint) {

        // The parameter named action carries the bucket from the access model.
        bucket = action;


        // The token string is parsed into the access key id, secret and security token used for
        // STS authentication.
        OssTokenModel ossToken = TokenUtils.parseOssTokenByToken(token);
        if (ossToken == null) {
            // ossClient is cleared here, so upload() reports the error.
            ossClient = null;
            return;
        }

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken());
        String accessEndPoint = endPoint.startsWith("http") ? endPoint : "https://" + endPoint;
        ossClient = new OSSClient(mContext, accessEndPoint, credentialProvider);
    }

    @Override
    public void setCallback(IUploadCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void release() {
        // Only references and collections are cleared; running tasks are not cancelled, and their
        // later callbacks find mCallBack null and report nothing.
        ossClient = null;
        if (mKeyList != null) {
            mKeyList.clear();
        }
        mCallBack = null;
        threadSchedule = null;
        bucket = null;
        if (taskList != null) {
            taskList.clear();
        }
        if (progressHashMap != null) {
            progressHashMap.clear();
        }

    }

}
