/*
 * Wraps a single TextView as a view binding, so list rows are built in code without a layout file;
 * the parent argument is not used.
 */
package org.galtalin.statistic.lineup.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding

class TextViewBinding(val view: TextView) : ViewBinding {
    override fun getRoot() = view

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = TextViewBinding(TextView(inflater.context).apply { setPadding(24, 12, 24, 12) })
    }
}
