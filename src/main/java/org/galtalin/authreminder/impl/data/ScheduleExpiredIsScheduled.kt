/*
 * Reports isScheduled as whether exact alarms can be scheduled now.
 */
package org.galtalin.authreminder.impl.data

import alarm.AlarmPermissionChecker

internal fun AlarmPermissionChecker.isScheduled(): Boolean {
    return canScheduleExactAlarms()
}
