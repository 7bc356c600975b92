package org.galtalin.feed.notifictation.data

import android.content.SharedPreferences

/** The app's own push switches: pushes allowed in the app, pushes on, and game subscriptions on. */
class PushSettingsProvider(private val preferences: SharedPreferences) {
    inner class Setting(private val key: String) {
        fun isEnabled() = preferences.getBoolean(key, false)

        fun setEnabled(enabled: Boolean) = preferences.edit().putBoolean(key, enabled).apply()
    }

    fun pushPermissionSettings() = Setting("push_permission")

    fun pushSettings() = Setting("push_enabled")

    fun subscriptionSettings() = Setting("subscriptions_enabled")
}
