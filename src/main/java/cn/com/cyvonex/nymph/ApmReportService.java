/*
 * Declares a multipart POST to /huatuo/v1/app/collect with a VTrace-Only-Key header and one file
 * part, returning UploadFileResponse.
 */
package cn.com.cyvonex.nymph;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ApmReportService {

    @POST("/huatuo/v1/app/collect")
    @Multipart
    Observable<UploadFileResponse> reportApmFile(@Header("VTrace-Only-Key") String vTraceOnlyKey, @Part MultipartBody.Part file);

}
