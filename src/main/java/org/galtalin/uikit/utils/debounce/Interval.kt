/*
 * Fixed delays in milliseconds, 200, 500 and 600, read through delay.
 */
package org.galtalin.uikit.utils.debounce

enum class Interval(val delay: Long) {
    INTERVAL_200(200L),
    INTERVAL_500(500L),
    INTERVAL_600(600L),
}
