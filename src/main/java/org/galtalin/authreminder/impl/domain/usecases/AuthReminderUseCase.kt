package org.galtalin.authreminder.impl.domain.usecases

import alarm.AlarmPermissionChecker
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import org.galtalin.authreminder.impl.data.isScheduled
import org.galtalin.client1.features.main.MainActivity
import prefs.PreferenceStore

/**
 * Stores whether the user is signed in; a guest gets a reminder to sign in a day later, where exact alarms are allowed,
 * and signing in ends it.
 */
class AuthReminderUseCase(private val context: Context) {
    operator fun invoke(enabled: Boolean) {
        PreferenceStore(context, "auth_reminder").putBoolean("AUTH_REMINDER_ENABLED", enabled)
        val intent = Intent(context, MainActivity::class.java).putExtra("SHOW_AUTHORIZATION", true)
        val reminder = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        val alarms = context.getSystemService(AlarmManager::class.java)
        if (enabled) return alarms.cancel(reminder)
        if (!AlarmPermissionChecker(context).isScheduled()) return
        alarms.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminder)
    }
}
