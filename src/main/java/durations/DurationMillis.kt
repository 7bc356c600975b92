/*
 * Converts a Kotlin Duration to whole milliseconds and drops any sub-millisecond remainder.
 */
package durations

import kotlin.time.Duration

fun Duration.toMillis(): Long = inWholeMilliseconds
