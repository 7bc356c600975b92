/*
 * Plain-function forms of the errorchecks extensions, each delegating straight to them.
 */
package errors

import errorchecks.isClientError
import errorchecks.isRetryableError

fun isClientError(throwable: Throwable): Boolean = throwable.isClientError()

fun isRetryableError(throwable: Throwable): Boolean = throwable.isRetryableError()
