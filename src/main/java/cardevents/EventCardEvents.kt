/*
 * Events for updated card items, and for an analytics entry point together with its container
 * name.
 */
package cardevents

import org.galtalin.analytics.domain.AnalyticsEventModel

data class ItemsUpdatedEvent(val items: List<Any>)

data class EntryPointEvent(val containerName: String, val entryPointType: AnalyticsEventModel.EntryPointType)
