package result

/** A loaded value: still loading, the value, or the error that the load ended with. */
sealed interface ResultValue<out T> {
    data object Loading : ResultValue<Nothing>

    data class Success<T>(val value: T) : ResultValue<T>

    data class Failure(val error: Throwable) : ResultValue<Nothing>
}
