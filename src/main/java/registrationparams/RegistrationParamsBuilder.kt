package registrationparams

import org.galtalin.core.navigation.authorization.model.registration.RegistrationDefaultBonus

data class RegistrationParams(val bonusList: List<*>, val defaultBonus: RegistrationDefaultBonus?)

class RegistrationParamsBuilder {
    var bonusList: List<*> = emptyList<Any>()
    var defaultBonus: RegistrationDefaultBonus? = null

    fun build() = RegistrationParams(bonusList, defaultBonus)
}
