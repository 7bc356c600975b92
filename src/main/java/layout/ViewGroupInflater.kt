package layout

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    @JvmStatic
    fun appendValues(first: Int, second: Long, separator: String, builder: StringBuilder) {
        builder.append(first).append(separator).append(second)
    }

    fun inflaterFor(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
