/*
 * Handles the response to an upload token request. When the response carries an access token, each
 * requested key is mapped through the returned key map in request order. The upload then starts
 * with a progress callback built from the request's app id, the token, the mapped keys and both
 * listeners. A missing response, data or token, or an error from the source, reports failure
 * instead; completion does nothing.
 */
package upload.callback;

import listeners.UploadResultListener;

import app.lottie.UploadProgressCallback;

import core.dispatch.Dispatcher;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Map;

import cyvonex.app.uploadhelper.httpserve.httpframe.model.Response;
import cyvonex.app.uploadhelper.httpserve.httpframe.model.TokenResponse;
import cyvonex.app.uploadhelper.httpserve.httpframe.request.UploadGetTokenRequest;
import cyvonex.app.uploadsdk.upload.UploadWrapper;

public final class GetTokenSubscriber extends Subscriber {

    /**
     * Passed unchanged to the upload call, next to the mapped keys.
     */
    public final ArrayList keysList;

    /**
     * Forwarded to the progress callback so upload progress reaches it.
     */
    public final Dispatcher uploadListener;

    public final UploadResultListener listener;

    public final UploadGetTokenRequest request;

    public final UploadWrapper uploadWrapper;

    public GetTokenSubscriber(UploadResultListener listener, UploadGetTokenRequest request, UploadWrapper uploadWrapper, ArrayList keysList, Dispatcher uploadListener) {
        super();
        this.listener = listener;
        this.request = request;
        this.uploadWrapper = uploadWrapper;
        this.keysList = keysList;
        this.uploadListener = uploadListener;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable throwable) {
        this.listener.onFail("getToken error");
    }

    @Override
    public final void onNext(Object value) {
        Response response = (Response)value;
        // Checks response, then data, then token; a null at any step reports "getToken null". Data
        // that is not a TokenResponse throws ClassCastException.
        if (response != null && response.getData() != null && ((TokenResponse)response.getData()).getAccessToken() != null) {
            String accessToken = ((TokenResponse)response.getData()).getAccessToken();
            Map keys = ((TokenResponse)response.getData()).getKeys();
            ArrayList uploadKeys = new ArrayList<>();

            // Produces one entry per requested key, in request order; a key absent from the map
            // adds null. For example, keys [a, b] with map {a: x} give [x, null].
            for (String key : this.request.getKeys()) {
                uploadKeys.add(keys.get(key));
            }

            UploadProgressCallback resultListener = new UploadProgressCallback(this.request.getAppId(), accessToken, uploadKeys,
                    this.uploadListener, this.listener, 1);
            // The upload receives the token, the original keysList and the mapped keys, and
            // reports through resultListener.
            this.uploadWrapper.upload(accessToken, this.keysList, uploadKeys, resultListener);
        } else {
            this.listener.onFail("getToken null");
        }
    }
}
