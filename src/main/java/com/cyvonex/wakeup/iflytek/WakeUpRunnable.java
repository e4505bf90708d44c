/*
 * Runs one wake-word listening round on a worker thread. run() rewrites the keyword file and
 * unloads the old keyword data when the keyword differs from the static currentSuccessKey,
 * initializes the SDK, loads and selects the keyword data, starts an engine handle, then streams
 * microphone chunks into it until a stop is requested. Engine results arrive in aiWakeUpListener,
 * which parses the JSON and calls notifySuccess, while failures go through notifyError. Both of
 * these call stop() and post a WakeUpCallbackTask, so the listener is called on the main thread.
 * Because clearOnOver then drops the listener, only the first callback to run reaches it.
 */
package com.cyvonex.wakeup.iflytek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.iflytek.aikit.core.AiAudio;
import com.iflytek.aikit.core.AiHandle;
import com.iflytek.aikit.core.AiHelper;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiRequest;
import com.iflytek.aikit.core.AiResponse;
import com.iflytek.aikit.core.AiStatus;
import com.iflytek.aikit.core.BaseLibrary;
import com.iflytek.aikit.core.ErrType;
import com.cyvonex.wakeup.iflytek.bean.WakeUpResult;
import com.cyvonex.wakeup.iflytek.utils.WakeLog;
import com.cyvonex.wakeup.inter.WakeUpListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class WakeUpRunnable implements Runnable {

    /**
     * Static, so it is shared by every instance. run() skips rewriting the keyword file and
     * unloading data when mKeyWord already equals it.
     */
    public static String currentSuccessKey = null;

    public static final String TAG = "WakeUpRunnable";

    private final Handler mainHandler;

    private WakeUpListener listener;

    private final File keyWordDir;

    private final Context context;

    private static final String KEY_WORD_DATA_KEY = "key_word";

    /**
     * setKeyWord ignores null and empty input, so this field never becomes empty through the
     * setter.
     */
    @NonNull
    private String mKeyWord = "hi teacher";

    private AiHandle aiHandle;
    /**
     * Volatile, so a reference assigned or cleared on the worker thread is seen by other threads.
     */
    private volatile AudioRecord audioRecord;
    /**
     * Ends the read loop. It is set only after the chunk marked END has been written.
     */
    private final AtomicBoolean stopFlag = new AtomicBoolean(false);
    /**
     * Set by stop(). The next chunk read is sent with END status, and the loop then exits, so
     * stopping takes one more read.
     */
    private final AtomicBoolean nextStop = new AtomicBoolean(false);

    /**
     * Stays 0 until the first chunk is sent, which marks that chunk as BEGIN.
     */
    private int audioIndex = 0;

    /**
     * This is an instance field, so it serializes initialization and keyword unloading only among
     * threads using this same object.
     */
    private final ReentrantLock initLock = new ReentrantLock();

    public WakeUpRunnable(Context context, WakeUpListener listener) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.keyWordDir = new File(context.getFilesDir(), "wakeup");
    }

    /**
     * Runs on the caller's thread. Whether initialization succeeded is decided by handleInitResult
     * setting the shared isInitialized flag, which run() checks after this returns.
     */
    private void initializeAsync() {
        // 1. 快速检查初始化状态
        if (WakeUpHelper.getInstance().isInitialized.get()) {
            log("SDK 已初始化，跳过");
            return;
        }
        log("开始初始化...");
        // 2. 获取锁进行初始化操作
        // 锁确保了 AiHelper.getInst().initEntry(...) 和 registerListener 只被有效执行一次。
        initLock.lock();
        try {
            // 3. 双重检查锁定 (DCL) (锁内再次检查)
            // 防止在等待锁的过程中，SDK已被其他线程初始化
            if (WakeUpHelper.getInstance().isInitialized.get()) {
                log("SDK 已初始化，跳过");
                return;
            }
            // 4. 执行耗时操作
            String workingDirectory = context.getFilesDir().getAbsolutePath();
            BaseLibrary.Params params = BaseLibrary.Params.builder()
                    .appId("YOUR_APP_ID")
                    .apiKey("YOUR_API_KEY")
                    .apiSecret("YOUR_API_SECRET")
                    .workDir(workingDirectory)
                    .build();
            // The listener is registered before initEntry, so the authorization result is routed
            // to handleInitResult.
            AiHelper.getInst().registerListener((errType, errCode) -> handleInitResult(errType, errCode));
            AiHelper.getInst().initEntry(context, params);
            log("初始化完成："+ WakeUpHelper.getInstance().isInitialized.get());
        } finally {
            // 5. 释放锁
            initLock.unlock();
        }
    }

    /**
     * Writes each comma-separated keyword to keyword.txt, followed by ";" and a newline;
     * full-width commas count as separators. For example, "hi teacher，hello" becomes the lines "hi
     * teacher;" and "hello;". Entries are not trimmed, so "a, b" writes " b;". Returns false if
     * the directory can't be made, an old file can't be deleted, or writing fails.
     */
    private boolean keyword2File(String keyword) {
        try {
            if (!keyWordDir.exists() && !keyWordDir.mkdirs()) {
                return false;
            }
            File textFile = new File(keyWordDir + "/keyword.txt");
            if (textFile.exists()) {
                boolean delete = textFile.delete();
                if (!delete) return false;
            }
            // A leftover keyword.bin is removed too, so no file from an earlier keyword remains.
            File bin = new File(keyWordDir + "/keyword.bin");
            if (bin.exists()) {
                boolean delete = bin.delete();
                if (!delete) return false;
            }
            keyword = keyword.replace("，", ",");
            String[] keywords = keyword.split(",");

            // Both old files were deleted above, so in practice createNewFile decides this branch.
            if (textFile.exists() || textFile.createNewFile()) {
                try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(textFile), StandardCharsets.UTF_8);
                     BufferedWriter bw = new BufferedWriter(osw)) {
                for (String s : keywords) {
                    bw.write(s);
                    bw.write(";");
                    bw.newLine();
                }
                }
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only an AUTH result with code 0 sets the shared flag and swaps in the base auth listener.
     * Any other type is reported as an error, even with code 0.
     */
    private void handleInitResult(ErrType errType, int errCode) {
        //授权成功
        if (ErrType.AUTH == errType) {
            if (errCode == 0) {
                WakeUpHelper.getInstance().isInitialized.set(true);
                AiHelper.getInst().registerListener(new BaseListener.BaseAuthListener());
                log("AI Kit SDK初始化成功");
            } else {
                notifyError("初始化失败：" + errCode);
            }
        } else {
            notifyError("初始化失败：" + errCode);
        }
    }

    /**
     * Runs on the main thread from WakeUpCallbackTask. Clearing the listener afterwards makes
     * later posted tasks find null and do nothing.
     */
    void invokeNotifyError(String error) {
        log("notifyError msg:" + error);
        if (listener != null) {
            listener.onWakeUpError(error);
            clearOnOver();
        }
    }

    void invokeNotifySuccess(String result) {
        log("notifySuccess");
        if (listener != null) {
            listener.onWakeUpSuccess(result);
            clearOnOver();
        }
    }

    private void log(String msg) {
        WakeLog.i(TAG, msg + "  " + this);
    }
    /**
     * stop() comes first, so a running audio loop sends its END chunk and exits. The listener
     * check here only decides whether to post; the delivery check happens again in
     * invokeNotifyError.
     */
    private void notifyError(String errorMsg) {
        log("notifyError:" + errorMsg);
        stop();
        if (listener != null) {
            mainHandler.post(new WakeUpCallbackTask(this, errorMsg, 0));
        }
    }

    private void notifySuccess(String result) {
        stop();
        if (listener != null) {
            mainHandler.post(new WakeUpCallbackTask(this, result, 1));
        }
    }

    /**
     * When the SDK is not initialized, there is nothing to unload, so this returns true. A nonzero
     * return code or an exception gives false, which run() reports as a keyword switch failure.
     */
    private boolean safeUnLoadData() {
        if (WakeUpHelper.getInstance().isInitialized.get()) {
            try {
                int ret = AiHelper.getInst().unLoadData("e867a88f2", KEY_WORD_DATA_KEY, 0);
                if (ret != 0) {
                    log("safeUnLoadData: unLoadData 执行失败 ret=" + ret);
                    return false;
                } else {
                    log("safeUnLoadData: unLoadData 执行完成 ret=" + ret);
                }
            } catch (Exception e) {
                log("safeUnLoadData: unLoadData 执行异常 " + e.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Blocks the calling thread for the whole listening session. aiWakeUpListener is registered so
     * engine results come back here, and the base listener is put back on every exit path. The
     * record buffer is the platform minimum for 16 kHz mono 16-bit audio, but at least 1280 bytes.
     */
    @SuppressLint("MissingPermission")
    private void startAudioRecord() {
        AiHelper.getInst().registerListener("e867a88f2", aiWakeUpListener);
        int originalBufferSize = AudioRecord.getMinBufferSize(16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        int bufferSize = Math.max(originalBufferSize, 1280);
        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize
        );
        // This failure path returns before the try block, so it does its own release and restores
        // the listener, because the finally block below will not run.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            notifyError("start audio:" + "AudioRecord初始化失败");
            audioRecord.release();
            audioRecord = null;
            AiHelper.getInst().registerListener("e867a88f2", new BaseListener.BaseAiListener());
            return;
        }

        // 1280 bytes is 640 16-bit samples, which is 40 ms of audio at 16000 Hz.
        byte[] buffer = new byte[1280];

        try {
            log("开始轮训监听");
            audioRecord.startRecording();

            while (!stopFlag.get()) {
                int bytesRead = audioRecord.read(buffer, 0, buffer.length);

                // A zero or negative count, which AudioRecord uses for error codes, ends the
                // session with an error instead of sending empty data.
                if (bytesRead > 0) {
                    // 使用真实读取大小构造数据块
                    byte[] data = new byte[bytesRead];
                    System.arraycopy(buffer, 0, data, 0, bytesRead);
                    AiStatus uploadAiStatus = AiStatus.CONTINUE;
                    // The chunks form the sequence BEGIN, CONTINUE…, END. If stop was requested
                    // before the first chunk, that chunk is still BEGIN, and END goes out on the
                    // next read.
                    if (audioIndex == 0) {
                        uploadAiStatus = AiStatus.BEGIN;
                        audioIndex = audioIndex + 1;
                    } else {
                        if (nextStop.get()) {
                            uploadAiStatus = AiStatus.END;
                            stopFlag.set(true);
                        }
                    }
                    // 创建并发送音频数据
                    AiAudio audio = AiAudio.get("wav")
                            .data(data) // 使用真实数据副本
                            .status(uploadAiStatus)
                            .valid();

                    AiRequest.Builder builder = AiRequest.builder();
                    builder.payload(audio);
                    AiHelper.getInst().write(builder.build(), aiHandle);
                } else {
                    notifyError("start audio:" + "音频采集异常 bytesRead：" + bytesRead);
                    break;
                }
            }
        } catch (Exception e) {
            notifyError("start audio:" + "音频采集异常：" + e.getMessage());
        } finally {
            // Runs after a normal stop, a read error or an exception. It ends the engine handle,
            // releases the recorder, and restores the base listener so that later engine results
            // no longer reach this object.
            stop();
            if (aiHandle != null) {
                try {
                    int enRet = AiHelper.getInst().end(aiHandle);
                    log("end code:" + enRet);
                } catch (Exception e) {
                    log("停止AI引擎异常");
                }
                aiHandle = null;
            }
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
            log("释放唤醒sdk资源");
            AiHelper.getInst().registerListener("e867a88f2", new BaseListener.BaseAiListener());
        }
    }

    /**
     * The steps run in order: load the keyword file, select the data set, then start the engine.
     * Each nonzero code reports an error and returns false, so run() skips recording.
     */
    private boolean startWakeUpInternal() {
        try {
            // 1. 加载唤醒词
            AiRequest.Builder loadBuilder = AiRequest.builder();
            loadBuilder.customText(KEY_WORD_DATA_KEY, new File(keyWordDir, "keyword.txt").getAbsolutePath(), 0);
            int ret = AiHelper.getInst().loadData("e867a88f2", loadBuilder.build());
            if (ret != 0) {
                notifyError("start sdk:" + "loadData失败");
                return false;
            }

            // 2. 设置使用哪组热词
            int[] groudId = new int[1];
            ret = AiHelper.getInst().specifyDataSet("e867a88f2", KEY_WORD_DATA_KEY, groudId);
            if (ret != 0) {
                notifyError("start sdk:" + "specifyDataSet失败");
                return false;
            }

            // 3. 构建参数
            AiRequest.Builder paramBuilder = AiRequest.builder();
            paramBuilder.param("wdec_param_nCmThreshold", "0 0:800"); // 灵敏度参数
            paramBuilder.param("gramLoad", true);

            // 4. 启动唤醒引擎
            aiHandle = AiHelper.getInst().start("e867a88f2", paramBuilder.build(), null);
            if (aiHandle.getCode() != 0) {
                notifyError("start sdk:" + "启动AI引擎失败");
                return false;
            }
            return true;
        } catch (Exception e) {
            notifyError("start sdk:" + "启动语音唤醒内部异常");
            return false;
        }
    }

    /**
     * onError reports the SDK message, and onEvent only logs. onResult looks only at the
     * func_wake_up and func_pre_wakeup keys. It decodes the bytes with the platform default
     * charset, parses them into WakeUpResult, and reports the first rlt entry's keyword.
     */
    private final AiListener aiWakeUpListener = new AiListener() {

        @Override
        public void onError(int i, int i1, String s, Object o) {
            log(  "AI引擎错误: " + i1 + " - " + s);
            notifyError(s);
        }

        @Override
        public void onEvent(int i, int i1, List<AiResponse> list, Object o) {
            log( "handleID: " + i + " - eventType" + i1);
        }

        @Override
        public void onResult(int i, List<AiResponse> list, Object o) {
            if (list == null || list.isEmpty()) return;
            for (AiResponse response : list) {
                String key = response.getKey();
                if ("func_wake_up".equals(key) || "func_pre_wakeup".equals(key)) {
                    byte[] value = response.getValue();
                    if (value == null) continue;
                    try {
                        String wakeupResult = new String(value);
                        WakeUpResult wakeUpResult = new Gson().fromJson(wakeupResult, WakeUpResult.class);
                        if (wakeUpResult != null && !wakeUpResult.rlt.isEmpty()){
                            WakeUpResult.RltDTO rlt = wakeUpResult.rlt.get(0);
                            // notifySuccess also calls stop(), so the audio loop sends one END
                            // chunk and exits.
                            if (rlt != null) notifySuccess(rlt.keyword);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
    };

    /**
     * Drops the listener so no further callbacks reach it, and hands engine results back to the
     * base listener.
     */
    public void clearOnOver() {
        listener = null;
        AiHelper.getInst().registerListener("e867a88f2", new BaseListener.BaseAiListener());
    }


    /**
     * The keyword file is rewritten and old data unloaded only when the keyword changed. The
     * unload runs under initLock so it does not overlap initialization on this instance.
     */
    @Override
    public void run() {
        if (!TextUtils.isEmpty(mKeyWord) && !mKeyWord.equals(currentSuccessKey)) {
            boolean keywordRlt = keyword2File(mKeyWord);
            if (!keywordRlt) {
                notifyError("start sdk:" + "initKeyWord");
                return;
            } else {
               log("唤醒词已更改，重新初始化 SDK");
                // 在重新初始化前，卸载旧的唤醒词数据
                initLock.lock();
                try {
                    boolean ret = safeUnLoadData();
                    if (ret) {
                        currentSuccessKey = mKeyWord;
                    } else {
                        notifyError("start sdk:" + "切换唤醒词失败");
                        return;
                    }
                } finally {
                    initLock.unlock();
                }
            }
        }
        // 第一次进来后，可能需要初始化，但也可能不需要，如果不需要，则跳过初始化步骤，但是如果没有初始化，需要初始化后再唤醒
        initializeAsync();

        // If the flag is still false here, for example because authorization failed, the round
        // skips straight to the finish message.
        if (WakeUpHelper.getInstance().isInitialized.get()) { // isInitialized 变为 true，表示初始化或重新初始化成功
            boolean isStarted = startWakeUpInternal();
            if (isStarted) {
                startAudioRecord();
            }
        }
        log("当前轮次结束");
        // Posted after every round that reaches this line. The main Handler runs posts in order,
        // so a success posted earlier is delivered first, and this message then finds the listener
        // null and is dropped.
        notifyError("wake_up_finish");
    }

    /**
     * run() reads mKeyWord when it starts, so the keyword must be set before then to take effect
     * for that round.
     */
    public void setKeyWord(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            this.mKeyWord = keyWord;
        }
    }

    /**
     * Only requests a stop. The loop sees the request after its next read returns, so a blocked
     * read delays shutdown.
     */
    public void stop() {
        nextStop.set(true);
    }

}
