/*
 * Microphone source for the Tencent SOE SDK's TAIPcmDataSource that records 16 kHz mono 16-bit PCM
 * from the VOICE_COMMUNICATION input. start builds and starts an AudioRecord, first switching a
 * Samsung device's AudioManager to MODE_IN_COMMUNICATION and saving the old mode. stop releases
 * the recorder and restores that mode. The recording flag and the saved-mode fields are static, so
 * every instance shares them.
 */
package com.cyvonex.tencent.speech;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.RequiresPermission;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.ClientExceptionType;
import com.cyvonex.tencent.utils.TXVLog;

public class AECDataSource implements TAIPcmDataSource {
    private static final String TAG = "AECDataSource";
    private final Context context;

    private AudioRecord audioRecord;
    private final boolean callbackAudioData;
    private final int bufferSize;
    private static boolean recording;
    private static int previousAudioMode;
    private static boolean audioModeSet;
    /**
     * 16000 samples per second of 16-bit mono PCM comes to 32000 bytes of audio per second.
     */
    private final int sampleRate = 16000;
    private final int channel = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public AECDataSource(Context context, boolean callbackAudioData) {
        this.context = context.getApplicationContext();
        this.callbackAudioData = callbackAudioData;

        // getMinBufferSize returns a negative error code for unsupported settings, and bufferSize
        // is then 0. Otherwise the minimum is doubled, so 1280 becomes 2560.
        final int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat);
        if (minBufferSize < 0) {
            bufferSize = 0;
            TXVLog.e(TAG, "AudioRecord.getMinBufferSize error");
        } else {
            bufferSize = minBufferSize * 2;
        }
    }

    @Override
    public boolean isCallbackAudioData() {
        return callbackAudioData;
    }

    @Override
    public int read(short[] pcm, int timeoutMs) {
        // -1 means no recorder exists, either before start or after stop.
        if (audioRecord == null) {
            return -1;
        }
        return audioRecord.read(pcm, 0, timeoutMs);
    }

    /**
     * 检查设备是否为三星设备
     */
    private boolean isSamsungDevice() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Either the manufacturer or the brand matching "samsung" in any letter case is enough.
        boolean isSamsung = (manufacturer != null && manufacturer.equalsIgnoreCase("samsung")) ||
                (brand != null && brand.equalsIgnoreCase("samsung"));
        TXVLog.d(TAG, "Device check - manufacturer: " + manufacturer + ", brand: " + brand + ", isSamsung: " + isSamsung);
        return isSamsung;
    }

    /**
     * 设置音频模式为通信模式（用于启用AEC）
     * 只针对三星设备设置，其他设备下跳过
     */
    private void setCommunicationAudioMode() {
        // 仅在三星设备上设置音频模式
        if (!isSamsungDevice()) {
            TXVLog.d(TAG, "Not Samsung device, skip MODE_IN_COMMUNICATION");
            return;
        }
        // audioModeSet stops a repeated call from saving MODE_IN_COMMUNICATION as
        // previousAudioMode, which restore would then leave in place.
        if (audioModeSet || context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            previousAudioMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioModeSet = true;
            TXVLog.d(TAG, "Samsung device: Audio mode set to MODE_IN_COMMUNICATION");
        }
    }

    /**
     * 恢复之前的音频模式
     */
    private void restoreAudioMode() {
        // Runs only if this class switched the mode, so a mode it never changed is left alone.
        if (audioModeSet && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setMode(previousAudioMode);
                TXVLog.d(TAG, "Audio mode restored to " + previousAudioMode);
            }
            audioModeSet = false;
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.RECORD_AUDIO)
    public void start() throws ClientException {
        // recording is static, so this rejects a start while any instance is recording.
        if (recording) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_MULTIPLE_START);
        }

        // 使用 VOICE_COMMUNICATION 音源（启用回声消除）
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                sampleRate, channel, audioFormat, bufferSize);

        // A recorder that failed to initialize is released and dropped; recording is still false,
        // so start can be called again.
        if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            this.audioRecord.release();
            this.audioRecord = null;
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_INIT_FAILED);
        }

        if (recording || audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }
        // The flag is set before the mode switch. If startRecording throws, the catch below
        // restores the mode and clears the flag, so a later start is not refused as a second
        // start.
        recording = true;

        // 1. 先设置通信模式
        setCommunicationAudioMode();

        // 2. 再启动录音
        try {
            audioRecord.startRecording();
            TXVLog.d(TAG, "Started recording with AEC (VOICE_COMMUNICATION + MODE_IN_COMMUNICATION)");
        } catch (IllegalStateException e) {
            restoreAudioMode();
            recording = false;
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }
    }

    @Override
    public void stop() {
        // stop also runs without a prior start: it clears the flag and restores any mode this
        // class set.
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            TXVLog.d(TAG, "Stopped recording");
        }
        audioRecord = null;
        recording = false;
        
        // 恢复之前的音频模式
        restoreAudioMode();
    }
}
