/*
 * Inflates the settings tabs layout into its binding; the layout root must be a DsTabs view, or
 * the cast throws.
 */
package org.galtalin.settings.impl.presentation.compose.tabs

import android.view.LayoutInflater
import android.view.ViewGroup
import org.galtalin.settings.impl.R
import org.galtalin.settings.impl.databinding.ItemSettingsTabsBinding
import org.galtalin.uikit.components.tabs.DsTabs

internal object SettingsTabsInflater : (LayoutInflater, ViewGroup, Boolean) -> ItemSettingsTabsBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemSettingsTabsBinding {
        // The view is inflated unattached so it can be added by hand, and only when attachToRoot
        // is true.
        val view = inflater.inflate(R.layout.item_settings_tabs, parent, false)
        if (attachToRoot) parent.addView(view)
        if (view == null) throw NullPointerException("rootView")
        val tabs = view as DsTabs
        // The single DsTabs view fills both constructor arguments.
        return ItemSettingsTabsBinding(tabs, tabs)
    }
}
