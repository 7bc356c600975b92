/*
 * Extends Exception, copying the cause's message and keeping the cause.
 */
package org.galtalin.onexcore.retry.exception

class RetryOnErrorException(cause: Throwable) : Exception(cause.message, cause)
