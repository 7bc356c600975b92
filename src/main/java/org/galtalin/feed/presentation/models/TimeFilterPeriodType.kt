/*
 * Declares two kinds of time-filter period as enum constants.
 */
package org.galtalin.feed.presentation.models

enum class TimeFilterPeriodType { UNTIL_24_HOURS, HOURS_AND_CUSTOM }
