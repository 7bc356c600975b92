/*
 * Wraps a cause, copying its message and keeping it as the cause.
 */
package org.galtalin.onexcore.retry.exception

class ClientThrowable(cause: Throwable) : Exception(cause.message, cause)
