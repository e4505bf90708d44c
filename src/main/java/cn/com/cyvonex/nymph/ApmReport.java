/*
 * Uploads APM log files that BaseReport.onFull hands over on the main thread. With encryption on,
 * each file is uploaded alone at once. Otherwise files collect in fileChunk, and the batch is sent
 * when at least TIME_DELAY (1000 ms) has passed since the last report, when it reaches MAX_COUNT
 * (40) files, or when a main-thread check repeating every CHECK_TIME (200 ms) finds the delay has
 * passed. A batch of several files is joined into a temp file on an io thread and sent as one
 * multipart part, and NymphSubscriber then deletes the temp file and, if enabled, the source
 * files.
 */
package cn.com.cyvonex.nymph;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

public class ApmReport extends BaseReport {
    private static final String TAG = "ApmReport";
    private static final int MAX_COUNT = 40;
    private final static long CHECK_TIME = 200;
    private final static long TIME_DELAY = 1000;
    /**
     * Always a copy of the caller's Config, so later changes to the caller's object have no effect
     * here.
     */
    private Config config;
    private ApmReportService reportService;
    private boolean useEncrypt = false;
    private final static String BASE_URL = "https://apm.example";
    /** Where APM log files are uploaded. */
    public static volatile String baseUrl = BASE_URL;
    /**
     * Uptime of the last unencrypted report. Starting at 0 means the first file is sent at once
     * whenever the device has been up for at least a second.
     */
    private long lastReportTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps at most one delayed check pending on the handler.
     */
    private boolean hasChecker = false;
    /**
     * Pending batch, or null when empty; reportChunk() takes it and resets it to null.
     */
    private List<File> fileChunk;
    /**
     * Gives each temp copy its own name (temp_apm_logs_0, then temp_apm_logs_1, ...), so an upload
     * still in flight does not have its file reused.
     */
    private int tempFileSuffix = 0;
    private String TEMP_FILE_LOGS = "temp_apm_logs";
    private String vkTraceId = "";

    public ApmReport(Config config) {
        this.config = new Config(config);
    }

    private synchronized File createTempFile() {
        // A leftover file with the same name is deleted before the File is handed out.
        File file = new File(config.context.getFilesDir(), TEMP_FILE_LOGS + "_" + tempFileSuffix);
        if (file.exists()) {
            file.delete();
        }
        tempFileSuffix++;
        return file;
    }

    private boolean outOfDelayTime() {
        // Example: with lastReportTime 5000, uptime 5600 gives false and uptime 6000 gives true.
        return SystemClock.uptimeMillis() - lastReportTime >= TIME_DELAY;
    }

    private void postCheck() {
        if (hasChecker) {
            return;
        }
        hasChecker = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before the check so that the postCheck call below can schedule the next
                // check instead of returning early.
                hasChecker = false;
                if (outOfDelayTime()) {
                    reportChunk();
                    return;
                }
                postCheck();
            }
        }, CHECK_TIME);
    }

    /**
     * Example: lastReportTime 10000 and a file arriving at 10300 is queued with batch size 1 and a
     * check is posted. The checks at 10500, 10700 and 10900 re-post, and the one at 11100 flushes
     * the batch. A 40th file arriving before then flushes it at once.
     */
    private void reportApm(File file) {
        if (useEncrypt) {
            List<File> fileList = new ArrayList<>();
            fileList.add(file);
            reportChunk(fileList);
        } else {
            if (fileChunk == null) {
                fileChunk = new ArrayList<>();
            }
            fileChunk.add(file);
            if (outOfDelayTime()) {
                reportChunk();
            } else {
                if (fileChunk.size() >= MAX_COUNT) {
                    reportChunk();
                    return;
                }
                postCheck();
            }
        }
    }

    private void reportChunk() {
        // Detaching the list means files that arrive during the upload start a new batch.
        List<File> fileList = fileChunk;
        fileChunk = null;
        reportChunk(fileList);
    }

    private void reportChunk(List<File> fileList) {
        if (!useEncrypt) {
            // Updated before the empty check, so even an empty flush restarts the 1000 ms window.
            lastReportTime = SystemClock.uptimeMillis();
        }
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        File temp = null;
        // A temp copy is made only for unencrypted batches of two or more files; a single file is
        // uploaded as it is.
        if (!useEncrypt && fileList.size() > 1) {
            temp = createTempFile();
        }
        // subscribeOn(io) keeps the file copy and request setup off the main thread.
        createReportFileObservable(temp, fileList)
                .subscribeOn(Schedulers.io())
                .subscribe(new NymphSubscriber(temp, fileList, deleteWhenUploadSuccess));
    }

    /**
     * 多个日志时先拷贝到临时文件，再上传
     */
    private Observable<UploadFileResponse> createReportFileObservable(File temp, List<File> fileList) {
        // Emits exactly one file and completes; the state value is never used. With one file or no
        // temp, the source file is emitted directly; otherwise the list is concatenated into temp
        // first.
        return Observable.create(new SyncOnSubscribe<Integer, File>() {
            @Override
            public Integer generateState() {
                return 0;
            }

            @Override
            public Integer next(Integer state, Observer<? super File> observer) {
                File file;
                if (fileList.size() == 1 || temp == null) {
                    file = fileList.get(0);
                } else {
                    copyFile(temp, fileList);
                    file = temp;
                }
                observer.onNext(file);
                observer.onCompleted();
                return 0;
            }

        }).flatMap(new Func1<File, Observable<UploadFileResponse>>() {
            @Override
            public Observable<UploadFileResponse> call(File file) {
                MultipartBody.Part body = buildFileBody(file, "text/html", "file");
                // The upload carries config.vTraceOnlyKey as its header value, so setConfig must
                // supply it before the first report.
                return reportService.reportApmFile(config.vTraceOnlyKey, body);
            }
        });
    }

    /**
     * Appends the files to dest in list order using a 4 KB buffer, reopening an input stream per
     * file. I/O errors are printed and not rethrown, and the caller then uploads dest as it
     * stands.
     */
    private void copyFile(File dest, List<File> from) {
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dest);
            for (File file : from) {
                fileInputStream = new FileInputStream(file);
                byte[] buff = new byte[1024 * 4];
                int size;
                while ((size = fileInputStream.read(buff)) > 0) {
                    fileOutputStream.write(buff, 0, size);
                }
                fileInputStream.close();
                fileInputStream = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保证 reportService 已初始化
     */
    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        // Creates the service once, from whatever Retrofit BaseReport.ensureSafe passes in before
        // each reportFile.
        if (reportService == null) {
            reportService = retrofit.create(ApmReportService.class);
        }
    }

    @Override
    public String getBaseUrl() {
        // BaseReport reads this only when it first builds its Retrofit, so changing baseUrl
        // afterwards does not affect this instance.
        return baseUrl;
    }

    @Override
    public void reportFile(File file) {
        reportApm(file);
    }

    public void setConfig(Config config) {
        this.config = new Config(config);
    }

    public void setUseEncrypt(boolean useEncrypt) {
        // Takes effect at the next reportFile; files already in fileChunk stay there until the
        // batch is flushed.
        this.useEncrypt = useEncrypt;
    }

    /**
     * Of its fields, ApmReport reads only context (for the temp-file directory) and vTraceOnlyKey
     * (for the upload header).
     */
    public static class Config {
        Context context;
        String userId;
        String serviceId;
        String hwId;
        String GUID;
        String outsideIp;
        String appVersion;
        String vTraceOnlyKey;
        String osVer;
        String osCat;

        public Config(Context context) {
            this.context = context;
        }

        /**
         * Copies all ten fields by reference; the Context is shared, not duplicated.
         */
        public Config(Config config) {
            this.context = config.context;
            this.userId = config.userId;
            this.serviceId = config.serviceId;
            this.hwId = config.hwId;
            this.GUID = config.GUID;
            this.outsideIp = config.outsideIp;
            this.appVersion = config.appVersion;
            this.vTraceOnlyKey = config.vTraceOnlyKey;
            this.osCat = config.osCat;
            this.osVer = config.osVer;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setOutsideIp(String outsideIp) {
            this.outsideIp = outsideIp;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setvTraceOnlyKey(String vTraceOnlyKey) {
            this.vTraceOnlyKey = vTraceOnlyKey;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setOsCat(String osCat) {
            this.osCat = osCat;
        }
    }

}
