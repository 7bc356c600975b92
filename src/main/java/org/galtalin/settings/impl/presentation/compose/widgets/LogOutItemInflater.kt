/*
 * Wraps the generated logout item binding's inflate call as a three-argument function value.
 */
package org.galtalin.settings.impl.presentation.compose.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.databinding.ItemLogoutBinding

internal object LogOutItemInflater :
    (LayoutInflater, ViewGroup, Boolean) -> ItemLogoutBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemLogoutBinding {
        // attachToRoot decides whether parent receives the inflated view.
        return ItemLogoutBinding.inflate(inflater, parent, attachToRoot)
    }
}
