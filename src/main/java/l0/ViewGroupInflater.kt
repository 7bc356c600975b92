package l0

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun inflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    fun from(parent: ViewGroup): LayoutInflater = inflater(parent)

    /** Where search events go: event name, key, value; the app's graph points it at analytics. */
    var eventLogger: (String, String, String) -> Unit = { _, _, _ -> }

    fun logSearchEvent(event: String, query: String, screenName: String, type: String) = eventLogger(event, "$screenName.$type", query)
}
