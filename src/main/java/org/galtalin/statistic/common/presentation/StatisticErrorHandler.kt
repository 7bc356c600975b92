/*
 * Hands every error to onError, passing its message only for a ServerException and null otherwise.
 */
package org.galtalin.statistic.common.presentation

import org.galtalin.onexcore.data.model.ServerException

class StatisticErrorHandler {
    fun handleError(throwable: Throwable, onError: (Throwable, String?) -> Unit) {
        onError(throwable, (throwable as? ServerException)?.message)
    }
}
