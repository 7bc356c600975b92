package org.galtalin.onexcore.utils.ext

import java.io.IOException
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.retry.exception.NetworkNotAvailableException

/** A failure to reach the server: no connection, unknown host, refused or timed-out socket. */
fun Throwable.isNetworkError(): Boolean = this is IOException || this is NetworkNotAvailableException

fun Throwable.isInternetException(): Boolean = isNetworkError()

/** Network failures and server errors that are neither client errors nor redirects. */
fun Throwable.isRetryable(): Boolean =
    isNetworkError() || (this is ServerException && !clientError && !isRedirectCode)

fun Throwable.shouldRetry(): Boolean = isRetryable()

/** Errors the user is told about: server answers and lost connections. */
fun Throwable.shouldShowError(): Boolean = this is ServerException || isNetworkError()
