package specialevent

/** The current special event's info, loaded only when special events are enabled. */
class SpecialEventRepository(private val load: suspend () -> String) {
    @Volatile
    var eventInfo: String? = null
        private set

    suspend fun loadEventInfo(enabled: Boolean) {
        eventInfo = if (enabled) load() else null
    }
}
