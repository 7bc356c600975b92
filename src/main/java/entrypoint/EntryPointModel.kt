package entrypoint

import org.galtalin.analytics.domain.AnalyticsEventModel

/** Where a screen was opened from: the screen's name, its extra value and the entry point's type. */
data class EntryPointModel(val screen: String, val value: String, val type: AnalyticsEventModel.EntryPointType)

fun interface EntryPointTracker {
    fun trackEntryPoint(model: EntryPointModel)
}
