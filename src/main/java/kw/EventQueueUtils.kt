package kw

import navigation.Router
import p41.ActionEntry

/** The router actions of one batch, handed to the router in queue order once it is complete. */
object EventQueueUtils {
    fun pendingActions(router: Router): MutableList<ActionEntry> = mutableListOf()
}

fun createActionList(scope: Router): MutableList<ActionEntry> = EventQueueUtils.pendingActions(scope)
