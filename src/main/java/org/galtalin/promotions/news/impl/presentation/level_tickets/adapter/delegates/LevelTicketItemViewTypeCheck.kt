/*
 * Adapter delegate condition that matches an item only when it is a TicketUiModel, whatever the
 * list or position.
 */
package org.galtalin.promotions.news.impl.presentation.level_tickets.adapter.delegates

import adapter.AdapterDelegateCondition
import tickets.TicketUiModel

class LevelTicketItemViewTypeCheck : AdapterDelegateCondition {
    override fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean = item is TicketUiModel
}
