package org.galtalin.settings.impl

object R {
    object layout {
        val item_settings_tabs = resources.R.layout.item_settings_tabs
        val item_settings_rounded_cell = resources.R.layout.item_settings_rounded_cell
        val item_delete_account = resources.R.layout.item_delete_account
        val item_logout = resources.R.layout.item_logout
        val item_settings_cell = resources.R.layout.item_settings_cell
        val item_settings_toggle = resources.R.layout.item_settings_toggle
    }
}
