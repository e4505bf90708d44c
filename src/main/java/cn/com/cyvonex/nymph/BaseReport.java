/*
 * Base for the uploaders that serve as a LogStore.LogStoreListener. onFull, given a finished file
 * path, posts to the main thread, skips files that no longer exist, builds one Retrofit per
 * instance from the subclass's getBaseUrl, lets the subclass create its service, and then calls
 * reportFile. Subclasses supply the URL, the service and the upload, using buildFileBody to wrap
 * files.
 */
package cn.com.cyvonex.nymph;

import cn.com.cyvonex.log.LogStore;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

abstract class BaseReport implements LogStore.LogStoreListener {
    private static final String TAG = "Nymph";
    static final String OS_VERSION = Build.VERSION.RELEASE;
    /**
     * Passed to each NymphSubscriber and decides whether source files are deleted after a
     * successful upload.
     */
    boolean deleteWhenUploadSuccess = true;
    private Handler handler;
    private Retrofit retrofit;

    public BaseReport() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 监听日志回调
     *
     * @param file   日志文件路径
     */
    @Override
    public void onFull(String file, boolean finish) {
        // Posting to the main looper means ensureSafe and reportFile always run on one thread,
        // which ApmReport's unsynchronized batching state relies on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                File temp = new File(file);
                if (!temp.exists()) {
                    return;
                }
                ensureSafe();
                reportFile(temp);
            }
        });
    }

    /**
     * 监听日志回调
     */
    @Override
    public void onError() {
        Log.d("Nymph", "onError");
    }

    /**
     * 构建 retrofit
     */
    private Retrofit buildRetrofit(String baseUrl) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS))
                .build();
        retrofitBuilder.client(client);
        Gson gson = new Gson();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        // Service calls subscribe on the io scheduler, so BusinessReport's request leaves the main
        // thread without its own subscribeOn.
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        return retrofitBuilder.build();
    }

    private void ensureSafe() {
        if (retrofit == null) {
            // Built only once, so the base URL is fixed at the first upload.
            retrofit = buildRetrofit(getBaseUrl());
        }
        ensureServiceSafe(retrofit);
    }

    public abstract void ensureServiceSafe(Retrofit retrofit);

    public MultipartBody.Part buildFileBody(File file, String parseType, String prefix) {
        RequestBody fileBody = RequestBody.create(MediaType.parse(parseType), file);
        // Example: file log_3.txt with prefix "file" becomes form field "file" with filename
        // log_3.txt.
        return MultipartBody.Part.createFormData(prefix, file.getName(), fileBody);
    }

    public abstract void reportFile(File file);

    public void setDeleteWhenUploadSuccess(boolean deleteWhenUploadSuccess) {
        this.deleteWhenUploadSuccess = deleteWhenUploadSuccess;
    }


    public abstract String getBaseUrl();

}
