package org.galtalin.core.domain.usecases.bet

import kotlinx.coroutines.flow.MutableStateFlow

/** Marks whether a game's bet factors are loaded. */
class SetFactorsLoadedScenario(val factorsLoaded: MutableStateFlow<Boolean>) {
    operator fun invoke(isFactorsLoaded: Boolean) {
        factorsLoaded.value = isFactorsLoaded
    }
}
