/*
 * A client error is a ServerException with clientError set; retryability comes from the core
 * isRetryable helper.
 */
package errorchecks

import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.onexcore.utils.ext.isRetryable

fun Throwable.isClientError(): Boolean = this is ServerException && clientError

fun Throwable.isRetryableError(): Boolean = isRetryable()
