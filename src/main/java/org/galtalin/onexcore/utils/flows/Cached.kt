package org.galtalin.onexcore.utils.flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Drops repeated values when [distinct] is set, and keeps only the latest value for a slow
 * collector when [latestOnly] is set.
 */
fun <T> Flow<T>.cached(distinct: Boolean, latestOnly: Boolean): Flow<T> {
    val unique = if (distinct) distinctUntilChanged() else this
    return if (latestOnly) unique.conflate() else unique
}
