package subscribers

import com.soldetra.feature.me.impl.ui.edit.AvatarUploadCallback
import cyvonex.app.uploadhelper.httpserve.httpframe.model.Response
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Receives the upload-complete answer: the URL stored under the first uploaded key goes to the
 * callback; an error or an empty key list is reported as a failure.
 */
internal class UploadCompleteObserver(
    private val keys: List<String>,
    private val callback: AvatarUploadCallback,
) : Observer<Response<Map<String, String>>> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: Response<Map<String, String>>) {
        if (keys.isNotEmpty()) {
            val url = (response.data as? Map<*, *>)?.get(keys[0]) as? String
            if (url != null) {
                callback.onUploadSucceeded(url)
            } else {
                callback.onUploadFailed("upload complete error")
            }
        } else {
            callback.onUploadFailed("upload complete keysList null")
        }
    }

    override fun onError(e: Throwable) {
        callback.onUploadFailed("upload complete error")
    }

    override fun onComplete() {
    }
}
