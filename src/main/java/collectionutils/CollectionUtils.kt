/*
 * Factories for an empty command list and a one-item log set.
 */
package collectionutils

import commandqueue.QueuedCommand
import logitems.LogItem
import logitems.ScreenValueLogItem
import navigation.Router

object CollectionUtils {
    @Suppress("UNUSED_PARAMETER")
    fun newCommandList(router: Router): MutableList<QueuedCommand> = ArrayList()

    fun singleSetOf(value: String): Set<LogItem> = setOf(ScreenValueLogItem(value))

    /**
     * Same result as singleSetOf: one screen-value log item.
     */
    fun setOf(value: String): Set<LogItem> = singleSetOf(value)
}
