/*
 * A time span from start to end, in epoch milliseconds.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.common.model

data class CyberCalendarPeriodUiModel(val start: Long, val end: Long)
