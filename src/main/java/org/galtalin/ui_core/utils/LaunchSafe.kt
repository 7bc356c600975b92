/*
 * Forwards launch calls to launchHandled under several parameter names and orders. The first
 * overload also passes finallyBlock along. The named overload uses the first non-null of onError,
 * exceptionHandler, errorHandler and handler, and falls back to an empty lambda. Contexts default
 * to EmptyCoroutineContext, which holds no elements.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Launches [block] on [dispatcher]; an error goes to [onError], then [finallyBlock] runs.
 */
fun CoroutineScope.launchSafe(
    onError: (Throwable) -> Unit,
    finallyBlock: (() -> Unit)?,
    dispatcher: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(dispatcher, onError, finallyBlock, block = block)

/**
 * Launches [block] (named [name]) on [dispatcher]; an error goes to whichever handler is given.
 */
fun CoroutineScope.launchSafe(
    name: String? = null,
    onError: ((Throwable) -> Unit)? = null,
    exceptionHandler: ((Throwable) -> Unit)? = null,
    errorHandler: ((Throwable) -> Unit)? = null,
    handler: ((Throwable) -> Unit)? = null,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(
    context = dispatcher,
    onError = onError ?: exceptionHandler ?: errorHandler ?: handler ?: {},
    name = name,
    block = block,
)

/**
 * Same forwarding as the others; here the block parameter is called action, and context has no
 * default.
 */
fun CoroutineScope.launchSafe(
    onError: (Throwable) -> Unit,
    context: CoroutineContext,
    action: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(context, onError, block = action)

/**
 * Without this name this function would compile to the same JVM static signature as the extension
 * launchSafe(onError, context, action), namely (CoroutineScope, Function1, CoroutineContext,
 * Function2), and the two would clash.
 */
@JvmName("launchSafeInScope")
fun launchSafe(
    scope: CoroutineScope,
    onError: (Throwable) -> Unit,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(dispatcher, onError, block = block)

/**
 * Same as launchSafeInScope, but with dispatcher ahead of onError; that order gives it a distinct
 * JVM signature. A positional call must pass dispatcher before onError.
 */
fun launchSafe(
    viewModelScope: CoroutineScope,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    onError: (Throwable) -> Unit,
    onLaunch: suspend CoroutineScope.() -> Unit,
): Job = viewModelScope.launchHandled(dispatcher, onError, block = onLaunch)
