/*
 * A mutable builder that copies its optional login params into an immutable AnalyticsParams when
 * build is called.
 */
package analyticsparams

import org.galtalin.core.navigation.authorization.model.AuthParams

data class AnalyticsParams(val loginParams: AuthParams.Login?)

class AnalyticsParamsBuilder {
    var loginParams: AuthParams.Login? = null

    fun build() = AnalyticsParams(loginParams)
}
