/*
 * Default retry pause of three seconds; the millisecond form is 3000.
 */
package org.galtalin.onexcore.retry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

val defaultRetryDelay: Duration = 3.seconds

val defaultRetryDelayMillis: Long = defaultRetryDelay.inWholeMilliseconds
