/*
 * Serves offline copies of web resources: convertToLocal maps a URL to a local file path, trying
 * an optional Convert hook first, then secondTables, then firstTables. Setup builds an
 * OkHttpClient with a disk cache. In the main process it also loads firstTables from the router
 * database on a single-thread executor, notifies any registered GetAllModuleCallback, and prunes
 * stale package directories on a new thread. start sends a query signed with an MD5 of its sorted
 * parameters and passes any package it gets back to DownloadService. Cleanup methods delete
 * directories under files/hybooster and queue database tasks on the same executor, so init or
 * initWithoutConfig must run first.
 */
package cn.com.cyvonex.libs.hybooster;

import apicall.TaskRunnable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.WebView;

import router.CustomUrlMapping;
import app.router.DeleteEntryTask;
import app.router.ResultCallback;
import app.router.RouterDatabaseHelper;
import app.router.RouterTable;

import cn.com.cyvonex.libs.hybooster.config.ConfigDataCallback;
import cn.com.cyvonex.libs.hybooster.config.HttpResponseCallback;
import cn.com.cyvonex.libs.hybooster.config.PlatformBean;
import cn.com.cyvonex.libs.hybooster.config.PlatformDataCallback;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.hybooster.filemanager.DownloadService;

import com.google.android.gms.common.e;
import com.cyvonex.apm.eventenum.EventType;

import errorcodes.ErrorCodeUtils;

import logging.HyLogger;
import monitoring.ReleaseMonitorImpl;
import tasks.CleanupTask;
import text.ConcatHelper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class HyBooster {
  /**
   * Volatile so that the double-checked locking in getInstance never hands another thread a partly
   * built object.
   */
  @SuppressLint("StaticFieldLeak")
  private static volatile HyBooster INSTANCE;
  /**
   * Replaced by a new list each time a database load finishes; volatile makes the new reference
   * visible to threads reading it, such as convertToLocal callers.
   */
  private volatile List<RouterTable> firstTables = new ArrayList<>();
  /**
   * Tables added at runtime, newest at index 0. convertToLocal searches them before firstTables,
   * and the reload in cleanHyBooster empties them.
   */
  private volatile List<RouterTable> secondTables = new ArrayList<>();
  private LinkedList<WebView> mCacheWebView = new LinkedList<>();
  private Context mContext;
  private Convert mConvert;
  private Monitor mMonitor;
  private GetAllModuleCallback mGetAllModuleCallback;
  private ArrayList whiteList = new ArrayList<>();
  private boolean disableHyBooster = true;
  private Map<String,String> header = new HashMap<>();
  private  OkHttpClient mOkHttpClient;
  private  cn.com.cyvonex.libs.hybooster.filemanager.ReleaseMonitor mReleaseInnerMonitor = new ReleaseMonitorImpl(7);
  private  cn.com.cyvonex.libs.hybooster.filemanager.DownloadMonitor mDownloadAndReleaseMonitor = new ErrorCodeUtils(7);
  private boolean mEnableMD5Check = false;
  private boolean  mDebugMode = false;
  private  HitMonitor mHitMonitor;
  private  CustomUrlMapping mMapping;
  /**
   * Set after the first database load finishes, so registerCallback can answer a late caller at
   * once instead of waiting.
   */
  private volatile boolean mDBInintSuccess = false;
  /**
   * Host of the offline package config platform (whitelist and package source).
   */
  public static volatile String preloadHost = "https://mobile.company.example/";

  /**
   * Double-checked locking: the lock is taken only while INSTANCE is still null, and the second
   * check stops two racing threads from each building one.
   */
  public static HyBooster getInstance() {
    if (INSTANCE == null) {
      synchronized (HyBooster.class) {
        if (INSTANCE == null) {
          INSTANCE = new HyBooster();
        }
      }
    }
    return INSTANCE;
  }

  public interface Convert {
    String convert(String url);
  }

  private HyBooster() {
  }

  private Convert getConvert() {
    return mConvert;
  }

  public static String convertToLocal(String url) {
    // A hook that returns null or "" does not end the search; the tables are tried next.
    if (getInstance().getConvert() != null) {
      String convert = getInstance().getConvert().convert(url);
      if (!TextUtils.isEmpty(convert)) {
        return convert;
      }
    }
    // secondTables take precedence over firstTables
    for (RouterTable table : getInstance().secondTables) {
      String fileDirPath = (String) table.resources.get(url);
      if (!TextUtils.isEmpty(fileDirPath)) {
        return ConcatHelper.concat("file://", fileDirPath);
      }
    }
    for (RouterTable table : getInstance().firstTables) {
      String fileDirPath = (String) table.resources.get(url);
      if (!TextUtils.isEmpty(fileDirPath)) {
        return ConcatHelper.concat("file://",fileDirPath);
      }
    }
    return "";
  }

  /**
   * Case-insensitive match, firstTables searched before secondTables (the reverse of
   * convertToLocal); returns "0" when no table has that name.
   */
  public String getVersion(String name) {
    for (RouterTable table : firstTables) {
      if (table.name.equalsIgnoreCase(name)) {
        return table.label;
      }
    }
    for (RouterTable table : secondTables) {
      if (table.name.equalsIgnoreCase(name)) {
        return table.label;
      }
    }
    return "0";
  }

  /**
   * Same search as getVersion but with a case-sensitive equals, so name must not be null. A module
   * never installed reports "0", which start then sends as its version.
   */
  public String getModuleVersion(String name) {
    for (RouterTable table : getInstance().firstTables) {
      if (name.equals(table.name)) {
        return table.label;
      }
    }
    for (RouterTable table : getInstance().secondTables) {
      if (name.equals(table.name)) {
        return table.label;
      }
    }
    return "0";
  }

  /**
   * Fetches the whitelist only after setup, because getPlatFormConfig needs mOkHttpClient and
   * returns early without it.
   */
  public void init(Context context, Convert convert, Monitor monitor) {
    initHyboosterConfig(context, convert,monitor);
    getPlatFormConfig();
  }

  public OkHttpClient getOkHttpClient(){
    return mOkHttpClient;
  }

  public void initWithoutConfig(Context context, Convert convert, Monitor monitor) {
    initHyboosterConfig(context, convert,monitor);
  }

  private void initHyboosterConfig(Context context, Convert convert,Monitor monitor) {
    // Keeping the application context stops the singleton from holding on to an Activity.
    mContext = context.getApplicationContext();
    mConvert = convert;
    // Fixed headers returned by getHeader; max-age=86400 is one day in seconds. Calling init again
    // re-puts the same keys, so the map never holds duplicates.
    header.put("Cache-Control","max-age=86400;");
    header.put("Access-Control-Allow-Origin","*");
    header.put("vk-native-cache","true");
    File cacheDir = new File(context.getFilesDir(),"hybooster_cache");
    if(!cacheDir.exists()) cacheDir.mkdirs();
    // Reads and writes time out after 5 s and connects after 15 s. The response cache in
    // files/hybooster_cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes.
    mOkHttpClient = new OkHttpClient.Builder()
            .readTimeout(5L, TimeUnit.SECONDS)
            .writeTimeout(5L, TimeUnit.SECONDS)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(new Cache(cacheDir, 10 * 1024 * 1024)).build();

    // Only the main process loads router tables, so in other processes firstTables stays empty and
    // convertToLocal relies on the hook and secondTables.
    if (PackageStatusUtil.isMainProcess(context)) {
      // Built once per process; a later init reuses the same executor and database helper.
      if (e.d_2 == null) {
        e routerStore = new e();
        routerStore.b = Executors.newSingleThreadExecutor();
        routerStore.a = new RouterDatabaseHelper(context, "hybooster_router_table", null, 3);
        e.d_2 = routerStore;
      }
      ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(List result) {
          // Runs on the executor thread. Writing firstTables before the volatile flag means a
          // thread that sees the flag as true also sees the loaded tables.
          getInstance().firstTables = new ArrayList<RouterTable>(result);
          getInstance().mDBInintSuccess = true;
          if (getInstance().mGetAllModuleCallback != null) {
            getInstance().mGetAllModuleCallback.onGetAllModules(getInstance().firstTables);
          }
          // clearOldVersion throws on the main thread, so it gets its own thread here.
          new Thread(new Runnable() {
            @Override
            public void run() {
              clearOldVersion();
            }
          }).start();
        }
      };
      // Load all router tables on the store's executor
      TaskRunnable loadTask = new TaskRunnable(resultCallback, 14);
      ((ExecutorService) e.d_2.b).execute(loadTask);
    }

    // Runs in every process, unlike the table load above.
    preloadWebView(context.getApplicationContext());
  }

  private void preloadWebView(Context context) {
    try {
      // The handler runs once, the first time the main queue goes idle; returning false removes it
      // afterwards.
      context.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
          startChromiumEngine();
          return false;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  private static void startChromiumEngine() {
    try {
      final long uptimeMillis = SystemClock.uptimeMillis();
      // Class.forName loads and initialises the class; the elapsed uptime is logged, and any
      // Throwable is only logged.
      Class.forName("android.webkit.WebViewFactory");
      final long uptimeMillis1 = SystemClock.uptimeMillis();
      HyLogger.logDebug("Start chromium engine complete: " + (uptimeMillis1 - uptimeMillis) + " ms");
    } catch (Throwable e) {
      HyLogger.logDebug("Start chromium engine error" + e);
    }

  }

  public boolean getDebugModel() {
    return mDebugMode;
  }

  /**
   * Inserting at index 0 lets the newest table win over older ones for the same URL in
   * convertToLocal.
   */
  public void addRouterTable(RouterTable table) {
    secondTables.add(0, table);
  }

  /**
   * 清除离线包
   */
  public void cleanHyBooster() {
    // Does nothing before init has stored a context, or outside the main process.
    if(mContext == null) return;
    if (!PackageStatusUtil.isMainProcess(mContext)) {
      return;
    }
    final File parentDir = new File(mContext.getFilesDir(), "hybooster");
    if (parentDir.exists()) {
      deleteFiles(parentDir.getAbsolutePath());
    }
    ((ExecutorService) e.d_2.b).execute(new CleanupTask(6));
    ((ExecutorService) e.d_2.b).execute(new CleanupTask(7));
    // The executor runs one task at a time in submission order, so this reload runs after both
    // cleanup tasks. It then clears secondTables and replaces firstTables with what is left in the
    // database.
    ResultCallback resultCallback = new ResultCallback() {
      @Override
      public void onResult(List result) {
        getInstance().secondTables = new ArrayList<RouterTable>();
        getInstance().firstTables = new ArrayList<RouterTable>(result);
        getInstance().mDBInintSuccess = true;
        if (getInstance().mGetAllModuleCallback != null) {
          getInstance().mGetAllModuleCallback.onGetAllModules(getInstance().firstTables);
        }
        new Thread(new Runnable() {
          @Override
          public void run() {
            clearOldVersion();
          }
        }).start();
      }
    };
    TaskRunnable loadTask = new TaskRunnable(resultCallback, 14);
    ((ExecutorService) e.d_2.b).execute(loadTask);
    // Logged once the work is queued; the deletions may still be running.
    HyLogger.logDebug("清除离线文件成功");
  }

  /**
   * 按照id删除离线包
   */
  public void clearHyboosterById(String moduleId) {
    if(mContext == null) {
      return;
    }
    if (!PackageStatusUtil.isMainProcess(mContext)) {
      return;
    }
    if (TextUtils.isEmpty(moduleId)) {
      return;
    }
    // Takes the first case-insensitive name match. With no match, target stays null and
    // remove(null) leaves the list unchanged unless it holds a null entry.
    RouterTable target = null;
    for (RouterTable item : firstTables) {
      if (item.name.equalsIgnoreCase(moduleId)) {
        target = item;
        break;
      }
    }
    firstTables.remove(target);
    for (RouterTable item : secondTables) {
      if (item.name.equalsIgnoreCase(moduleId)) {
        target = item;
        break;
      }
    }
    secondTables.remove(target);
    final File parentDir = new File(mContext.getFilesDir(), "hybooster");
    // The package directory is deleted and the database tasks are queued only when files/hybooster
    // exists.
    if (parentDir.exists()) {
      final File deleteFile = new File(parentDir,moduleId);
      deleteFiles(deleteFile.getPath());
      if (TextUtils.isEmpty(moduleId)) {
        return;
      }
      // One DeleteEntryTask with mode 0 and one with mode 1, each given the module name and queued
      // in that order on the shared executor.
      DeleteEntryTask firstDeleteTask = new DeleteEntryTask(0);
      firstDeleteTask.moduleName = moduleId;
      ((ExecutorService) e.d_2.b).execute(firstDeleteTask);
      DeleteEntryTask secondDeleteTask = new DeleteEntryTask(1);
      secondDeleteTask.moduleName = moduleId;
      ((ExecutorService) e.d_2.b).execute(secondDeleteTask);
    }
  }

  /**
   * 清除非metadata 中的目录文件
   */
  public void clearOldVersion() {
    // Throws when called on the main thread, since it lists and deletes directories.
    if(Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()){
      throw new IllegalStateException("clear old version must in sub thread");
    }
    File parentDir = new File(mContext.getFilesDir(), "hybooster");
    // Returns at once when the package root is missing or is a file, or when no tables are loaded
    // yet. On a fresh install nothing is deleted.
    if (!parentDir.exists() || parentDir.isFile() || firstTables.isEmpty()) {
      return;
    }
    for (RouterTable table : firstTables) {
      if (table == null) continue;
       // Each module keeps its versions under <name>/hybooster_offline/<version>.
       final String filePath = ConcatHelper.concatTo(new StringBuilder(), table.name, "/hybooster_offline");
       final File groupDir = new File(parentDir, filePath);
       if (groupDir.exists() && groupDir.isDirectory()) {
         for (File file : groupDir.listFiles()) {
           // Keeps only the entry whose name equals the table's label, ignoring case. For example,
           // with label "12" a sibling directory "11" is deleted.
           if (!file.getName().equalsIgnoreCase(table.label)) {
             String oldVersion = "deleting the old version:" + filePath;
             HyLogger.logDebug(oldVersion);
             deleteFiles(file.getAbsolutePath());
           }
         }
       }
    }
  }

  /**
   * Starts rm -rf as a separate process and does not wait for it, so the files may still exist
   * when this method returns. A failure to start the process is only printed.
   */
  private void deleteFiles(String dirPath) {
        final File file = new File(dirPath);
        if (file.exists()) {
          final Runtime runtime = Runtime.getRuntime();
          try {
            // Pass the path as a single argument so spaces cannot split it
            runtime.exec(new String[]{"rm", "-rf", dirPath});
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
 }

  /**
   * With no platform data it prunes old versions on the calling thread; clearOldVersion throws if
   * that thread is the main thread.
   */
  private void downloadPackage(Context context, PlatformBean platformData) {
    if (platformData == null) {
      HyLogger.logDebug("配置平台数据缺失");
      clearOldVersion();
      return;
    }
    // The arguments are the project id, "<projectId>.zip", the full zip URL, the version as a
    // decimal string, false, and the MD5.
    DownloadEntry downloadEntry = new DownloadEntry(
            platformData.getProjectId(),
            platformData.getProjectId() + ".zip",
            platformData.getFull_zip_url(),
            String.valueOf(platformData.getVersion()),
            false,
            platformData.getMd5());
    final HashMap downloadRetryCounts = DownloadService.downloadRetryCounts;
    // Only the main process starts the download service, handing over the entry in the
    // "download_entry" extra.
    if (PackageStatusUtil.isMainProcess(context)) {
      Intent intent = new Intent(context, DownloadService.class);
      intent.putExtra("download_entry", downloadEntry);
      context.startForegroundService(intent);
    }
  }

  public CustomUrlMapping getCustomUrlMapping() {
    return null;
  }

  public Monitor getSpeedMonitor() {
    return null;
  }

  public void APMTrack(String msg){
    // Wraps the message as {"error": msg} and logs it with the performance event type.
    final JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("error", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // no APM engine runs here: the report goes to the debug log
    HyLogger.logDebug(EventType.performance + " hybooster " + jsonObject);
  }

  public void getPlatFormConfig(){
      ConfigDataCallback callback = new ConfigDataCallback(){
      @Override
      public void getConfigDataFailed(String msg) {
        HyLogger.logDebug(msg);
      }

      @Override
      public void getConfigDataSuccess(ArrayList list) {
        // Replaces the whole whitelist with the list from the successful response; a failure
        // leaves the old list and only logs.
        getInstance().whiteList = list;
      }
    };

    OkHttpClient client = mOkHttpClient;
    // Returns with a log line when neither init method has run.
    if (client == null) {
      HyLogger.logDebug("请先初始化OkHttpClient");
      return;
    }
    final String        apiPath = preloadHost + "rest/gw/offline-admin/api/preload/h5/static/config";
    // preloadHost must be an absolute http or https URL ending in "/"; otherwise HttpUrl.parse
    // returns null and newBuilder throws.
    HttpUrl.Builder     httpBuilder = HttpUrl.parse(apiPath).newBuilder();
    final Request build = new Request.Builder().url(httpBuilder.build()).build();
    client.newCall(build).enqueue(new HttpResponseCallback(callback, 0));
  }

  public void start(String projectId, String ruleId) {
    // Both the project id and the release rule are required; a missing one only logs.
    if (TextUtils.isEmpty(projectId) || (TextUtils.isEmpty(ruleId))) {
      HyLogger.logDebug("projectId or releaseRule is empty");
      return;
    }
    HyLogger.logDebug("开始下载 --> ProjectId:" + projectId + "  Rule:" + ruleId);
    PlatformDataCallback callback = new PlatformDataCallback() {
      @Override
      public void getPlatformDataFailed(String msg) {
        getInstance().APMTrack(msg);
        clearOldVersion();
        HyLogger.logDebug(msg);
      }

      @Override
      public void getPlatformDataSuccess(PlatformBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getProjectId())) {
          HyLogger.logDebug("离线包数据不完整");
        } else {
          downloadPackage(mContext, bean);
        }
      }
    };
    OkHttpClient client  = getInstance().getOkHttpClient();
    if (client == null) {
      HyLogger.logDebug("请先初始化OkHttpClient");
      return;
    }
    final String apiPath = preloadHost + "rest/gw/offline-admin/api/preload/h5/static/source";
    HttpUrl.Builder httpBuilder = HttpUrl.parse(apiPath).newBuilder();
    //请求参数TreeMap
    TreeMap<String, String> bodyMap  = new TreeMap<>();
    final long timeStamp = System.currentTimeMillis();
    bodyMap.put("osCat", "Android");
    SparseArray statusArray = PackageStatusUtil.statusMessages;
    PackageManager packageManager = mContext.getPackageManager();
    String appVersion;
    // If the package lookup fails, the value is null.
    try {
      appVersion = packageManager.getPackageInfo(mContext.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      appVersion = null;
    }
    bodyMap.put("appVersion", appVersion);
    PackageManager packageManager1 = mContext.getPackageManager();
    String packageName;
    try {
      packageName = packageManager1.getPackageInfo(mContext.getPackageName(), 0).packageName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      packageName = null;
    }
    bodyMap.put("packageName", packageName);
    bodyMap.put("projectId", projectId);
    bodyMap.put("releaseRule", ruleId);
    bodyMap.put("version", getInstance().getModuleVersion(projectId));
    // The request time in milliseconds since the epoch, as a decimal string.
    bodyMap.put("timeStamp", ConcatHelper.concatLongTo(new StringBuilder( ),timeStamp,"" ));
    final StringBuffer stringBuilder = new StringBuffer();
    Set<Map.Entry<String, String>> entrySet = bodyMap.entrySet();
    for (Map.Entry<String, String> item : entrySet) {
      String key = item.getKey();
      String value = item.getValue();
      httpBuilder.addQueryParameter(key, value);
      // Builds a string like "appVersion=1.0&osCat=Android&...&version=0&". The map always holds
      // seven entries, so the string is never empty.
      stringBuilder.append(key + "=" + value + "&");
    }
    // Removes the trailing "&" before hashing.
    String signKey = stringBuilder.toString().substring(0, stringBuilder.length() - 1);
    byte[] bytes = null;
    try {
      // MD5 of the UTF-8 bytes. If either exception is thrown, bytes stays null and the sign
      // parameter is sent as "".
      bytes = MessageDigest.getInstance("MD5").digest(signKey.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
    }
    String sign = "";
    if (bytes != null && bytes.length != 0) {
      StringBuilder signBuilder = new StringBuilder(bytes.length * 2);
      for (byte item : bytes) {
        // Masks the byte to 0..255 and pads values below 0x10, so 0x0A gives "0a" and -1 gives
        // "ff". The 16 digest bytes become 32 hex characters.
        int i = item & 0xFF;
        if (i < 0x10) {
          signBuilder.append("0");
        }
        signBuilder.append(Integer.toHexString(i));
      }
      sign = signBuilder.toString();
    }
    httpBuilder.addQueryParameter("sign", sign);
    client.newCall(new Request.Builder().url(httpBuilder.build()).build()).enqueue(new HttpResponseCallback(callback, 1));
  }


  public boolean isDisableHyBooster() {
    return disableHyBooster;
  }

  public void setDisableHyBooster(boolean disableHyBooster) {
    this.disableHyBooster = disableHyBooster;
  }

  public ArrayList getWhiteList() {
    return whiteList;
  }

  public Map<String, String> getHeader() {
    return header;
  }

  public HitMonitor getHitMonitor(){
    return null;
  }

  public void setHitMonitor(HitMonitor hitMonitor) {
  }

  public  cn.com.cyvonex.libs.hybooster.filemanager.ReleaseMonitor getReleaseInnerMonitor() {
    return mReleaseInnerMonitor;
  }

  public  cn.com.cyvonex.libs.hybooster.filemanager.DownloadMonitor getDownloadAndReleaseMonitor() {
    return mDownloadAndReleaseMonitor;
  }

  public void setReleaseInnerMonitor(cn.com.cyvonex.libs.hybooster.filemanager.ReleaseMonitor mReleaseInnerMonitor) {
    this.mReleaseInnerMonitor = mReleaseInnerMonitor;
  }

  public void setDownloadAndReleaseMonitor(cn.com.cyvonex.libs.hybooster.filemanager.DownloadMonitor mDownloadAndReleaseMonitor) {
    this.mDownloadAndReleaseMonitor = mDownloadAndReleaseMonitor;
  }

  public void setDebugMode(boolean debug) {
    mDebugMode = debug;
  }

  public void setCustomUrlMapping(CustomUrlMapping mapping) {
  }

  public interface GetAllModuleCallback {
    void onGetAllModules(List<RouterTable> getAllModules);
  }
  /**
   * Replaces any earlier callback. If the load has already finished, it is called at once on the
   * caller's thread; otherwise the load callback calls it later on the executor thread. A null
   * argument throws once the load has finished.
   */
  public void registerCallback(GetAllModuleCallback getAllModuleCallback){
    mGetAllModuleCallback = getAllModuleCallback;
    if (mDBInintSuccess) {
      mGetAllModuleCallback.onGetAllModules(firstTables);
    }
  }


}
