package registrationscreen

import android.os.Bundle
import navigation.Screen
import org.galtalin.core.navigation.authorization.model.AuthorizationParams
import org.galtalin.registration.impl.presentation.registration.RegistrationFragment

/** The key under which a navigation builder reserves the registration command. */
data object RegistrationScreenKey

class RegistrationScreenBuilder {
    var authorization: AuthorizationParams? = null

    fun build(): Screen = RegistrationScreen(authorization)
}

/** The registration screen; it carries the params it was opened with. */
class RegistrationScreen(val authorization: AuthorizationParams?) : Screen {
    override val screenKey: String get() = "registration"

    override fun createFragment() = RegistrationFragment().apply { arguments = Bundle().apply { putString(PARAMS, authorization.toString()) } }

    companion object {
        const val PARAMS = "registration_params"
    }
}
