// Stand-in for Tencent Cloud SOE's TAIPcmDataSource (the SDK ships only as a local AAR): where an
// evaluation reads its 16 kHz mono 16-bit PCM from.
package com.tencent.cloud.soe.audio.data;

import com.tencent.cloud.soe.entity.ClientException;

public interface TAIPcmDataSource {
    void start() throws ClientException;

    void stop();

    /** Reads up to length samples into pcm; the count read, or a negative value on failure. */
    int read(short[] pcm, int length);

    boolean isCallbackAudioData();
}
