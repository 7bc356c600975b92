/*
 * An immutable analytics event whose fields are all nullable, and a builder whose mutable fields
 * all start null and can be set directly or through type and subType.
 */
package cyberanalytics

import org.galtalin.analytics.domain.AnalyticsEventModel.EntryPointType
import org.galtalin.analytics.domain.models.CyberAnalyticsParams

data class CyberAnalyticsEvent(
    val source: String?,
    val entryPoint: EntryPointType?,
    val eventType: CyberAnalyticsParams.Type?,
    val eventSubType: CyberAnalyticsParams.SubType?,
    val option: String?,
    val sportId: Long?,
    val champId: Long?,
)

class CyberAnalyticsEventBuilder {
    var source: String? = null
    var entryPoint: EntryPointType? = null
    var eventType: CyberAnalyticsParams.Type? = null
    var eventSubType: CyberAnalyticsParams.SubType? = null
    var option: String? = null
    var sportId: Long? = null
    var champId: Long? = null

    fun type(type: CyberAnalyticsParams.Type) {
        eventType = type
    }

    fun subType(subType: CyberAnalyticsParams.SubType) {
        eventSubType = subType
    }
}

/** Logs a cyber-sport event under its type, with its sub-type and entry point. */
class CyberAnalyticsUseCase(private val logEvent: (String, String, String) -> Unit) {
    /**
     * The event name is cyber_ plus the type's string form; the sub-type is passed as its string
     * form, and a null entry point sends an empty string.
     */
    suspend operator fun invoke(event: CyberAnalyticsEvent) =
        logEvent("cyber_${event.eventType}", event.eventSubType.toString(), event.entryPoint?.value.orEmpty())
}
