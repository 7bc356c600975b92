package org.galtalin.statistic.statistic_core.presentation.delegates

open class ConnectionErrorEvent(val throwable: Throwable)

/** An error that came while [Data.info] (the shown header, or EmptyInfo) was on screen. */
class ConnectionErrorEventWithData(throwable: Throwable, val data: Data) : ConnectionErrorEvent(throwable) {
    class Data(val info: Any)
}
