/*
 * Handles connection-observation failures only by printing the throwable's stack trace.
 */
package org.galtalin.cyber.section.impl.calendar.presentation.content.daysofweek

internal class ObserveConnectionErrorHandler() {
    public suspend operator fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
