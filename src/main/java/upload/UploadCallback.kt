package upload

/**
 * Result of a file upload (UploadHelper.uploadFile): the uploaded file's URL, or the error text.
 */
interface UploadCallback {
    fun onSuccess(response: String)

    fun onFail(error: String)
}
