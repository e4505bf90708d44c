package mapping

import com.facebook.FacebookSdk
import java.io.File

/**
 * The folder the downloaded model files are kept in, made on first use; null when it can't be.
 */
object ModelStorage {
    @JvmStatic
    fun getModelDir(): File? {
        val dir = File(FacebookSdk.getApplicationContext().filesDir, "facebook_ml")
        return if (dir.exists() || dir.mkdirs()) dir else null
    }

    @JvmStatic
    fun modelDirectory(): File? = getModelDir()
}
