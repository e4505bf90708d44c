/*
 * Sealed error hierarchy, so a when over AppException needs only the NetworkError and DataError
 * branches.
 */
package com.soldetra.core.common.exception

sealed class AppException(message: String) : Exception(message) {
    data class NetworkError(override val message: String) : AppException(message)
    data class DataError(override val message: String) : AppException(message)
}
