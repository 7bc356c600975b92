package registrationscreen

import navigation.Screen
import org.galtalin.client1.features.main.TabPlaceholderScreen
import org.galtalin.core.navigation.authorization.model.AuthorizationParams
import resources.R

/** The key under which a navigation builder reserves the registration command. */
data object RegistrationScreenKey

class RegistrationScreenBuilder {
    var authorization: AuthorizationParams? = null

    fun build(): Screen = RegistrationScreen(authorization)
}

/** Registration is a placeholder until its module is in; the placeholder carries the params it was opened with. */
class RegistrationScreen(val authorization: AuthorizationParams?) : Screen {
    override val screenKey: String get() = "registration"

    override fun createFragment() = TabPlaceholderScreen(R.string.registration_title).createFragment().apply {
        requireArguments().putString(PARAMS, authorization.toString())
    }

    companion object {
        const val PARAMS = "registration_params"
    }
}
