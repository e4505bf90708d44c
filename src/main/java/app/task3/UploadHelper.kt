package app.task3

import android.content.Context
import app.scheduler.MainThreadHolder
import com.google.gson.Gson
import core.dispatch.Dispatcher
import cyvonex.app.uploadhelper.httpserve.httpframe.request.UploadGetTokenRequest
import cyvonex.app.uploadsdk.upload.UploadWrapper
import helperapi.UploadHelperApi
import listeners.UploadResultListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers
import upload.callback.GetTokenSubscriber
import upload.UploadCallback
import java.io.File

/**
 * A piece of work run once on the main thread: subclasses say what happens in onFinished.
 *
 * The companion uploads files: a token from the upload-helper service, the file to cloud storage
 * through UploadWrapper (OSS or Kodo, as the token says), then the completion call, whose answer
 * is the file's URL.
 */
abstract class UploadHelper : Runnable {
    abstract fun onFinished()

    override fun run() {
        onFinished()
    }

    companion object {
        /** The upload-helper service the app is built against. */
        const val DEFAULT_BASE_URL = "https://service.example/daily/"

        /** The app id the service issues tokens for. */
        const val APP_ID = "everyday"

        /** The classroom a card or lesson list chose last; the classroom bridge opens it. */
        @JvmStatic
        var navInfo: app.classroom.ClassroomNavInfo? = null

        /** The service base: the everyday.backend.url setting when given, else the built-in one. */
        @JvmStatic
        fun baseUrl(): String {
            val configured = System.getProperty("everyday.backend.url")
            val base = if (configured.isNullOrBlank()) DEFAULT_BASE_URL else configured
            return if (base.endsWith("/")) base else "$base/"
        }

        @JvmStatic
        fun uploadFile(context: Context, path: String, callback: UploadCallback) {
            val api = Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(UploadHelperApi::class.java)
            val request = UploadGetTokenRequest()
            request.appId = APP_ID
            // The file's name is its key: the token answer maps it to the storage key to use.
            request.keys = listOf(File(path).name)
            val body = Gson().toJson(request).toRequestBody("application/json".toMediaTypeOrNull())
            val listener = object : UploadResultListener {
                override fun onSuccess(url: String) = callback.onSuccess(url)
                override fun onFail(message: String) = callback.onFail(message)
            }
            api.getToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadHolder.mainThread())
                .subscribe(
                    GetTokenSubscriber(
                        listener, request, UploadWrapper.getInstance(context), arrayListOf(path),
                        Dispatcher(api, 0)
                    )
                )
        }
    }
}
