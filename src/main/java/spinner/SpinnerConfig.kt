package spinner

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing

/**
 * How the spinner's columns run: an extra spin per column, then stages of [stageCardOffsets] cards, each taking
 * [stageDurationsMs] (stage, then column) with its easing.
 */
data class SpinnerConfig(
    val extraSpinDurationsMs: List<Int>,
    val stageCardOffsets: List<Float>,
    val stageDurationsMs: List<List<Int>>,
    val stageEasings: List<Easing>,
) {
    companion object {
        val Default = SpinnerConfig(
            extraSpinDurationsMs = listOf(0, 200, 400),
            stageCardOffsets = listOf(10f, 5f, 1f),
            stageDurationsMs = listOf(listOf(500, 500, 500), listOf(400, 400, 400), listOf(300, 350, 400)),
            stageEasings = listOf(LinearEasing, LinearEasing, FastOutSlowInEasing),
        )
    }
}
