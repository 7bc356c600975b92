/*
 * Exposes the settings cell binding's inflate call as a function value, the same binding type
 * SimpleCellItemInflater returns.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.databinding.ItemSettingsCellBinding

internal object WithStatusItemInflater :
    (LayoutInflater, ViewGroup, Boolean) -> ItemSettingsCellBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemSettingsCellBinding {
        // The view is attached to parent only when attachToRoot is true.
        return ItemSettingsCellBinding.inflate(inflater, parent, attachToRoot)
    }
}
