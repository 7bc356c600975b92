/*
 * Turns a moment into the calendar day containing it, as a start and an inclusive end in
 * milliseconds, and checks periods against a range.
 */
package periodutils

import java.util.Calendar
import org.galtalin.cyber.section.impl.calendar.presentation.common.model.CyberCalendarPeriodUiModel

object CyberCalendarPeriodUtils {
    fun periodFromCalendar(calendar: Calendar): CyberCalendarPeriodUiModel {
        // Works on a clone, so the caller's calendar is unchanged; midnight is taken in the
        // calendar's own time zone.
        val day = (calendar.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val start = day.timeInMillis
        // Adding a calendar day, not 24 hours, handles days of 23 or 25 hours. Minus 1 makes the
        // end inclusive, so 14:30 gives 00:00:00.000 to 23:59:59.999.
        day.add(Calendar.DAY_OF_YEAR, 1)
        return CyberCalendarPeriodUiModel(start, day.timeInMillis - 1)
    }

    fun periodFromTimestamp(timestamp: Long): CyberCalendarPeriodUiModel =
        periodFromCalendar(Calendar.getInstance().apply { timeInMillis = timestamp })

    /** Whether [start]..[end] leaves [rangeStart]..[rangeEnd]. */
    fun isPeriodOutOfRange(start: Long, end: Long, rangeStart: Long, rangeEnd: Long): Boolean =
        start < rangeStart || end > rangeEnd
}
