package com.cyvonex.tencent.speech;

import com.soldetra.feature.bravenia.business.tencent.bean.TXResultBean;

/**
 * What an oral evaluation tells its caller, on the main thread: the volume while recording, the
 * partial scores, the final score (with the recording's URL), an error, or that the speaker never
 * started.
 */
public interface ResultListener {
    void onError(String error);

    void onMessage(TXResultBean result);

    void onSuccess(TXResultBean result);

    void onVolume(float volume);

    void onVadStop();
}
