/*
 * Asks the system AlarmManager whether the app may schedule exact alarms.
 */
package alarm

import android.app.AlarmManager
import android.content.Context

class AlarmPermissionChecker(private val context: Context) {
    fun canScheduleExactAlarms(): Boolean = context.getSystemService(AlarmManager::class.java).canScheduleExactAlarms()
}
