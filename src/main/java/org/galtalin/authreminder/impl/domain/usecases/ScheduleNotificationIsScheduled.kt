/*
 * File-private isScheduled, answered by canScheduleExactAlarms alone.
 */
package org.galtalin.authreminder.impl.domain.usecases

import alarm.AlarmPermissionChecker

private fun AlarmPermissionChecker.isScheduled(): Boolean {
    return canScheduleExactAlarms()
}
