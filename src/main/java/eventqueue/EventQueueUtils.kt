package eventqueue

import actions.ActionEntry
import navigation.Router

object EventQueueUtils {
    /** A new batch of entries for [router]: the caller appends its steps and dispatches them in order. */
    fun queueOf(router: Router): MutableList<ActionEntry> = ArrayList()
}
