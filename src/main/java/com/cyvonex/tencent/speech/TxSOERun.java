/*
 * Runs a spoken evaluation through the evaluation SDK and turns its callbacks into a single result
 * for a ResultListener. startOnGrand configures the SDK and starts recording. The SDK's volume and
 * message callbacks arm and disarm silence timers on a main-thread Handler, and recorded PCM
 * frames are written to a cache file through an executor proxy. A final score is followed by WAV
 * conversion, upload and cache pruning before the caller hears success. Errors and successes both
 * pass through sendError and sendSuccess, which keep only one pending delivery, and the listener
 * is cleared after its first onError or onSuccess.
 */
package com.cyvonex.tencent.speech;

import callback.ResultCallback;
import eventbus.EventBusManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.cloud.soe.TAIOralController;
import com.tencent.cloud.soe.audio.utils.WavCache;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;
import com.cyvonex.sdk.common.bean.SensorBean;
import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;
import com.soldetra.feature.bravenia.business.tencent.bean.TXSOEBean;
import com.cyvonex.tencent.upload.TXFileUploadHelper;
import com.cyvonex.tencent.utils.TXVLog;

import java.io.DataOutputStream;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class TxSOERun {
    public static final String TAG = "TXEvaluationUtils";
    /**
     * Used as eval_mode whenever the bean's textType is zero or negative; for example, textType -1
     * becomes 1.
     */
    public static final int SENTENCE = 1;
    // 录音实体类
    private TAIOralController taiOralController;
    /**
     * Bound to the main looper, so every timer and every listener callback posted here runs on the
     * UI thread, whichever SDK or executor thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds of quiet after scoring has begun before scoreVadRunnable stops the recording; 0
     * disables this auto-stop, and startOnGrand overwrites it with any non-negative bean value.
     */
    public int successVadDuration = 2000;
    /**
     * Milliseconds after the first volume callback within which speech must start, or
     * initVadRunnable cancels the evaluation; only values above 0 arm that timer, and startOnGrand
     * does not set it.
     */
    public int initVadDuration = 0;
    /**
     * Hard cap in milliseconds, armed in onStartRecord; startOnGrand replaces it only with
     * positive bean values.
     */
    private int maxDuration = 30000;
    /**
     * Set true by both startOnGrand and onStartRecord, and false in onStopRecord; reset does
     * nothing while it is false.
     */
    public boolean isRecording = false;
    /**
     * Created lazily in onStartRecord and shut down by clearListener; PCM writes, the stream
     * close, the upload start and the cache cleanup all go through it instead of running on SDK or
     * main threads.
     */
    private SafeExecutorServiceProxy mExecutorProxy;

    private final Context mContext;
    public TxSOERun(Context context) {
        // Only the application context is kept; it supplies the files directory for the PCM cache,
        // the audio data source and the upload helper.
        mContext = context.getApplicationContext();
    }
    /**
     * A null value means results are no longer wanted; every notify and send path checks it before
     * posting or calling.
     */
    private ResultListener mResultListener;
    /**
     * The one pending error or success delivery on mHandler. Each new sendError or sendSuccess
     * removes it first, so when several results race, only the last one posted before the main
     * thread runs is delivered.
     */
    private Runnable mResultRunnable;

    /**
     * Fires after successVadDuration of quiet once scoring began. stopRecord asks the SDK to
     * finish and score what was recorded, and removeCallbacks drops the duplicate copies that
     * onVolumeDb may have queued.
     */
    private final Runnable scoreVadRunnable = new Runnable() {
        @Override
        public void run() {
            TXVLog.d(TAG, "--------------scoreVadRunnable stop record--------------");
            stopRecord();
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * Fires when no speech was detected within initVadDuration of the first volume callback; it
     * cancels rather than stops, so no score is produced, and the listener hears onVadStop first.
     */
    private final Runnable initVadRunnable = new Runnable() {
        @Override
        public void run() {
            if (mResultListener != null){
                mResultListener.onVadStop();
            }
            cancelRecord();
        }
    };

    /**
     * The recording reached maxDuration: stop it, so what was said is scored.
     */
    private final Runnable maxDurationRunnable = new Runnable() {
        @Override
        public void run() {
            TXVLog.d(TAG, "--------------maxDurationRunnable stop record--------------");
            stopRecord();
        }
    };

    /**
     * With isCancelled, the listener receives the CANCELLED error on the main thread; otherwise
     * the listener is dropped first, so nothing more reaches the caller. In both cases the SDK
     * evaluation is then cancelled and all three timers are removed.
     */
    public void reset(boolean isCancelled) {
        if (isRecording) {
            if (isCancelled) {
                sendError(CANCELLED);
            } else {
                clearListener();
            }
            cancelRecord();
            removeCallbackOnOver();
        }
    }

    /**
     * Called once a result or error arrives, so that a late timer cannot stop or cancel a
     * controller that has already finished.
     */
    private void removeCallbackOnOver() {
        mHandler.removeCallbacks(initVadRunnable);
        mHandler.removeCallbacks(scoreVadRunnable);
        mHandler.removeCallbacks(maxDurationRunnable);
    }

    /**
     * Runs on the main thread via CallbackDispatchRunnable type 2; clearing the listener
     * afterwards makes this the caller's last callback and shuts down the executor.
     */
    private void notifyError(String error) {
        if (mResultListener != null) {
            log("onError: after" + error,true);
            mResultListener.onError(error);
            clearListener();
        }
    }

    /**
     * Runs on the main thread via SuccessDispatchRunnable type 1. Malformed JSON yields an empty
     * bean, and a bean without a result becomes an error: sendError posts a new delivery, and
     * because the listener is still set, the caller gets onError instead of onSuccess.
     */
    private void notifySuccess(String result, String url) {
        if(mResultListener != null) {
            TXResultBean txResultBean;
            try {
                Gson gson = new Gson();
                txResultBean = gson.fromJson(result, TXResultBean.class);
            } catch (Exception e) {
                txResultBean = new TXResultBean();
            }
            if (txResultBean.result == null){
                sendError("result data null error");
                return;
            }
            log("onFinish: after success" + txResultBean.result.SuggestedScore + " url:" +url,true);
            // Attaches the location returned by the upload helper before the bean is handed over.
            txResultBean.url = url;
            mResultListener.onSuccess(txResultBean);
            clearListener();
        }
    }

    /**
     * Receives scoring callbacks from the SDK and runs this class's own voice detection, since
     * startOnGrand builds the config with enableVAD(false); its flags start fresh because
     * startOnGrand creates a new instance for each evaluation.
     */
    public class MyTAIListener implements TAIListener {

        /**
         * Set on finish or error; after that, volume callbacks only remove timers and never arm
         * them.
         */
        private boolean recordOver = false;
        /**
         * Becomes true once an intermediate result scores above 30; from then on, silence arms the
         * stop timer instead of the no-speech cancel.
         */
        private boolean startVad = false;
        /**
         * Guards the one-time arming of initVadRunnable on the first volume callback.
         */
        private boolean sendStartVad = false;
        private MyOralEvaluationStateListener mStateListener;

        @Override
        public void onVad() {
        }

        /**
         * 算分结果回调
         *
         * @param description 算分结果的json字符串
         */
        @Override
        public void onFinish(String description) {
            recordOver = true;
            log(Thread.currentThread().getName() + "onFinish: pre" + description + "  " , false);
            // Removes the timers so that none can stop a finished controller; setState then stops
            // onStopRecord from reporting a missing result.
            removeCallbackOnOver();
            setState();
            // Uploading starts on the executor, and success is reported only after the WAV upload
            // and cache cleanup.
            mStateListener.startUpload(description);
        }

        /**
         * 中间过程
         *
         * @param message 中间过程的json字符串
         */
        @Override
        public void onMessage(String message) {
            TXVLog.d(TAG,"onMessage:" + message);
            try {
                Gson gson = new Gson();
                TXResultBean txResultBean = gson.fromJson(message, TXResultBean.class);

                // Example: a message with SuggestedScore 45 sets startVad and disarms the
                // no-speech cancel, while 30 or less leaves that timer running.
                if (!startVad) {
                    if (txResultBean.result != null && txResultBean.result.SuggestedScore > 30) {
                        TXVLog.d(TAG,"--------------startVad-----------------");
                        startVad = true;
                        mHandler.removeCallbacks(initVadRunnable);
                    }
                }

                // Delivery reaches notifyMessage on the main thread through
                // CallbackDispatchRunnable type 1; parse failures are swallowed, so a bad message
                // never interrupts recording.
                if (mResultListener != null && txResultBean != null){
                    mHandler.post(new CallbackDispatchRunnable(this, txResultBean, 1));
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * The listener is checked again in notifyMessage, because it may be cleared between
         * posting and running.
         */
        public static void dispatchMessage(MyTAIListener listener, TXResultBean txResultBean) {
            listener.notifyMessage(txResultBean);
        }

        private void notifyMessage(TXResultBean txResultBean) {
            if (mResultListener != null){
                mResultListener.onMessage(txResultBean);
            }
        }

        /**
         * 用户说话的音量大小
         *
         * @param volumeDb 音量大小
         */
        @Override
        public void onVolumeDb(float volumeDb) {
            TXVLog.d(TAG,"onVolumeDb:" + volumeDb);
            // After a finish or error, any pending timer is removed and none is armed again.
            if (recordOver) {
                mHandler.removeCallbacks(scoreVadRunnable);
                mHandler.removeCallbacks(initVadRunnable);
            } else {
                // Example: with initVadDuration 3000, the first volume callback arms a cancel 3000
                // ms later; a callback louder than 20 before then, or startVad turning true,
                // removes it.
                if (!sendStartVad){
                    sendStartVad = true;
                    mHandler.removeCallbacks(initVadRunnable);
                    if (initVadDuration > 0) {
                        mHandler.postDelayed(initVadRunnable, initVadDuration);
                    }
                }

                if (startVad) {
                    mHandler.removeCallbacks(initVadRunnable);
                    // Example with successVadDuration 2000: each callback at 20 or below posts
                    // another scoreVadRunnable, and one above 20 removes all of them, so a quiet
                    // stretch starting at 5000 ms with no loud frame stops the recording at about
                    // 7000 ms.
                    if (volumeDb > 20) {
                        mHandler.removeCallbacks(scoreVadRunnable);
                    } else {
                        if (successVadDuration > 0) {
                            TXVLog.d(TAG,"--------------send vad message-------------");
                            mHandler.postDelayed(scoreVadRunnable, successVadDuration);
                        }
                    }
                } else {
                    if (volumeDb > 20){
                        mHandler.removeCallbacks(initVadRunnable);
                    }
                }
            }
            if (mResultListener != null){
                // Volume is forwarded on the main thread for every callback, independent of the
                // detection above.
                mHandler.post(() -> notifyVolume(volumeDb));
            }
        }

        private void notifyVolume(float volumeDb) {
            if (mResultListener != null){
                mResultListener.onVolume(volumeDb);
            }
        }

        /**
         * Lets onStopRecord know that a result or error already came through.
         */
        private void setState() {
            if (mStateListener != null) {
                mStateListener.isGetResult = true;
            }
        }

        /**
         * 算分过程中的异常回调
         *
         * @param request         请求的信息类
         * @param clientException 本地异常
         * @param serverException 服务端异常
         * @param response        服务端返回的异常信息
         */
        @Override
        public void onError(OralEvaluationRequest request,
                            ClientException clientException, ServerException serverException, String response) {
            recordOver = true;
            // The text starts with the raw response and appends whichever exceptions are non-null;
            // setState afterwards keeps onStopRecord from posting a second, generic error.
            StringBuilder stringBuilder = new StringBuilder(" response ").append(response);
            if (clientException != null) {
                stringBuilder.append(" clientException ").append(clientException);
            }
            if (serverException != null) {
                stringBuilder.append(" serverException ").append(serverException);
            }
            log("onError: pre" + stringBuilder, true);
            sendError(stringBuilder.toString());
            setState();
        }

        /**
         * Links the two listeners, so onFinish can start the upload on the listener that owns the
         * PCM file.
         */
        public void setEvaluationListener(
                MyOralEvaluationStateListener oralEvaluationStateListener) {
            mStateListener = oralEvaluationStateListener;
        }
    }

    /**
     * Handles the recording side of one evaluation: it owns the cache PCM file and its stream,
     * arms the max-duration timer, and performs the upload and cleanup that precede success.
     */
    public class MyOralEvaluationStateListener implements OralEvaluationStateListener {

        /**
         * The counters are only logged, in onStopRecord.
         */
        private int totalAudioCount = 0;
        private long totalAudioLength = 0;
        public boolean isGetResult;
        String fileName = null;
        String filePath = null;
        DataOutputStream dataOutputStream;

        @Override
        public void onStartRecord(OralEvaluationRequest request) {
            isRecording = true;
            log("oralEvaluationStateListener onStartRecord");
            // The max-duration timer starts with the actual recording, not with startOnGrand.
            mHandler.postDelayed(maxDurationRunnable, maxDuration);
            if (mExecutorProxy == null) {
                mExecutorProxy = new SafeExecutorServiceProxy();
            }
            // The name is the current milliseconds plus _eva_record.pcm, so each recording gets
            // its own file in the shared directory that clearOldFilesAndSucceed later prunes.
            filePath = mContext.getFilesDir() + "/tencent_audio_sdk_cache";
            fileName = System.currentTimeMillis() + "_eva_record.pcm";
            dataOutputStream = WavCache.creatPmcFileByPath(filePath,
                    fileName);
        }

        @Override
        public void onStopRecord(OralEvaluationRequest request) {
            log("oralEvaluationStateListener onStopRecord count:" + totalAudioCount +
                    " length:" + totalAudioLength + " " +
                    Thread.currentThread().getName(), true);
            isRecording = false;
            mHandler.removeCallbacks(maxDurationRunnable);
            if (mExecutorProxy != null && mResultListener != null) {
                // Closed after the frame writes already queued on the executor (a cleared listener
                // means the executor is shut down and would drop the close).
                mExecutorProxy.execute(() -> WavCache.closeDataOutputStream(dataOutputStream));
            } else {
                WavCache.closeDataOutputStream(dataOutputStream);
            }
            // Without a finish or error before the stop, the caller would otherwise never hear
            // back.
            if (!isGetResult){
                sendError("evaluation sdk error,no result msg");
            }
        }

        /**
         * 待评估语音的原始数据回调
         *
         * @param audioData PCM 数据
         * @param length    数据长度
         */
        @Override
        public void onAudioData(short[] audioData, int length) {
            // Counting happens on the calling thread while the write is queued on the executor;
            // before onStartRecord creates the executor, frames are counted but not written.
            totalAudioCount++;
            if (audioData != null) {
                totalAudioLength += audioData.length;
            }
            if (mExecutorProxy != null) {
                mExecutorProxy.execute(() -> writeAudioData(audioData, length));
            }
        }

        private void writeAudioData(short[] audioData, int len) {
            WavCache.savePcmData(dataOutputStream, audioData, len);
        }
        /**
         * Runs through CallbackDispatchRunnable type 0 on the executor, keeping file conversion
         * and network work off the SDK callback thread.
         */
        public void startUpload(String msg) {
            if (mExecutorProxy != null) {
                mExecutorProxy.execute(new CallbackDispatchRunnable(this, msg, 0));
            }
        }

        public static void runStartUpload(MyOralEvaluationStateListener listener, String msg) {
            listener.uploadRecording(msg);
        }

        private void uploadRecording(String msg) {
            WavCache.closeDataOutputStream(dataOutputStream);
            WavCache.makePCMFileToWAVFile(filePath, fileName);
            // Example: 123_eva_record.pcm gives <filePath>/123_eva_record.wav, because everything
            // from the first dot is dropped; an upload failure becomes a plain upload error and
            // the score is not delivered.
            String replace = fileName.substring(0, fileName.indexOf("."));
            String filePathWav = filePath + "/" + replace + ".wav";
            TXFileUploadHelper.uploadFile(mContext, filePathWav, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    clearFileAndSuccess(msg, result);
                }

                @Override
                public void onFail(String error) {
                    sendError("upload error");
                }
            });
        }

        /**
         * Queues the cleanup and success step on the executor as SuccessDispatchRunnable type 0.
         */
        private void clearFileAndSuccess(String msg, String result) {
            if (mExecutorProxy != null) {
                mExecutorProxy.execute(new SuccessDispatchRunnable(msg, result,0,this));
            }
        }

        public static void runClearFileAndSuccess(MyOralEvaluationStateListener listener, String msg, String url) {
            listener.clearOldFilesAndSucceed(msg, url);
        }

        // 删除一分钟前的缓存录音文件后回调成功
        private void clearOldFilesAndSucceed(String msg,String url) {
            // Example: run at time t ms, any regular file in the cache directory last modified
            // before t minus 60000 is deleted; a failed delete is only logged, and success is sent
            // regardless.
            long oneMinuteAgo = System.currentTimeMillis() - 60000;
            File directory = new File(filePath);
            if (directory.exists() && directory.isDirectory()) {
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isFile() && file.lastModified() < oneMinuteAgo) {
                            if (!file.delete()) {
                                log("delete old file error: " + file.getName());
                            }
                        }
                    }
                }
            }
            sendSuccess(msg, url);
        }
    }

    public void startOnGrand(TXSOEBean txsoeBean, ResultListener resultListener) {
        // Missing text, unless textType is 3, is reported as an error to the given listener
        // without starting anything.
        if (txsoeBean.textType!=3 && TextUtils.isEmpty(txsoeBean.text)) {
            mResultListener = resultListener;
            sendError("text is null");
            return;
        } else {
            // successVadDuration accepts 0, which disables the silence stop; maxDuration needs a
            // positive value, so 0 keeps the previous cap.
            if (txsoeBean.successVadDuration >= 0) {
                successVadDuration = txsoeBean.successVadDuration;
            }

            if (txsoeBean.maxDuration > 0) {
                maxDuration = txsoeBean.maxDuration;
            }
        }

        int recordType = txsoeBean.textType <= 0 ? SENTENCE : txsoeBean.textType;
        Map<String, Object> map = getStringObjectMap(txsoeBean.text, recordType);

        TAIConfig taiConfig = new TAIConfig.Builder()
                .appID(0)
                .secretID("YOUR_SECRET_ID")
                .secretKey("YOUR_SECRET_KEY").token("").apiParams(map).enableVAD(false)
                .dataSource(new AECDataSource(mContext,true)).build();

        // The listener is set before the controller starts, so callbacks that arrive at once can
        // reach it.
        mResultListener = resultListener;
        taiOralController = new TAIOralController(taiConfig);
        MyTAIListener taiListener = new MyTAIListener();
        MyOralEvaluationStateListener mOralEvaluationStateListener = new MyOralEvaluationStateListener();
        taiListener.setEvaluationListener(mOralEvaluationStateListener);
        taiOralController.startOralEvaluation(taiListener, mOralEvaluationStateListener);

        isRecording = true;
    }

    @NonNull
    private Map<String, Object> getStringObjectMap(String text,int type) {
        Map<String, Object> map = new TreeMap<>();
        map.put("server_engine_type", "16k_en");
        //评估模式
        map.put("eval_mode", type);
        map.put("text_mode", 0);
        map.put("score_coeff", 1);
        //是否返回断句信息
        map.put("sentence_info_enabled", 1);
        //语音编码类型
        map.put("voice_format", 0);
        map.put("ref_text", TextUtils.isEmpty(text) ? "" : text);
        //评估关键字
        map.put("keyword", "");
        return map;
    }


    /**
     * Afterwards, every notify and send path does nothing, the pending delivery is dropped, and
     * the executor proxy is shut down; onStopRecord checks the listener to decide whether the
     * executor can still take the stream close.
     */
    public void clearListener() {
        mResultListener = null;
        mHandler.removeCallbacks(mResultRunnable);
        if (mExecutorProxy != null) {
            mExecutorProxy.shutdown();
        }
    }

    public static final String CANCELLED = "evaluation is cancelled";

    /**
     * Synchronized because SDK callbacks, the executor and the main thread all call it; an error
     * posted after a still-queued success replaces it.
     */
    private synchronized void sendError(String err) {
        removeCallbackOnOver();
        if (mResultListener != null) {
            mHandler.removeCallbacks(mResultRunnable);
            mResultRunnable = new CallbackDispatchRunnable(this,err,2);
            mHandler.post(mResultRunnable);
        }
    }

    /**
     * Same replacement rule as sendError; reached from the executor after the upload and cleanup.
     */
    private synchronized void sendSuccess(String result,String url) {
        removeCallbackOnOver();
        if (mResultListener != null) {
            mHandler.removeCallbacks(mResultRunnable);
            mResultRunnable = new SuccessDispatchRunnable(result,url,1,this);
            mHandler.post(mResultRunnable);
        }
    }

    private void log(String text) {
        log(text,false);
    }

    /**
     * With isReport, the text is also posted on the event bus as a SensorBean tagged txsoe.
     */
    private void log(String text,boolean isReport) {
        TXVLog.d(TAG, "this:" + this +  "   " + text);
        if (isReport){
            SensorBean sensorBean = new SensorBean();
            sensorBean.content = text;
            sensorBean.tag = "txsoe";
            EventBusManager.getInstance().post(sensorBean);
        }
    }

    /**
     * Abandons the evaluation without scoring and drops the controller, so later cancelRecord or
     * stopRecord calls do nothing.
     */
    public void cancelRecord(){
        if (taiOralController != null) {
            taiOralController.cancelOralEvaluation();
            taiOralController = null;
        }
    }

    /**
     * Dropping the controller makes repeated timer firings or a later cancelRecord do nothing.
     */
    public void stopRecord(){
        if (taiOralController != null){
            taiOralController.stopOralEvaluation();
            taiOralController = null;
        }
    }
    /**
     * Entry used by CallbackDispatchRunnable on the main thread.
     */
    public static void deliverError(TxSOERun TxSOERun, String msg) {
        TxSOERun.notifyError(msg);
    }

    /**
     * Entry used by SuccessDispatchRunnable on the main thread.
     */
    public static void deliverSuccess(TxSOERun TxSOERun, String msg, String url) {
        TxSOERun.notifySuccess(msg, url);
    }
}
