package util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * App resource lookups by name.
 */
object ApplicationHelper {
    /**
     * The flag image of a country, drawable "flag_<code>" (code in lower case, e.g. flag_de);
     * null when the app has no flag for it.
     */
    @JvmStatic
    fun getCountryFlag(context: Context, countryCode: String): Drawable? {
        val id = context.resources.getIdentifier("flag_$countryCode", "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
