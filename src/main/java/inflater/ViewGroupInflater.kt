package inflater

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun layoutInflaterOf(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
