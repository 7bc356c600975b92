/*
 * Wraps a cause; isNetworkError treats it like an IOException.
 */
package org.galtalin.onexcore.retry.exception

class NetworkNotAvailableException(cause: Throwable) : Exception(cause.message, cause)
