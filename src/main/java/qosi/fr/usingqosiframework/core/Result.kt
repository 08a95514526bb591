package qosi.fr.usingqosiframework.core

/**
 * The outcome of a fetch: its data, or the error that stopped it.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}
