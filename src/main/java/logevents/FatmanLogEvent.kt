/*
 * Analytics log event: a key, a time and a set of log items.
 */
package logevents

import logitems.LogItem

data class FatmanLogEvent(val logKey: Long, val time: Long, val logs: Set<LogItem>)
