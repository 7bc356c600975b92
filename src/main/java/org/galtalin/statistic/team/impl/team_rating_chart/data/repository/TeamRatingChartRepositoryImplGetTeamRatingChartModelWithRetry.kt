/*
 * Fetches the team rating chart the same way as the single-shot variant but retries transient
 * failures. Unknown-host errors and retryable errors wait a fixed delay and try again, and both
 * count against one shared budget of three retries. Once that budget is spent, they are wrapped in
 * NetworkNotAvailableException or RetryOnErrorException. Client errors are wrapped in
 * ClientThrowable, and anything else is rethrown unchanged.
 */
package org.galtalin.statistic.team.impl.team_rating_chart.data.repository

import errors.isClientError
import errors.isRetryableError
import java.net.UnknownHostException
import kotlinx.coroutines.delay
import org.galtalin.onexcore.retry.defaultRetryDelayMillis
import org.galtalin.onexcore.retry.exception.ClientThrowable
import org.galtalin.onexcore.retry.exception.NetworkNotAvailableException
import org.galtalin.onexcore.retry.exception.RetryOnErrorException
import ratingmapper.toTeamRatingChartModel
import ratingmodel.TeamRatingChartModel

internal suspend fun TeamRatingChartRepositoryImpl.getTeamRatingChartModelWithRetry(teamId: String): TeamRatingChartModel {
    val delayMs = defaultRetryDelayMillis
    val maxRetries = 3L
    var retries = 0L
    // Network and retryable errors share one retry budget; a fixed delay precedes each retry
    while (true) {
        try {
            // Language and app id are read inside the loop, so each attempt uses their current
            // values.
            val lang = this.languageProvider.currentLanguage()
            val appId = this.appSettingsProvider.getAppId()
            val response = this.dataSource.service().getTeamRatingChart(
                lang = lang,
                gameId = teamId,
                countryId = 152,
                appId = appId,
                bonusAgent = "application/vnd.xenvelop+json",
            )
            // Mapping failures land in the same catch block as request failures and are classified
            // the same way.
            return toTeamRatingChartModel(response.extractValue())
        } catch (throwable: Throwable) {
            if (throwable is UnknownHostException) {
                // With maxRetries at 3, the call runs at most four times: the first three failures
                // raise retries from 0 to 3, and the fourth failure throws.
                if (retries < maxRetries) retries++ else throw NetworkNotAvailableException(
                    throwable,
                )
                delay(delayMs)
                continue
            } else if (isRetryableError(throwable)) {
                if (retries < maxRetries) retries++ else throw RetryOnErrorException(
                    throwable,
                )
                delay(delayMs)
                continue
            } else if (isClientError(throwable)) throw ClientThrowable(
                throwable,
            ) else throw throwable
        }
    }
}
