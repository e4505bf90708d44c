/*
 * Gathers unrelated static helpers: copying a stream into an app folder, rebuilding a Google ID
 * token credential from a Bundle, decoding a Bitmap from a file or content Uri, starting or
 * resuming a coroutine through its dispatcher, and building Firebase library-version components.
 * The helpers do not call one another and need no call order. The file and bitmap helpers log any
 * exception and return null. The credential parser rethrows failures as
 * GoogleIdTokenParsingException, and the coroutine helpers report a failure to the given
 * completion before rethrowing it.
 */
package app.storage

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.soldetra.feature.me.impl.ui.edit.ProfileEditActivity
import app.async.DelegateAdapter
import app.async.DispatchAdapter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

object MediaUtils {
    /**
     * Writes the stream into the "crop_temp" folder under the activity's external files dir and
     * returns a file Uri for it. An existing file with the same name is overwritten, because
     * FileOutputStream truncates it. Any exception, including one from opening the output, is
     * logged and gives null.
     */
    @JvmStatic
    fun copyInputStreamToPrivateDir(context: ProfileEditActivity, inputStream: InputStream, fileName: String): Uri? {
        try {
            val dir = File(context.getExternalFilesDir(null), "crop_temp")
            if(!dir.exists()){
                dir.mkdirs()
            }
            val output = File(dir, fileName)
            val fos = FileOutputStream(output)
            // The nested use calls close the output stream and then the input stream, even when
            // copyTo throws.
            inputStream.use { inp -> fos.use { inp.copyTo(it) } }
            Log.d("ScopedStorageUtils", "copyInputStreamToPrivateDir: ${output.absolutePath}")
            return Uri.fromFile(output)
        } catch (e: Exception) {
            Log.e("ScopedStorageUtils", "copyInputStreamToPrivateDir failed: ${e.message}", e)
            return null
        }
    }

    /**
     * Reads each credential field from the Bundle under the library's own keys. Any exception
     * thrown inside, including one from the credential constructor, is wrapped in
     * GoogleIdTokenParsingException.
     */
    @JvmStatic
    @Throws(GoogleIdTokenParsingException::class)
    fun parseCredential(data: Bundle): GoogleIdTokenCredential {
        try {
            val id = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
            val idToken = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
            val displayName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
            val familyName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
            val givenName = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
            // From API 33 the typed getParcelable overload is used; older releases only have the
            // untyped one.
            val profilePictureUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelable(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI",
                    Uri::class.java
                )
            } else {
                data.getParcelable(
                    "com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI"
                )
            }
            val phoneNumber = data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")

            // id and idToken are required, so a missing one throws NullPointerException, which the
            // catch below wraps; the other fields stay nullable.
            return GoogleIdTokenCredential(id!!, idToken!!, displayName, familyName, givenName, profilePictureUri, phoneNumber)
        } catch (e: Exception) {
            throw GoogleIdTokenParsingException(e)
        }
    }


    /**
     * Starts null and is exposed to Java as a plain static field.
     */
    @JvmField
    var backgroundThread: Thread? = null

    /**
     * Checks the first size slots and throws at the first null, naming its index; for example, [a,
     * null, b] with size 3 fails with "at index 1". A size of 0 checks nothing, and a size larger
     * than the array raises an index error.
     */
    @JvmStatic
    fun checkElementsNotNull(size: Int, array: Array<*>) {
        var i = 0
        while (i < size) {
            array[i]?.let {
                i++
            } ?: throw NullPointerException("at index $i")
        }
    }

    /**
     * Picks a decoder by Uri scheme: file and content Uris are decoded, and any other scheme is
     * logged and returns null. Any exception while decoding also yields null.
     */
    @JvmStatic
    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        return try {
            Log.d("ScopedStorageUtils", "getBitmapFromUri: $uri")
            when (uri.scheme) {
                ContentResolver.SCHEME_FILE -> {
                    // A null path becomes an empty path, which fails the exists check below and
                    // returns null.
                    val path = uri.path ?: ""
                    val file = File(path)
                    if (file.exists() && file.canRead()) {
                        // ImageDecoder exists only from API 28, so older releases go through
                        // MediaStore.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val source = ImageDecoder.createSource(file)
                            ImageDecoder.decodeBitmap(source)
                        } else {
                            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                        }
                    } else {
                        Log.e("ScopedStorageUtils", "File not readable: ${file.absolutePath}")
                        null
                    }
                }
                ContentResolver.SCHEME_CONTENT -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val source = ImageDecoder.createSource(context.contentResolver, uri)
                        ImageDecoder.decodeBitmap(source)
                    } else {
                        MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                    }
                }
                else -> {
                    Log.e("ScopedStorageUtils", "Unsupported Uri scheme: ${uri.scheme}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("ScopedStorageUtils", "getBitmapFromUri failed: ${e.message}", e)
            null
        }
    }

    // Resumes the continuation through its dispatcher; a failure while dispatching
    // completes fatalCompletion exceptionally and is rethrown.
    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun runSuspendSafely(continuation: Continuation<Unit>, fatalCompletion: kotlinx.coroutines.AbstractCoroutine<*>) {
        try {
            // intercepted wraps the continuation with its context's interceptor, so the resume
            // goes through that dispatcher instead of always running on the caller's thread.
            continuation.intercepted().resumeCancellableWith(Result.success(Unit), null)
        } catch (e: Throwable) {
            fatalCompletion.resumeWith(Result.failure(e))
            throw e
        }
    }

    // Starts block with the given receiver through its dispatcher; a failure while dispatching
    // completes the completion exceptionally and is rethrown.
    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun <R, T> startCoroutineSafely(block: suspend (R) -> T, receiver: R, completion: Continuation<T>) {
        try {
            // createCoroutineUnintercepted builds the coroutine, with receiver as the block's
            // argument, but does not run it; the resume that follows starts it.
            block.createCoroutineUnintercepted(receiver, completion).intercepted()
                .resumeCancellableWith(Result.success(Unit), null)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            throw e
        }
    }


    /**
     * Registers a LibraryVersion and declares a Context dependency. Unlike createComponent, the
     * version is read from the Context by the extractor when the component is built.
     */
    @JvmStatic
    fun createContextComponent(
        sdkName: String,
        version: LibraryVersionComponent.VersionExtractor<Context>,
    ): Component<*> {
        return LibraryVersionComponent.fromContext(sdkName, version)
    }

    /**
     * Registers a LibraryVersion whose version string is fixed when the component is created, with
     * no Context dependency.
     */
    @JvmStatic
    fun createComponent(
        sdkName: String,
        version: String,
    ): Component<*> {
        return LibraryVersionComponent.create(sdkName, version)
    }
}
