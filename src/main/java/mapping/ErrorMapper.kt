package mapping

import com.soldetra.core.common.exception.AppException

/**
 * Turns a failed call's exception into the text shown to the user. The app's own exceptions carry
 * a message meant for display; anything else (I/O, HTTP, parsing) shows [defaultMessage]. The
 * result is null only when the app exception's text and the default are both null.
 */
object ErrorMapper {
    fun toMessage(throwable: Throwable, defaultMessage: String?): String? = when (throwable) {
        is AppException -> throwable.message?.takeIf { it.isNotBlank() } ?: defaultMessage
        else -> defaultMessage
    }
}
