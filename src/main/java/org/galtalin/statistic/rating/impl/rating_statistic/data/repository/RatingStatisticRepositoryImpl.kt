/*
 * Fetches one page of rating statistics from a remote service and supplies the selector set that
 * drives later requests. getRemoteResponse reads language, whence and ref from app settings and
 * turns the selected option of each selector type into a request argument. It then calls the event
 * or game endpoint, depending on the screen params variant. getSelectorsModel uses the selectors
 * cached at entry 0 and otherwise requests a first page with no selector, taking the selectors
 * from the mapped response.
 */
package org.galtalin.statistic.rating.impl.rating_statistic.data.repository

import dto.StatisticRatingResponse
import javax.inject.Inject
import mappers.mapResponse
import org.galtalin.statistic.rating.api.di.RatingStatisticScreenParams
import org.galtalin.statistic.rating.impl.rating_statistic.domain.model.SelectorTypeModel
import org.galtalin.ui_core.utils.channelId
import remote.RatingStatisticApiHolder
import selectors.SelectorsModel
import settings.AppSettingsProvider

class RatingStatisticRepositoryImpl @Inject constructor(
    private val apiHolder: RatingStatisticApiHolder,
    private val selectorsCache: SelectorsCache,
    private val appSettingsProvider: AppSettingsProvider,
) {
    /**
     * itemIndex is sent as the skip offset and pageSize as the count, both as strings; itemIndex
     * 60 with pageSize 30 asks for 30 items after skipping 60.
     */
    suspend fun getRemoteResponse(
        itemIndex: Int,
        pageSize: Int,
        selector: SelectorsModel?,
        screenParams: RatingStatisticScreenParams,
    ): StatisticRatingResponse {
        val lang = appSettingsProvider.language()
        val whence = appSettingsProvider.whence()
        val ref = appSettingsProvider.ref()
        val skip = itemIndex.toString()
        val count = pageSize.toString()
        // A null selector model, or a type with no selected option, gives an empty string for that
        // filter.
        val season = selector.selectorValue(SelectorTypeModel.SEASON_SELECTOR)
        val dateFm = selector.selectorValue(SelectorTypeModel.DATE_SELECTOR)
        val discipline = selector.selectorValue(SelectorTypeModel.DISCIPLINE_SELECTOR)
        val age = selector.selectorValue(SelectorTypeModel.AGE_SELECTOR)
        val competitorType = selector.selectorValue(SelectorTypeModel.COMPETITOR_TYPE_SELECTOR)
        val tournamentType = selector.selectorValue(SelectorTypeModel.TOURNAMENT_TYPE_SELECTOR)

        // The when is exhaustive over the two params variants. Only event requests send the group
        // id from settings.
        return when (screenParams) {
            is RatingStatisticScreenParams.EventParamsStatistic -> {
                apiHolder.service().getStatisticByEvent(
                    screenParams.id,
                    lang,
                    ref,
                    whence,
                    appSettingsProvider.groupId(),
                    competitorType.channelId,
                    season.channelId,
                    dateFm.channelId,
                    age.channelId,
                    discipline.channelId,
                    tournamentType.channelId,
                    count,
                    skip
                ).unwrap<StatisticRatingResponse>()
            }

            is RatingStatisticScreenParams.GameParamsStatistic -> {

                // Only game requests take the tournament selector.
                val champId = selector.selectorValue(SelectorTypeModel.TOURNAMENT_SELECTOR)

                apiHolder.service().getStatisticByGame(
                    "application/vnd.xenvelop+json",
                    lang,
                    screenParams.id,
                    whence,
                    ref,
                    champId.channelId,
                    competitorType.channelId,
                    season.channelId,
                    dateFm.channelId,
                    age.channelId,
                    discipline.channelId,
                    tournamentType.channelId,
                    count,
                    skip
                ).unwrap<StatisticRatingResponse>()
            }
        }
    }

    suspend fun getSelectorsModel(
        screenParams: RatingStatisticScreenParams
    ): SelectorsModel? {
        // If there is no entry at 0 or its selectors are null, the selectors come from a
        // first-page request with a null selector, so every filter value sent is empty.
        val entry = selectorsCache.entries[0]
        return entry?.selectors ?: run {
            getRemoteResponse(
                itemIndex = 0,
                pageSize = PAGE_SIZE,
                selector = null,
                screenParams = screenParams
            ).mapResponse(null).selectors
        }
    }

    /**
     * Returns the name of the first option marked selected for the type. A missing model, option
     * list or selection all give "".
     */
    private fun SelectorsModel?.selectorValue(
        type: SelectorTypeModel
    ): String = this?.options?.get(type)?.find { it.isSelected }?.name ?: ""

    private companion object {
        /**
         * Used only for the request made when no selectors are cached.
         */
        private const val PAGE_SIZE = 30
    }
}
