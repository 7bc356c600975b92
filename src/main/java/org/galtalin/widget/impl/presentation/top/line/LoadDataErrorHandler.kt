/*
 * Logs a failed load to analytics, with any server error code, then shows EmptyGames.
 */
package org.galtalin.widget.impl.presentation.top.line

import analyticsparams.AnalyticsParamsLogger
import org.galtalin.onexcore.data.model.ServerException
import org.galtalin.widget.impl.presentation.base.game.EmptyGames
import widgetfatman.WidgetFatmanAnalytics

internal suspend fun BaseTopLineServiceDelegate.handleLoadDataError(it: Throwable) {
    // Cancellation caused by prophylaxis is not an error
    if (it.message == "PROPHYLAXIS_CANCEL") {
        return
    }
    // Non-server errors, or a missing code, give 0, which logs the event without parameters.
    val errorCode = (it as? ServerException)?.errorCode?.errorCode ?: 0
    val analyticsTracker = widgetAnalytics.analyticsTracker
    if (errorCode == 0) {
        analyticsTracker.logEvent("widget_line_error")
    } else {
        // A nonzero code such as 500 is sent as error_code; the fatman log below gets it only when
        // positive.
        AnalyticsParamsLogger.logEventWithParam("error_code", errorCode, analyticsTracker, "widget_line_error")
    }
    (fatmanAnalytics as WidgetFatmanAnalytics).fatmanLogger.log(
        "launch_screen",
        3150L,
        if (errorCode > 0) setOf(errorCode) else emptySet()
    )
    gamesState.tryEmit(EmptyGames)
}
