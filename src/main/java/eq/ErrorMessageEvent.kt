/*
 * Wraps a millisecond count in a value class; the companion compares and subtracts raw Longs as
 * first minus second.
 */
package eq

/** A remaining time in milliseconds. */
@JvmInline
value class ErrorMessageEvent(val value: Long) {
    companion object {
        fun compare(first: Long, second: Long): Int = first.compareTo(second)

        fun minus(first: Long, second: Long): Long = first - second
    }
}
