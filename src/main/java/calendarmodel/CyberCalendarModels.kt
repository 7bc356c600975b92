/*
 * Cyber calendar models: a day with its calendar type and a today flag, a count of events per
 * sport with start and end times, and a selected timestamp.
 */
package calendarmodel

import org.galtalin.cyber.section.api.domain.model.calendar.CyberCalendarType

/** A calendar day; [month] is zero-based as in [java.util.Calendar]. */
data class CyberCalendarDateModel(
    val year: Int,
    val month: Int,
    val day: Int,
    val date: Int,
    val calendarType: CyberCalendarType,
    val isToday: Boolean,
)

data class CyberCalendarEventModel(val sportId: Long, val count: Int, val date: Long, val dateStart: Long, val dateEnd: Long)

data class CyberCalendarSelectedDateModel(val timestamp: Long)
