/*
 * Converts a millisecond delay given as an Int into a Long.
 */
package timeout

object BroadcastingTimeoutConfig {
    fun toMillis(delayMs: Int): Long = delayMs.toLong()
}
