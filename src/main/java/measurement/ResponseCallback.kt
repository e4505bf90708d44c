package measurement

import java.io.IOException

/** Takes the answer of a measurement upload: the request's name, HTTP status, error, body and headers. */
interface ResponseCallback {
    fun onResponse(name: String, status: Int, error: IOException?, body: ByteArray?, headers: Map<String, List<String>>?)
}
