package timediff

import kotlinx.coroutines.flow.MutableStateFlow

/** The last measured difference between the server's and the device's clocks. */
class TimeDiffProvider(val dataSource: TimeDiffDataSource)

class TimeDiffDataSource {
    data class TimeDiffState(val timeMillis: Long, val diffMillis: Long)

    private val stateFlow = MutableStateFlow(TimeDiffState(timeMillis = 0L, diffMillis = 0L))

    val state: TimeDiffState get() = stateFlow.value

    fun update(timeMillis: Long, diffMillis: Long) {
        stateFlow.value = TimeDiffState(timeMillis, diffMillis)
    }
}
