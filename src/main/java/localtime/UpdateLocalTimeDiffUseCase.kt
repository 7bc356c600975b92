package localtime

/** Stores how far the server's clock is ahead of the device's, in seconds. */
class UpdateLocalTimeDiffUseCase(private val serverTimeSeconds: suspend () -> Long) {
    @Volatile
    var timeDiffSeconds: Long = 0L
        private set

    suspend operator fun invoke(deviceTimeSeconds: Long) {
        timeDiffSeconds = serverTimeSeconds() - deviceTimeSeconds
    }
}
