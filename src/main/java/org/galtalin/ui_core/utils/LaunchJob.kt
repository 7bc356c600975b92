/*
 * Starts coroutines through shared launch helpers: the scope-taking launchJob hands its block to
 * launchJobBody, while the extension joins dispatcher and context and passes onError, else
 * catchBlock, else a rethrowing lambda, to launchHandled.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Uses a plain launch with no handler or extra context, and passes null as launchJobBody's second
 * argument.
 */
fun launchJob(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch { launchJobBody(block, null, this) }

/**
 * Launches [block] (named [key]) on the given context; an error goes to whichever handler is given.
 */
fun CoroutineScope.launchJob(
    key: String? = null,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    context: CoroutineContext = EmptyCoroutineContext,
    onError: ((Throwable) -> Unit)? = null,
    catchBlock: ((Throwable) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(dispatcher + context, onError ?: catchBlock ?: { e: Throwable -> throw e }, name = key, block = block)
