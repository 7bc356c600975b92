package filecheck

/** The check of a file chosen for the chat. */
sealed class FileCheckResult {
    data object Ok : FileCheckResult()
    data object Unknown : FileCheckResult()
    /** Larger than the limit [size]. */
    data class TooLarge(val size: Long) : FileCheckResult()
    class UnsupportedType : FileCheckResult()
}
