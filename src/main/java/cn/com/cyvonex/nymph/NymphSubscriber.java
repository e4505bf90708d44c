/*
 * Finishes an upload stream. A response whose successed() is true causes each listed source file
 * to be deleted when delete is set, and every response is logged as JSON. The temp concatenation
 * file is removed whether the stream completes or fails.
 */
package cn.com.cyvonex.nymph;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class NymphSubscriber extends Subscriber<NymphResponse> {

    private static final String TAG = "NymphSubscriber";
    private List<File> fileList;
    private File temp;
    private boolean delete;

    public NymphSubscriber(File temp, List<File> fileList, boolean delete) {
        this.temp = temp;
        this.fileList = fileList;
        this.delete = delete;
    }

    /**
     * Single-file form with no temp file, used by BusinessReport.
     */
    public NymphSubscriber(File file, boolean delete) {
        fileList = new ArrayList<>();
        fileList.add(file);
        this.delete = delete;
    }

    @Override
    public void onCompleted() {
        // Runs after onNext as well, so the temp copy is removed even when the server reports
        // failure.
        if (temp != null && temp.exists()) {
            temp.delete();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (temp != null && temp.exists()) {
            temp.delete();
        }
        e.printStackTrace();
    }

    @Override
    public void onNext(NymphResponse reportListResponse) {
        // On a failed or null response the source files are kept on disk.
        if (reportListResponse != null && reportListResponse.successed()) {
            if (fileList != null) {
                for (File file : fileList) {
                    if (this.delete && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
        Log.e(TAG, GsonHolder.INSTANCE.gson.toJson(reportListResponse));
    }
}
