/*
 * Launches block on the receiver scope with no extra context, passing onError to launchHandled.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.EmptyCoroutineContext

fun CoroutineScope.launchOnScope(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job =
    launchHandled(EmptyCoroutineContext, onError, block = block)
