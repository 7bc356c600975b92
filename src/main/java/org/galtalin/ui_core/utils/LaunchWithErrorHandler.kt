/*
 * Wraps launchHandled under several names. Each block-taking function passes its context, handler
 * and block through unchanged. The Flow extension delegates to a two-argument launchIn(scope,
 * onError), not to the library's single-argument launchIn. Default contexts are
 * EmptyCoroutineContext.
 */
package org.galtalin.ui_core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> Flow<T>.launchWithErrorHandler(scope: CoroutineScope, onError: (Throwable) -> Unit): Job =
    launchIn(scope, onError)

/**
 * Without this name this function would compile to the same JVM signature as the extension
 * launchWithErrorHandler below, (CoroutineScope, Function1, CoroutineContext, Function2), and the
 * two would clash.
 */
@JvmName("launchWithErrorHandlerInScope")
fun launchWithErrorHandler(
    scope: CoroutineScope,
    handler: (Throwable) -> Unit,
    workingDispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(workingDispatcher, handler, block = block)

fun CoroutineScope.launchWithErrorHandler(
    exceptionHandler: (Throwable) -> Unit,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(coroutineContext, exceptionHandler, block = block)

fun launchWithHandler(
    scope: CoroutineScope,
    onError: (Throwable) -> Unit,
    dispatcherProvider: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = scope.launchHandled(dispatcherProvider, onError, block = block)

/**
 * A call with only onError and a block also matches launchOnScope(onError, block) in this package.
 * Kotlin picks that one, because it needs no default argument.
 */
fun CoroutineScope.launchOnScope(
    onError: (Throwable) -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(context, onError, block = block)

fun CoroutineScope.launchOnDispatcher(
    onError: (Throwable) -> Unit,
    dispatcher: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(dispatcher, onError, block = block)

/**
 * Same forwarding as launchOnScope above; nothing in its body depends on snackbars.
 */
fun CoroutineScope.launchSnackbar(
    onError: (Throwable) -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchHandled(context, onError, block = block)
