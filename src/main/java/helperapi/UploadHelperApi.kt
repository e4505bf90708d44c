package helperapi

import cyvonex.app.uploadhelper.httpserve.httpframe.model.Response
import cyvonex.app.uploadhelper.httpserve.httpframe.model.TokenResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * The upload-helper service: an access token (and a storage key per file) for an upload, and the
 * completion call that turns the uploaded keys into file URLs. Bodies are JSON
 * (UploadGetTokenRequest, UploadCompleteRequest).
 */
interface UploadHelperApi {
    @POST("upload/getToken")
    fun getToken(@Body body: RequestBody): Observable<Response<TokenResponse>>

    @POST("upload/uploadComplete")
    fun uploadComplete(@Body body: RequestBody): Observable<Response<Map<String, String>>>
}
