/*
 * Fetches both fighters' statistics for the current game and turns them into an ordered list of UI
 * rows in the view model's state. When asked to, it starts a shimmer job before the request and
 * cancels it once data arrives. It then builds one two-column row per metric and puts section
 * headers before the hit and grappling groups. Finally it swaps the list into the state flow
 * obtained by casting stateHolder.b to MutableStateFlow, and copy keeps every other field of the
 * state.
 */
package org.galtalin.statistic.fight_statistic.presentatiton.viewmodel

import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import resources.Strings
import uimodel.FightStatisticUiState
import uimodel.StatisticContentState
import uimodel.StatisticHeaderUiModel
import uimodel.StatisticItemUiModel
import uimodel.StatisticRowUiModel

/**
 * Suspends until the repository returns, so callers see the state updated only after the
 * statistics have loaded; showShimmers only controls the placeholder animation, not the request
 * itself.
 */
internal suspend fun FightStatisticViewModel.loadDataSuspend(
    showShimmers: Boolean
) {
    // The old shimmer job is cancelled before a new one replaces the reference. Otherwise an
    // earlier job would keep rendering with nothing left able to stop it.
    if (showShimmers) {
        this.shimmerJob?.cancel()
        this.shimmerJob = launchJob(block = { renderShimmers() })
    }
    // forceRequest is true on every call, including silent reloads where showShimmers is false.
    val data = this.getFightStatisticUseCase.repository.getStatistic(
        gameId = this.gameId,
        forceRequest = true,
    )
    // Cancelling here stops the placeholders before real rows replace them. If showShimmers was
    // false, this still cancels any shimmer job left by an earlier call, and it does nothing when
    // the reference is null.
    this.shimmerJob?.cancel()
    // Despite its name, firstFighter holds the localized country title and is used only as the
    // first row's title.
    val firstFighter = this.resourceManager.getString(Strings.country_title)
    // intermediateState is the first fighter's data: every row takes firstValue from it and
    // secondValue from secondFighter.
    val intermediateState = data.firstFighter
    val secondFighter = data.secondFighter
    // Each value goes through ifEmpty, so an empty string shows as "-". For example, country ""
    // becomes "-", while a non-empty country passes through unchanged.
    val countriesComponentModel = StatisticRowUiModel(
        titleText = firstFighter,
        firstValue = intermediateState.country.ifEmpty { "-" },
        secondValue = secondFighter.country.ifEmpty { "-" })
    val fightWinnerComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.statistic_fight_record),
        firstValue = intermediateState.record.ifEmpty { "-" },
        secondValue = secondFighter.record.ifEmpty { "-" })
    val knockoutComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.knockout),
        firstValue = intermediateState.knockouts.ifEmpty { "-" },
        secondValue = secondFighter.knockouts.ifEmpty { "-" })
    val fightEnumQualitiesComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.pain_techniques),
        firstValue = intermediateState.painTechniques.ifEmpty { "-" },
        secondValue = secondFighter.painTechniques.ifEmpty { "-" })
    val judgmentComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.judgment),
        firstValue = intermediateState.judgments.ifEmpty { "-" },
        secondValue = secondFighter.judgments.ifEmpty { "-" })
    val heightComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.height),
        firstValue = intermediateState.height.ifEmpty { "-" },
        secondValue = secondFighter.height.ifEmpty { "-" })
    val weightComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.weight),
        firstValue = intermediateState.weight.ifEmpty { "-" },
        secondValue = secondFighter.weight.ifEmpty { "-" })
    val armSpanComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.arm_span),
        firstValue = intermediateState.armSpan.ifEmpty { "-" },
        secondValue = secondFighter.armSpan.ifEmpty { "-" })
    val legSpanComponentModel = StatisticRowUiModel(
        titleText = this.resourceManager.getString(Strings.leg_span),
        firstValue = intermediateState.legSpan.ifEmpty { "-" },
        secondValue = secondFighter.legSpan.ifEmpty { "-" })

    // A header row carries only a title and separates the four hit rows that follow from the
    // profile rows above.
    val hitsHeaderComponentModel = StatisticHeaderUiModel(
        title = resourceManager.getString(Strings.significant_hits)
    )
    // These are shorthands for the first and second fighter's hits blocks. Like every other row,
    // the hit rows use the same "-" fallback for empty values.
    val hitsIntermediateState = intermediateState.hits
    val hitsData = secondFighter.hits
    val averagedHitsPerMinuteComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.hits_per_minute),
        firstValue = hitsIntermediateState.perMinute.ifEmpty { "-" },
        secondValue = hitsData.perMinute.ifEmpty { "-" })
    val averagedHitsAccuracyComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.hits_accuracy),
        firstValue = hitsIntermediateState.accuracy.ifEmpty { "-" },
        secondValue = hitsData.accuracy.ifEmpty { "-" })
    val averagedSufferedHitsPerMinuteComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.hits_received_per_minute),
        firstValue = hitsIntermediateState.receivedPerMinute.ifEmpty { "-" },
        secondValue = hitsData.receivedPerMinute.ifEmpty { "-" })
    val averagedSufferedHitsProtectionComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.hits_protection),
        firstValue = hitsIntermediateState.protection.ifEmpty { "-" },
        secondValue = hitsData.protection.ifEmpty { "-" })

    // This second header opens the grappling group, whose four rows read from each fighter's
    // grappling block.
    val groundedHeaderComponentModel = StatisticHeaderUiModel(
        title = resourceManager.getString(Strings.grappling)
    )
    val groundedAveragedTakedownsComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.takedown_averaged),
        firstValue = intermediateState.grappling.takedownsAveraged.ifEmpty { "-" },
        secondValue = secondFighter.grappling.takedownsAveraged.ifEmpty { "-" })
    val groundedTakedownsAccuracyComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.takedown_accuracy),
        firstValue = intermediateState.grappling.takedownAccuracy.ifEmpty { "-" },
        secondValue = secondFighter.grappling.takedownAccuracy.ifEmpty { "-" })
    val groundedTakedownsProtectionComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.takedown_protection),
        firstValue = intermediateState.grappling.takedownProtection.ifEmpty { "-" },
        secondValue = secondFighter.grappling.takedownProtection.ifEmpty { "-" })
    val groundedStayFreeComponentModel = StatisticRowUiModel(
        titleText = resourceManager.getString(Strings.free_defeat),
        firstValue = intermediateState.grappling.freeDefeat.ifEmpty { "-" },
        secondValue = secondFighter.grappling.freeDefeat.ifEmpty { "-" })

    // List order is display order: nine profile rows, the hits header with four rows, then the
    // grappling header with four rows, 19 items in all. The whole list is replaced at once,
    // wrapped in StatisticContentState.
    val componentsList = persistentListOf<StatisticItemUiModel>(
        countriesComponentModel,
        fightWinnerComponentModel,
        knockoutComponentModel,
        fightEnumQualitiesComponentModel,
        judgmentComponentModel,
        heightComponentModel,
        weightComponentModel,
        armSpanComponentModel,
        legSpanComponentModel,
        hitsHeaderComponentModel,
        averagedHitsPerMinuteComponentModel,
        averagedHitsAccuracyComponentModel,
        averagedSufferedHitsPerMinuteComponentModel,
        averagedSufferedHitsProtectionComponentModel,
        groundedHeaderComponentModel,
        groundedAveragedTakedownsComponentModel,
        groundedTakedownsAccuracyComponentModel,
        groundedTakedownsProtectionComponentModel,
        groundedStayFreeComponentModel
    )

    (this.stateHolder.b as MutableStateFlow<FightStatisticUiState>).update { model ->
        model.copy(componentsList = StatisticContentState(componentsList))
    }
}
