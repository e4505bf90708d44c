package util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Looks up the app's drawables by resource name; country and language flags are named by their
 * lowercase country code (e.g. "kr").
 */
object ApplicationHelper {
    /** The drawable named [name]; IllegalArgumentException when the app has none of that name. */
    fun getDrawableByName(context: Context, name: String): Drawable? {
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        require(id != 0) { "No drawable named $name" }
        return ContextCompat.getDrawable(context, id)
    }

    /** The drawable named [name], or null when there is none. */
    fun getDrawable(context: Context, name: String): Drawable? =
        if (name.isBlank()) null else runCatching { getDrawableByName(context, name) }.getOrNull()

    /** The flag of [countryCode] (lowercase); IllegalArgumentException when there is none. */
    fun getCountryFlag(context: Context, countryCode: String): Drawable? = getDrawableByName(context, countryCode)
}
