package viewstate

import analyticsparams.AnalyticsParams
import org.galtalin.core.navigation.authorization.model.AuthParams
import org.galtalin.login.api.presentation.AuthLoginParams
import org.galtalin.login.impl.presentation.auth_login.AuthLoginScreen

/** The key under which an action batch reserves the authorization screen. */
enum class ViewStateKey { VIEW_STATE }

data class GamesParams(val showBanner: Boolean, val showOther: Boolean)

class GamesParamsBuilder {
    var showBanner = false
    var showOther = false

    fun build() = GamesParams(showBanner, showOther)
}

data class AuthParamsMap(val gamesParams: GamesParams?, val analyticsParams: AnalyticsParams?)

class AuthParamsBuilder {
    var gamesParams: GamesParams? = null
    var analyticsParams: AnalyticsParams? = null

    fun build() = AuthParamsMap(gamesParams, analyticsParams)
}

/** The authorization screen's params; a registration's params open the sign-in form filled with the new account. */
data class ViewState(val authParams: AuthParamsMap?) {
    fun screen() = AuthLoginScreen(
        when (val login = authParams?.analyticsParams?.loginParams) {
            is AuthParams.Login.SuccessRegistration -> AuthLoginParams.SuccessRegistration(login.accountId, "${login.accountId}", "", null)
            null -> AuthLoginParams.Default
        },
    )
}

class ViewStateBuilder {
    var authParams: AuthParamsMap? = null

    fun build() = ViewState(authParams)
}
