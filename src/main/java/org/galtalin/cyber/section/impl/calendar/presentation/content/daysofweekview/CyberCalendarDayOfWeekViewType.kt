/*
 * Header row kinds: day titles or day numbers.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweekview

enum class CyberCalendarDayOfWeekViewType { TITLE_DAYS, NUMBER_DAYS }
