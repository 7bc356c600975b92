/*
 * Splits seconds into minutes and seconds, so 125 gives 02:05; past 99 minutes the field widens,
 * as in 100:00.
 */
package formatters

object TimerFormatter {
    fun format(seconds: Long): String = "%02d:%02d".format(seconds / 60, seconds % 60)
}
