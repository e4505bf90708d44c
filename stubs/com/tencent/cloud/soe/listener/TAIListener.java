// Stand-in for Tencent Cloud SOE's TAIListener (the SDK ships only as a local AAR): what an
// evaluation reports while and after the user speaks.
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;

public interface TAIListener {
    void onVad();

    void onFinish(String result);

    void onMessage(String message);

    void onVolumeDb(float volumeDb);

    void onError(OralEvaluationRequest request, ClientException clientException,
                 ServerException serverException, String response);
}
