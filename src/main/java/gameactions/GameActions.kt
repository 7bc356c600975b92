package gameactions

import navigation.Screen
import org.galtalin.core.navigation.authorization.model.AuthorizationParams
import registrationscreen.RegistrationScreen

/** An action queued on an action batch that runs [block] when the batch is dispatched. */
class GameActionHandler(val block: () -> Unit)

/** The screens an action batch opens by key. */
enum class GameActionKeys(val screen: (Any?) -> Screen) {
    REGISTRATION({ RegistrationScreen((it as? ViewState)?.authorization as? AuthorizationParams) }),
}

class ViewState(val authorization: Any?)

class ViewStateBuilder {
    var authorization: Any? = null

    fun build() = ViewState(authorization)
}
