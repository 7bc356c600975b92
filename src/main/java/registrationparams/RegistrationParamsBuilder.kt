/*
 * A mutable builder: the setters store a bonus list and a default bonus, and build puts the
 * current values into RegistrationParams, so build should be called last.
 */
package registrationparams

import org.galtalin.core.navigation.authorization.model.registration.RegistrationDefaultBonus

data class RegistrationParams(val bonusList: List<*>, val defaultBonus: RegistrationDefaultBonus?)

class RegistrationParamsBuilder {
    /**
     * Starts as an empty list, and the default bonus starts as null, until they are set.
     */
    var bonusList: List<*> = emptyList<Any>()
    var defaultBonus: RegistrationDefaultBonus? = null

    fun initialIds(ids: List<*>) {
        bonusList = ids
    }

    fun defaultBonus(bonus: RegistrationDefaultBonus) {
        defaultBonus = bonus
    }

    fun build() = RegistrationParams(bonusList, defaultBonus)
}
