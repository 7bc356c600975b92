package localtime

import timediff.TimeDiffDataSource

/** Stores how far the server's clock is ahead of the device's, then lets [onUpdated] keep it fresh. */
class UpdateLocalTimeDiffUseCase(
    private val serverTimeMillis: suspend () -> Long,
    private val timeDiff: TimeDiffDataSource,
    private val onUpdated: () -> Unit,
) {
    suspend operator fun invoke(deviceTimeSeconds: Long) {
        val deviceTimeMillis = deviceTimeSeconds * 1000
        timeDiff.update(deviceTimeMillis, serverTimeMillis() - deviceTimeMillis)
        onUpdated()
    }
}
