/*
 * Hand-written view bindings for the settings rows. Each companion inflate sends its layout
 * through one shared helper and wraps the returned root. The helper always inflates detached,
 * attaches only when asked, and casts the root to the binding's view type, so each layout's root
 * must be of that type. The tabs binding only wraps an existing tabs view and has no inflate.
 */
package org.galtalin.settings.impl.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import org.galtalin.settings.impl.R
import org.galtalin.uikit.components.tabs.DsTabs

/** The view bindings of the settings rows' layouts, each a single text view (the toggle's a switch). */
class ItemSettingsTabsBinding(val root: DsTabs, val tabs: DsTabs)

class ItemSettingsRoundedCellBinding(val root: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemSettingsRoundedCellBinding(inflater.row(R.layout.item_settings_rounded_cell, parent, attach))
    }
}

class ItemDeleteAccountBinding(val root: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemDeleteAccountBinding(inflater.row(R.layout.item_delete_account, parent, attach))
    }
}

class ItemLogoutBinding(val root: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemLogoutBinding(inflater.row(R.layout.item_logout, parent, attach))
    }
}

class ItemSettingsCellBinding(val root: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemSettingsCellBinding(inflater.row(R.layout.item_settings_cell, parent, attach))
    }
}

class ItemSettingsToggleBinding(val root: Switch) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean) =
            ItemSettingsToggleBinding(inflater.row(R.layout.item_settings_toggle, parent, attach))
    }
}

/**
 * Inflating with attachToRoot false returns the layout's own root rather than the parent, which
 * the cast needs, while the parent still supplies the generated layout params.
 */
private fun <T : TextView> LayoutInflater.row(layout: Int, parent: ViewGroup, attach: Boolean): T {
    // T is erased to its TextView bound, so this cast only checks for TextView; a root of the
    // wrong subtype fails with ClassCastException where the caller receives it, for example in the
    // toggle's inflate.
    @Suppress("UNCHECKED_CAST")
    val view = inflate(layout, parent, false) as T
    // addView keeps the layout params that inflate already set from the parent.
    if (attach) parent.addView(view)
    return view
}
