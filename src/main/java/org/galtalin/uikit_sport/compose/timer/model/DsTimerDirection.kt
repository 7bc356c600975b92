/*
 * Ways a timer counts; the event card uses INCREMENTING_STANDARD for live events and DECREMENTING
 * otherwise.
 */
package org.galtalin.uikit_sport.compose.timer.model

enum class DsTimerDirection { INCREMENTING_STANDARD, INCREMENTING_EXTENDED, DECREMENTING }
