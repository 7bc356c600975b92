/*
 * Animates one spinner column as a chain of scrolls: an optional extra linear spin, then every
 * configured stage, then a final stage that also lands on a whole card. Each animateScrollBy
 * suspends until it finishes, so the steps run strictly one after another, and negative offsets
 * scroll back toward earlier items.
 */
package org.galtalin.uikit_aggregator.aggregator_games_spinner

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import kotlin.math.roundToInt
import spinner.SpinnerColumn
import spinner.SpinnerConfig

internal suspend fun animateSpinnerColumn(
    spinnerConfig: SpinnerConfig,
    index: Int,
    baseCardsPerMs: Float,
    column: SpinnerColumn,
    cardStepPx: Float,
) {
    // This value is a duration in milliseconds. It sets both the number of extra cards and the
    // tween length; for example, 0.01 cards per ms times 300 ms gives 3 cards over 300 ms.
    val additionalCardsPerMidColumn = spinnerConfig.extraSpinDurationsMs[index]
    if (additionalCardsPerMidColumn > 0) {
        // When an extra duration is set, the floor of 1 makes the spin move at least one card.
        val additionalCardsPerMidSpinnerColumnItem =
            maxOf(
                1f,
                baseCardsPerMs * additionalCardsPerMidColumn,
            )
        val additionalOffsetCards = additionalCardsPerMidSpinnerColumnItem.roundToInt()
        val additionalOffset = -cardStepPx * additionalOffsetCards
        val additionalDurationMs = additionalCardsPerMidColumn
        column.listState.animateScrollBy(
            additionalOffset,
            tween(additionalDurationMs, easing = LinearEasing),
        )
    }

    // Every stage but the last scrolls by its card offset; the last one also snaps to a whole card.
    val lastStage = spinnerConfig.stageCardOffsets.lastIndex
    for (subCol in 0 until lastStage) {
        // Durations are indexed first by stage and then by column index.
        val columnOffset = spinnerConfig.stageCardOffsets[subCol] * -cardStepPx
        column.listState.animateScrollBy(
            columnOffset,
            tween(spinnerConfig.stageDurationsMs[subCol][index], easing = spinnerConfig.stageEasings[subCol]),
        )
    }

    val midSpinnerColumn = cardStepPx.roundToInt()
    // With a step of 200 px, an offset of 130 gives a remainder above 100, so the snap adds 70; an
    // offset of 60 snaps by -60.
    val remainder = column.listState.firstVisibleItemScrollOffset % midSpinnerColumn
    // A remainder of exactly half a step snaps backward.
    val snapOffset = if (remainder <= midSpinnerColumn / 2) -remainder
    else midSpinnerColumn - remainder
    val offset =
        spinnerConfig.stageCardOffsets[lastStage] * -cardStepPx + snapOffset

    column.listState.animateScrollBy(
        offset,
        tween(spinnerConfig.stageDurationsMs[lastStage][index], easing = spinnerConfig.stageEasings[lastStage])
    )
}
