/*
 * Calendar layouts: a seven-day week or a three-day span.
 */
package org.galtalin.cyber.section.api.domain.model.calendar

enum class CyberCalendarType { WEEK, THREE_DAY }
