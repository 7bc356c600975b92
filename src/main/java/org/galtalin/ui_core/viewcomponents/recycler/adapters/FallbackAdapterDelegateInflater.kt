/*
 * Returns a LayoutInflater obtained from the parent ViewGroup's context, so inflated views use
 * that context and its theme.
 */
package org.galtalin.ui_core.viewcomponents.recycler.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

object FallbackAdapterDelegateInflater :
    (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
