/*
 * Adds a common set of client headers to outgoing requests, using values read from
 * AppHelper.commonParams. Three login and language paths are sent exactly as built, and any header
 * the request already carries with a non-blank value is left as is.
 */
package app.config2

import com.facebook.appevents.cloudbridge.d
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.CommonParams
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    companion object {
        private val EXCLUDED_PATHS = setOf(
            "/user/googleLogin",
            "/user/googleLoginV2",
            "/api/account/languages"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The match is exact on the encoded path, which excludes the query. So
        // "/user/googleLogin?x=1" is skipped, but "/user/googleLogin/" is not.
        if (request.url.encodedPath in EXCLUDED_PATHS) {
            return chain.proceed(request)
        }
        val requestBuilder = request.newBuilder()
        val params = AppHelper.commonParams.get() as CommonParams

        val requestHeader = request.header("Authorization")
        requestHeader?.isBlank()

        val tokenValue = params.token
        tokenValue?.isBlank()

        val headers = LinkedHashMap<String, String>()
        d.f(headers, "language", params.language)
        d.f(headers, "m-language", params.mLanguage)
        d.f(headers, "Authorization", params.token)
        d.f(headers, "region", params.region)
        d.f(headers, "deviceId", params.deviceId)
        d.f(headers, "v-deviceType", params.deviceType)
        d.f(headers, "v-model", params.deviceModel)
        d.f(headers, "v-appV", params.appVersion)
        d.f(headers, "downloadChannel", params.downloadChannel)
        d.f(headers, "osBranch", params.osBranch)
        d.f(headers, "osVersion", params.osVersion)
        d.f(headers, "v-timezone", params.timezone)

        // Headers already set on the request take precedence.
        for ((name, value) in headers) {
            // A blank existing value counts as absent: an "Authorization: " header with no value
            // gets replaced by params.token. Builder.header replaces all values for that name
            // instead of appending.
            if (request.header(name).isNullOrBlank()) {
                requestBuilder.header(name, value)
            }
        }

        return chain.proceed(requestBuilder.build())
    }
}
