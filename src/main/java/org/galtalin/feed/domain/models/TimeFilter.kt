package org.galtalin.feed.domain.models

/** The period that the feed's games start within; [hours] 0 for no filter or a custom range. */
enum class TimeFilter(val hours: Int) { NOT(0), ONE_HOUR(1), TWO_HOURS(2), SIX_HOURS(6), TWELVE_HOURS(12), TWENTY_FOUR_HOURS(24), CUSTOM_DATE(0) }
