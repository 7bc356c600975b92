package viewinflater

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun layoutInflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
}
