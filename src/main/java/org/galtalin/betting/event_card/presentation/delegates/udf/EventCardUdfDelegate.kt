/*
 * Keeps the latest card list from ItemsUpdatedEvent and passes an EntryPointEvent's container name
 * and entry point value to the logging callback. Any other event is ignored.
 */
package org.galtalin.betting.event_card.presentation.delegates.udf

import cardevents.*
import kotlinx.coroutines.flow.MutableStateFlow

class EventCardUdfDelegate(private val logEntryPoint: (String, String) -> Unit) {
    val items = MutableStateFlow<List<Any>>(emptyList())

    fun items(): List<Any> = items.value

    suspend fun emit(event: Any) {
        when (event) {
            is ItemsUpdatedEvent -> items.value = event.items
            is EntryPointEvent -> logEntryPoint(event.containerName, event.entryPointType.value)
        }
    }
}
