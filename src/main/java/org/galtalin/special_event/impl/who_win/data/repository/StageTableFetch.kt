/*
 * Loads a stage table from the API and turns each returned event into a sport, market or group
 * table item. invoke builds the request parameters and calls the service. It then takes the
 * previous successful result from stageTableStore as a baseline and picks a builder by the event's
 * table type. Each builder finds the previous table of the same kind and pairs every new
 * coefficient with an old one of the same type. It passes both to StageCellMapper along with a
 * flag saying whether the whole list dropped. A missing group or coefficient list raises
 * BadDataResponseException and aborts the whole fetch.
 */
package org.galtalin.special_event.impl.who_win.data.repository

import eventdb.EventDbModel
import eventdb.EventGroupDbModel
import extrainfo.ExtraInfoMapper
import org.galtalin.aggregator.game.impl.gameslist.presentation.ParamsMapBuilder
import org.galtalin.betting.core.zip.model.zip.CoefState
import org.galtalin.coef_type.api.domain.models.EnCoefView
import org.galtalin.onexcore.BadDataResponseException
import params.RequestParams
import results.ResultSuccess
import stagecells.StageCellMapper
import stageresponse.CoefResponse
import stageresponse.EventResponse
import stagetable.StageCoefItem
import stagetable.StageGroupRow
import stagetable.StageGroupTable
import stagetable.StageMarketTable
import stagetable.StageSportTable
import stagetable.StageTableItem

internal class StageTableFetch(
    private val repository: StageTableRepositoryImpl,
    private val cutCoef: Boolean,
    private val enCoefView: EnCoefView,
    private val userRegistrationCountryId: Int?,
    private val eventId: Int,
    private val userId: Long?,
    private val eventDbModel: List<EventDbModel>,
    private val eventGroupDbModel: List<EventGroupDbModel>,
    private val showParsingNumberCoefficients: Boolean,
    private val isNewEventParams: Boolean,
    private val needLogFailedEvent: Boolean
) {
    suspend operator fun invoke(): List<StageTableItem> {
        // When shouldSkipCache returns true, no previous rows are used, so every cell is built
        // without an old coefficient.
        val isLocal = repository.localCoefDataSource.shouldSkipCache(cutCoef)
        val config = repository.appSettingsProvider.localeConfig()
        
        val params = RequestParams().apply {
            put("cfView", enCoefView.id)
            // The registration country wins; the locale country is used only when it is null.
            put("country", userRegistrationCountryId ?: config.countryId)
            put("gr", 1403)
            put("id", eventId)
            put("lng", config.lng)
            put("ref", 152)
            // userId is sent only when both cutCoef is set and a user is known.
            if (cutCoef && userId != null) {
                put("userId", userId)
            }
        }
        
        val response = repository.apiServiceProvider.service()
            .getStageTable(ParamsMapBuilder.withParam(22, params, "whence"))
        // Previously loaded tables supply the old coefficients to compare against
        val oldRows = if (isLocal) emptyList() else {
            (repository.stageTableStore.state.current() as? ResultSuccess)?.let {
                it.value as List<StageTableItem>?
            } ?: emptyList()
        }

        // Output has one item per event, in response order: type 1 builds a sport table, type 2 a
        // market table, and any other type a group table.
        return response.data().map { eventResponse ->
            when (eventResponse.tableType()) {
                1 -> sportItem(eventResponse, oldRows)
                2 -> marketItem(eventResponse, oldRows)
                else -> groupItem(eventResponse, oldRows)
            }
        }
    }

    private fun sportItem(event: EventResponse, oldRows: List<StageTableItem>): StageSportTable {
        // Only the first stored sport table is used, so several sport events in one response all
        // compare against the same baseline.
        val sport = oldRows.filterIsInstance<StageSportTable>().firstOrNull()
        // Only the first group is read. If groups are missing, this yields false and the next line
        // throws.
        val decrease = event.groups()?.firstOrNull()?.coefficients().allDecreased(sport?.body)
        val body = event.groups()?.firstOrNull()?.coefficients() ?: throw BadDataResponseException()
        // A missing match id becomes 0 for every cell.
        val matchId = event.matchId() ?: 0L
        
        val cells = body.map { coefficient ->
            val oldCoefItem = coefficient.findCoef(sport?.body)
            StageCellMapper.toStageCoefItem(
                responseCoefficient = coefficient,
                matchId = matchId,
                oldCoef = oldCoefItem,
                eventDbModel = eventDbModel,
                eventGroupDbModel = eventGroupDbModel,
                allCoefDecrease = decrease,
                showParsingNumberCoefficients = showParsingNumberCoefficients,
                isNewEventParams = isNewEventParams,
                needLogFailedEvent = needLogFailedEvent
            )
        }
        // Missing extra info gives an empty list rather than an error.
        val extraInfo = event.extraInfo()?.map { ExtraInfoMapper.map(it) } ?: emptyList()
        return StageSportTable(body = cells, extra = extraInfo)
    }

    private fun marketItem(event: EventResponse, oldRows: List<StageTableItem>): StageMarketTable {
        // Same steps as sportItem, with the baseline taken from the first stored market table.
        val market = oldRows.filterIsInstance<StageMarketTable>().firstOrNull()
        val decrease = event.groups()?.firstOrNull()?.coefficients().allDecreased(market?.body)
        val body = event.groups()?.firstOrNull()?.coefficients() ?: throw BadDataResponseException()
        val matchId = event.matchId() ?: 0L
        
        val cells = body.map { coefficient ->
            val oldCoefItem = coefficient.findCoef(market?.body)
            StageCellMapper.toStageCoefItem(
                responseCoefficient = coefficient,
                matchId = matchId,
                oldCoef = oldCoefItem,
                eventDbModel = eventDbModel,
                eventGroupDbModel = eventGroupDbModel,
                allCoefDecrease = decrease,
                showParsingNumberCoefficients = showParsingNumberCoefficients,
                isNewEventParams = isNewEventParams,
                needLogFailedEvent = needLogFailedEvent
            )
        }
        val extraInfo = event.extraInfo()?.map { ExtraInfoMapper.map(it) } ?: emptyList()
        return StageMarketTable(body = cells, extra = extraInfo)
    }

    private fun groupItem(event: EventResponse, oldRows: List<StageTableItem>): StageGroupTable {
        val group = oldRows.filterIsInstance<StageGroupTable>().firstOrNull()
        // Unlike the other builders, every group is kept, and each becomes its own row.
        val body = event.groups() ?: throw BadDataResponseException()
        
        val gamesDecs = body.map { eventGame ->
            val oldRow = group?.body?.firstOrNull { it.header == eventGame.title() }
            val matchId = event.matchId() ?: 0L
            // The decrease flag is computed per row, so one row can be flagged while another is
            // not.
            val decrease = eventGame.coefficients().allDecreased(oldRow?.body)
            val coefficients = eventGame.coefficients() ?: throw BadDataResponseException()
            val cells = coefficients.map { coefficient ->
                val oldCoefItem = coefficient.findCoef(oldRow?.body)
                StageCellMapper.toStageCoefItem(
                    responseCoefficient = coefficient,
                    matchId = matchId,
                    oldCoef = oldCoefItem,
                    eventDbModel = eventDbModel,
                    eventGroupDbModel = eventGroupDbModel,
                    allCoefDecrease = decrease,
                    showParsingNumberCoefficients = showParsingNumberCoefficients,
                    isNewEventParams = isNewEventParams,
                    needLogFailedEvent = needLogFailedEvent
                )
            }
            // A null title is stored as an empty header.
            StageGroupRow(header = eventGame.title() ?: "", body = cells)
        }
        val extraInfo = event.extraInfo()?.map { ExtraInfoMapper.map(it) } ?: emptyList()
        return StageGroupTable(body = gamesDecs, extra = extraInfo)
    }

    private fun CoefResponse.findCoef(oldCoef: List<StageCoefItem>?): StageCoefItem? {
        // If several old cells share a type, the first one wins.
        return oldCoef?.firstOrNull {
            it.type == this.type()
        }
    }

    // A missing coefficient list counts as not decreased, an empty one as decreased
    private fun List<CoefResponse>?.allDecreased(oldCoef: List<StageCoefItem>?): Boolean {
        // Example: with new values 1.8 and 2.1 against old 1.9 and 2.3, both are decreases and the
        // result is true; one unchanged or rising value makes it false.
        return this?.all {
            isDecreased(it, it.findCoef(oldCoef))
        } ?: false
    }

    private fun isDecreased(
        coefficient: CoefResponse,
        old: StageCoefItem?
    ): Boolean {
        // Missing new or old values count as 0.0 before CoefState.of compares them, with the new
        // value first.
        val value = coefficient.coef()?.value() ?: 0.0
        val oldValue = old?.coef?.value ?: 0.0
        val change = CoefState.of(value, oldValue)
        return change == CoefState.DECREASED
    }
}
