/*
 * Exposes the generated delete-account item binding's inflate call as a function that takes an
 * inflater, a parent and an attach flag.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.databinding.ItemDeleteAccountBinding

internal object DeleteAccountItemInflater :
    (LayoutInflater, ViewGroup, Boolean) -> ItemDeleteAccountBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemDeleteAccountBinding {
        // The view is added to parent only when attachToRoot is true.
        return ItemDeleteAccountBinding.inflate(inflater, parent, attachToRoot)
    }
}
