package org.galtalin.statistic.common.presentation

import org.galtalin.onexcore.data.model.ServerException

/** Hands a statistic screen's error on with the server's message, if the server gave one. */
class StatisticErrorHandler {
    fun handleError(throwable: Throwable, onError: (Throwable, String?) -> Unit) {
        onError(throwable, (throwable as? ServerException)?.message)
    }
}
