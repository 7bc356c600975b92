package l0

import android.view.LayoutInflater
import android.view.ViewGroup

object ViewGroupInflater {
    fun inflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)

    fun from(parent: ViewGroup): LayoutInflater = inflater(parent)
}
