/*
 * cancelJob skips null or inactive jobs; cancelSafely also swallows anything thrown while
 * cancelling.
 */
package org.galtalin.onexcore.utils.ext

import kotlinx.coroutines.Job

fun Job?.cancelJob() {
    if (this?.isActive == true) cancel()
}

fun Job?.cancelSafely() {
    runCatching { cancelJob() }
}
