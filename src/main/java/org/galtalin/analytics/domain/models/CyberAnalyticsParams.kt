/*
 * Groups the cyber analytics event type and subtype, one value each.
 */
package org.galtalin.analytics.domain.models

object CyberAnalyticsParams {
    enum class Type { OPEN_SCREEN }

    enum class SubType { OPEN_REGULAR }
}
