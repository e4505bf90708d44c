// Stand-in for Tencent Cloud SOE's WavCache (the SDK ships only as a local AAR): saves an
// evaluation's PCM (16 kHz, mono, 16-bit little-endian) to a file and turns it into a WAV file.
package com.tencent.cloud.soe.audio.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class WavCache {
    private static final String TAG = "WavCache";
    private static final int SAMPLE_RATE = 16000;

    private WavCache() {
    }

    public static DataOutputStream creatPmcFileByPath(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            return new DataOutputStream(new FileOutputStream(new File(dir, fileName)));
        } catch (IOException e) {
            Log.e(TAG, "create " + fileName, e);
            return null;
        }
    }

    public static void savePcmData(DataOutputStream out, short[] data, int length) {
        if (out == null || data == null) {
            return;
        }
        synchronized (out) {
            try {
                byte[] bytes = new byte[Math.min(length, data.length) * 2];
                for (int i = 0; i < bytes.length / 2; i++) {
                    bytes[2 * i] = (byte) (data[i] & 0xff);
                    bytes[2 * i + 1] = (byte) ((data[i] >> 8) & 0xff);
                }
                out.write(bytes);
            } catch (IOException e) {
                Log.w(TAG, "save pcm: " + e.getMessage());
            }
        }
    }

    public static void closeDataOutputStream(DataOutputStream out) {
        if (out == null) {
            return;
        }
        synchronized (out) {
            try {
                out.close();
            } catch (IOException e) {
                Log.w(TAG, "close: " + e.getMessage());
            }
        }
    }

    /** Writes dirPath/<name up to its first '.'>.wav from the PCM file dirPath/pcmName. */
    public static void makePCMFileToWAVFile(String dirPath, String pcmName) {
        File pcm = new File(dirPath, pcmName);
        int dot = pcmName.indexOf('.');
        File wav = new File(dirPath, (dot < 0 ? pcmName : pcmName.substring(0, dot)) + ".wav");
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wav)) {
            long dataLength = pcm.length();
            out.write(header(dataLength));
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "wav " + wav, e);
        }
    }

    private static byte[] header(long dataLength) {
        long byteRate = SAMPLE_RATE * 2L;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLength, 4);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, SAMPLE_RATE, 4);
        le(h, 28, byteRate, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data");
        le(h, 40, dataLength, 4);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] h, int at, long value, int size) {
        for (int i = 0; i < size; i++) {
            h[at + i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }
}
