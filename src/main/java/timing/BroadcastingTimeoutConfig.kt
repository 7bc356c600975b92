/*
 * Converts a Duration to whole milliseconds, dropping any sub-millisecond fraction.
 */
package timing

import kotlin.time.Duration

object BroadcastingTimeoutConfig {
    fun toMillis(timeout: Duration): Long = timeout.inWholeMilliseconds
}
