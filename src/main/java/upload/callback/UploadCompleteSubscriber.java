/*
 * Turns an upload-complete response into one file path: the value that the response's data map
 * holds for the first entry of keysList. An empty keysList or an error from the source reports
 * failure, and completion does nothing.
 */
package upload.callback;

import listeners.UploadResultListener;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Map;

import cyvonex.app.uploadhelper.httpserve.httpframe.model.Response;

public final class UploadCompleteSubscriber extends Subscriber {

    public final ArrayList keysList;

    public final UploadResultListener listener;

    public UploadCompleteSubscriber(ArrayList keysList, UploadResultListener listener) {
        super();
        this.keysList = keysList;
        this.listener = listener;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable throwable) {
        this.listener.onFail("upload complete error");
    }

    @Override
    public final void onNext(Object value) {
        Response response = (Response)value;
        // Only the first key is used; keysList [k1, k2] with data {k1: "/a"} calls
        // onSuccess("/a"). An absent key passes null to onSuccess, and a null response or data
        // throws here.
        if (this.keysList.size() > 0) {
            String filePath = (String) ((Map) response.getData()).get(this.keysList.get(0));
            this.listener.onSuccess(filePath);
        } else {
            this.listener.onFail("upload complete keysList null");
        }
    }
}
