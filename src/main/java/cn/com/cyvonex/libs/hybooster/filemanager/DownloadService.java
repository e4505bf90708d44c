/*
 * Downloads a hybooster package for one module and can rebuild it from a binary patch against the
 * stored base package. It then verifies the MD5, unzips the package into a per-version offline
 * directory and registers its project.json with the router. onHandleIntent validates the entry and
 * version, stores the target version and module name in fields, and resets the module's retry
 * counter. It then calls handleDownload, which calls downloadFile. Validation, download, patch,
 * MD5, unzip and config failures go through reportError with a negative code, and success goes
 * through it with 0. After a successful install the package becomes base.back, the base that the
 * next patch download is applied to.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.PackageStatusUtil;
import cn.com.cyvonex.libs.hybooster.PatchUtil;

import com.google.gson.Gson;
import com.cyvonex.apm.eventenum.EventType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import logging.HyLogger;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.router.RouterUtils;
import app.billing.MiscUtils;

public final class DownloadService extends HyBoosterBaseService {

    /**
     * Retry counters keyed by module name. onHandleIntent puts a fresh zero counter before each
     * download, and the IOException handler in downloadFile reads and increments it. Because the
     * map is static, every instance of the service shares it.
     */
    public static final HashMap downloadRetryCounts = new HashMap<>();//与module name匹配
    public final OkHttpClient httpClient;
    /**
     * Target version of the last request this instance accepted; a later intent for the same
     * target version is dropped in onHandleIntent. It is volatile so writes are visible across
     * threads, and it is only assigned inside the lock.
     */
    public volatile String currentTargetVersion = "";
    /**
     * Serializes the body of onHandleIntent, so two downloads never change currentTargetVersion,
     * moduleName or the retry counter at the same time.
     */
    public final Object lock = new Object();


    public DownloadService() {
        super("hybooster download service：");
        // Read and write timeouts of ten minutes let large package transfers continue on slow
        // links. The connect timeout stays at the OkHttp default.
        this.httpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .build();
    }
    /**
     * Serializes the entry with Gson, or uses an empty object when the entry is null. It adds the
     * status message looked up for code, with "null" as the fallback, and logs the result. A
     * JSONException is swallowed. It is called with 0 after a successful install and with -8001 to
     * -8007 on the failure paths.
     */
    public static void reportError(DownloadEntry de, int code) {
        Gson gson = new Gson();
        try {
            JSONObject report = new JSONObject(null == de ? "{}" : gson.toJson(de)).put("download_err_message", (String) PackageStatusUtil.statusMessages.get(code, "null"));
            // no APM engine runs here: the report goes to the debug log
            HyLogger.logDebug(EventType.performance + " hybooster " + report);
        } catch (JSONException e) {}
    }
    @Override
    public final void onHandleIntent(Intent intent) {
        // Creates the low-importance hybooster channel once, since getNotificationChannel returns
        // null until it exists. It then posts notification 1000 on that channel with
        // startForeground before any download work starts.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null == manager.getNotificationChannel("hybooster")) {
            NotificationChannel channel = new NotificationChannel("hybooster", "hybooster", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new Notification.Builder(this)
                .setChannelId("hybooster")
                .build();
        startForeground(1000, notification);
        // Everything from validation to the end of handleDownload runs under lock, so one request
        // finishes before the next one is examined.
        synchronized (lock) {
            long downloadTime = System.currentTimeMillis();//记录下载初始时间
            DownloadEntry downloadEntry = intent.getParcelableExtra("download_entry");
            // A missing or invalid entry is reported with -8007 and nothing is downloaded.
            if (null == downloadEntry || !downloadEntry.isValid()) {
                //参数无效
                reportError(downloadEntry, -8007);
                return;
            }
            String version = HyBooster.getInstance().getVersion(downloadEntry.moduleName);
            // Continues only when a version is known for the module and
            // isVersionLessOrEqual(installed, target) holds; any other case is reported with
            // -8005. A repeat of the target version this instance already accepted returns without
            // any report.
            if (!TextUtils.isEmpty(version) && PackageStatusUtil.isVersionLessOrEqual(version, downloadEntry.targetVersion)) {
                if ((currentTargetVersion).equals(downloadEntry.targetVersion)) {
                    return;
                }
                currentTargetVersion = downloadEntry.targetVersion;
                // Sets the inherited moduleName field, which handleDownload uses to build every
                // directory path, so it must be assigned before handleDownload runs.
                moduleName = downloadEntry.moduleName;

            } else {
                //版本错误
                reportError(downloadEntry, -8005);
                return;
            }
            // Gives this module a fresh retry budget. downloadFile retries only while a counter
            // exists under the module's name.
            downloadRetryCounts.put(moduleName, new AtomicInteger(0));
            handleDownload(downloadEntry);
        }

    }

    /**
     * Writes the package at fileUrl into targetFile and returns whether a body was read to its
     * end. It first asks for the bytes after the file's current length. A 206 reply is appended to
     * the end of the file; any other reply triggers a second plain request that must answer 200,
     * and that body is written from offset 0. On an IOException it retries recursively while the
     * module's counter is below 3, so at most four attempts run, and each retry reopens the file
     * and resumes from its length.
     */
    public final boolean downloadFile(DownloadEntry  downloadEntry, File targetFile) {
        try (RandomAccessFile raf = new RandomAccessFile(targetFile, "rw")) {
            long length = raf.length();
            // The Range header carries the current length. For example, a fresh empty file sends
            // bytes=0-, and a retry after 5000 bytes were written asks for bytes=5000-.
            Call call = httpClient.newCall(new Request.Builder().addHeader("RANGE", "bytes=" + length + "-").url(downloadEntry.fileUrl).build());
            Response response = call.execute();
            if (response.code() == 206) {
                if (null != response.body()) {
                    InputStream is = response.body().byteStream();
                    // 2 << 10 is 2048, the number of bytes read per iteration.
                    byte[] buf = new byte[2 << 10];
                    int len = -1;
                    while ((len = is.read(buf)) != -1) {
                        // Seeking to the current end before each write appends the chunk after any
                        // bytes kept from earlier attempts.
                        raf.seek(raf.length());
                        raf.write(buf,0,len);
                    }
                    is.close();
                }
                return true;
            } else {
                // The first response is closed and its call cancelled before the plain request is
                // made. A reply other than 200, or one with no body, returns false without using
                // the retry counter.
                response.close();
                call.cancel();
                // expect code 200
                response = httpClient.newCall(new Request.Builder().url(downloadEntry.fileUrl).build()).execute();
                if (response.code() != 200 || null == response.body()) {
                    return false;
                }
                InputStream is = response.body().byteStream();
                byte[] buf = new byte[2 << 10];
                int len = -1;
                long currentPos = 0;
                while ((len = is.read(buf)) != -1) {
                    // A full 200 body starts at offset 0 and overwrites the file from the
                    // beginning, with currentPos tracking the write offset.
                    raf.seek(currentPos);
                    raf.write(buf,0, len);
                    currentPos += len;
                }
                is.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Retries only when onHandleIntent registered a counter. The first three failures
            // raise the counter to 3 and each retries again; the fourth failure sees 3 and returns
            // false.
            AtomicInteger atomicInteger = (AtomicInteger) downloadRetryCounts.get(downloadEntry.moduleName);
            if (null != atomicInteger) {
                if (atomicInteger.get() >= 3) {
                    return false;
                }
                atomicInteger.incrementAndGet();
                return downloadFile(downloadEntry, targetFile);
            }
        }
        return false;
    }

    /**
     * Runs the full install for one entry. The steps are path checks, a fresh download file, the
     * download, an optional patch merge, the MD5 check, unzipping into
     * hybooster_offline/{targetVersion} and router registration. On success it stores the package
     * as the new base.back. All files live under files/hybooster/{moduleName}/, using the
     * moduleName field that onHandleIntent set.
     */
    public final void handleDownload(DownloadEntry downloadEntry) {
        //下载
        File downLoadDirRoot = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(moduleName).append("/hyboster_download").toString());
        File targetFile = new File(downLoadDirRoot, downloadEntry.fileName);
        File hyboosterRoot = new File(this.getFilesDir(), "hybooster");
        File offlineRoot = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(moduleName).append("/hybooster_offline").toString());
        // isWithin requires each canonical path to lie strictly below its base. A module name,
        // file name or target version that is empty or escapes its root is therefore rejected with
        // -8007 before anything is created or deleted. For example, a target version of ../x
        // resolves outside hybooster_offline and fails.
        if (!isWithin(hyboosterRoot, new File(hyboosterRoot, moduleName))
                || !isWithin(downLoadDirRoot, targetFile)
                || !isWithin(offlineRoot, new File(offlineRoot, downloadEntry.targetVersion))) {
            reportError(downloadEntry, -8007);
            return;
        }
        HyBoosterBaseService.ensureDirectory(downLoadDirRoot);
        // Any earlier file with this name is removed and an empty one is created, so the first
        // Range request in downloadFile is bytes=0-. A failed creation is only logged or printed.
        if (targetFile.exists()) {
            if (targetFile.exists()) {
                targetFile.delete();
            }
        }
        try {
            boolean result = targetFile.createNewFile();
            HyLogger.logDebug("ensureTargetDownloadFileSafe: " + targetFile.getAbsolutePath() + " createNewFile result " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        boolean downResult = downloadFile(downloadEntry, targetFile);
        currentTime = System.currentTimeMillis() - currentTime;
        HyLogger.logDebug("downloadTime:" + currentTime + " :down result:" + downResult);
        if (downResult) {
            File newFile = targetFile;
            // A patch download is merged with base.back, which the last successful install or
            // ReleaseService stored. Without that file no merge is possible and -8006 is reported.
            if (downloadEntry.isPatch) {
                //合并
                File backupDirRoot = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(moduleName).append("/hybooster_baskup").toString());
                ensureDirectory(backupDirRoot);
                File oldFile = new File(backupDirRoot, "base.back");
                if (!oldFile.exists()) {
                    oldFile = null;
                }
                if (oldFile == null) {
                    // a patch can only be applied to the base package it was made from
                    HyLogger.logDebug("onBsPathError: no base package for " + downloadEntry.fileUrl);
                    reportError(downloadEntry, -8006);
                    return;
                }
                // The merged package is written to all.hybooster beside the downloaded patch, and
                // that file is recreated empty first.
                File newFile1 = new File(targetFile.getParentFile(), "all.hybooster");
                if (newFile1.exists()) {
                    newFile1.delete();
                }
                try {
                    boolean result = newFile1.createNewFile();
                    HyLogger.logDebug("createNewFile: " + newFile1.getAbsolutePath() + "： createNewFile result " + result);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // The arguments are the base path, the output path and the downloaded patch
                    // path. The merge counts as successful only when the output file is non-empty.
                    // In that case the patch file is deleted and the merged file is the one
                    // verified and unpacked; otherwise -8006 is reported. An exception here ends
                    // the install without a report.
                    PatchUtil.patch(oldFile.getAbsolutePath(), newFile1.getAbsolutePath(), targetFile.getPath());
                    if (newFile1.length() > 0) {
                        boolean delResult = targetFile.delete();
                        HyLogger.logDebug("delete: " + targetFile.getAbsolutePath() + ": delete result " + delResult);
                        newFile = newFile1;
                    } else {
                        HyBooster.getInstance().getDownloadAndReleaseMonitor();
                        Log.d("hybooster_monitor", "onBsPathError: path=" + downloadEntry.fileUrl);
                        reportError(downloadEntry, -8006);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // md5 stays empty when newFile is not a regular file or hashing throws. Because
            // isValid guarantees a non-empty expected md5, that case always fails the check below.
            String md5 = "";
            if (newFile.isFile()) {
                byte[] buffer = new byte[1024];
                int len;
                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("MD5");
                    try (FileInputStream in = new FileInputStream(newFile)) {
                        while ((len = in.read(buffer, 0, 1024)) != -1) {
                            digest.update(buffer, 0, len);
                        }
                    }
                    // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits. A
                    // digest whose first byte is 0x0a therefore keeps its leading zero.
                    BigInteger bigInt = new BigInteger(1, digest.digest());
                    md5 = String.format("%032x", bigInt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The comparison ignores case, so an expected value in upper-case hex still matches. A
            // mismatch deletes the package and reports -8003.
            if (!downloadEntry.md5.equalsIgnoreCase(md5)) {
                HyLogger.logDebug("md5 checkError,local md5 is " + md5 + "; online md5 is " + downloadEntry.md5);
                HyBooster.getInstance().getDownloadAndReleaseMonitor();
                Log.d("hybooster_monitor", "onMD5CheckError: path=" + downloadEntry.fileUrl + ";localMD5=" + md5);
                if (newFile.exists()) {
                    newFile.delete();
                }
                reportError(downloadEntry, -8003);
                return;
            }
            String unzipVersion = downloadEntry.targetVersion;
            File unZipFileDirRoot = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(moduleName).append("/hybooster_offline").toString());
            ensureDirectory(unZipFileDirRoot);
            // Each target version is unpacked into its own directory under hybooster_offline. The
            // result of mkdir is only logged, and unzip then writes into that directory.
            File targetFile1 = new File(unZipFileDirRoot, unzipVersion);
            targetFile1.deleteOnExit();
            boolean mkResult = targetFile1.mkdir();
            Log.d("hybooster", "getUnZipDirRoot: " + targetFile1.getAbsolutePath() + " mkdir result" + mkResult);
            //记录解压开始时间
            long unZipTime = System.currentTimeMillis();
            //解压到指定文件夹
            boolean unZipResult = MiscUtils.unzip(newFile, targetFile1);
            unZipTime = System.currentTimeMillis() - unZipTime;
            HyLogger.logDebug("unzipTime:" + unZipTime + " : unzip result:" + unZipResult);
            if (unZipResult) {
                // The package must have project.json at its root, which RouterUtils then loads for
                // this module and version.
                File realProjectConfigFile = new File(targetFile1, "project.json");
                if (realProjectConfigFile.exists()) {
                    RouterUtils.loadRouterConfig(downloadEntry.moduleName, downloadEntry.targetVersion, realProjectConfigFile.getAbsolutePath());
                    //删除之前的备份
                    File backupDirRoot = new File(this.getFilesDir(), new StringBuilder("hybooster/").append(moduleName).append("/hybooster_baskup").toString());
                    ensureDirectory(backupDirRoot);
                    File[] backupFiles = backupDirRoot.listFiles();
                    if (backupFiles != null) {
                        for (File file : backupFiles) {
                            file.delete();
                        }
                    }
                    boolean backUprResult = newFile.renameTo(new File(backupDirRoot, "base.back"));
                    HyLogger.logDebug("backUp : " + newFile.getAbsolutePath() + ": result" + backUprResult);
                    reportError(downloadEntry, 0);
                } else {
                    HyBooster.getInstance().getDownloadAndReleaseMonitor();
                    Log.d("hybooster_monitor", "onRouterConfigFileNoExist: path=" + downloadEntry.fileUrl);
                    // Without project.json, both the package and the extracted directory are
                    // removed and -8004 is reported.
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    deleteDirectory(targetFile1.getAbsolutePath());
                    reportError(downloadEntry, -8004);
                }
            } else {
                //本地文件unzip失败
                HyBooster.getInstance().getDownloadAndReleaseMonitor();
                Log.d("hybooster_monitor", "onUnZipFileError: path=" + downloadEntry.fileUrl);
                // The package and anything already extracted are removed before -8002 is reported.
                if (newFile.exists()) {
                    newFile.delete();
                }
                deleteDirectory(targetFile1.getAbsolutePath());
                reportError(downloadEntry, -8002);
            }
        } else {
            //下载出错
            if (targetFile.exists()) {
                boolean deleteResult = targetFile.delete();
            }
            HyBooster.getInstance().getDownloadAndReleaseMonitor();
            Log.d("hybooster_monitor", "onDownloadError: path=" + downloadEntry.fileUrl);
            reportError(downloadEntry, -8001);
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a separator to
     * the base. A sibling such as hybooster2 therefore does not pass as inside hybooster, and the
     * base does not count as inside itself. An IOException counts as outside.
     */
    private static boolean isWithin(File base, File file) {
        try {
            return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
