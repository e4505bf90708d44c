package completeapi

import cyvonex.app.uploadhelper.httpserve.httpframe.model.Response
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The upload engine's completion call (RxJava 2): the uploaded keys in an UploadCompleteRequest body
 * turn into a map from each key to its file URL.
 */
interface UploadCompleteApi {
    @POST("upload/uploadComplete")
    fun uploadComplete(@Body body: RequestBody): Observable<Response<Map<String, String>>>
}
