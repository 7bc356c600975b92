/*
 * Opens the registration screen from a set of nested builders. Registration params go into
 * authorization, authorization goes into the screen builder, and the built screen is attached to a
 * command queued on a navigation builder. The code then executes every queued command. Each
 * level's build() result is stored in the level that wraps it, so inner values must be set before
 * the outer build runs.
 */
package org.galtalin.popular.impl.presentation.popular_screen

import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListNavigationUtils
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.core.navigation.authorization.model.registration.RegistrationDefaultBonus
import org.galtalin.remoteconfig.domain.models.PopularTabType
import registrationscreen.RegistrationScreenBuilder
import registrationscreen.RegistrationScreenKey

internal suspend fun PopularViewModel.onRegistrationClicked() {
    // The initial ids depend on whether the bonus is enabled in the user's registration config.
    val initialIds = registrationUseCase.getRegistrationList(userConfig.registrationConfig.isBonusEnabled)
    val navigation = GamesListPresentationUtils.createNavigationBuilder(router, router)
    // command() returns a pair. Only its second element is kept, and its screen is filled in once
    // the builders are built.
    val command = navigation.command(RegistrationScreenKey).second
    val registrationScreen = RegistrationScreenBuilder()
    val authorization = GamesListNavigationUtils.createAuthorizationBuilder(registrationScreen)
    val registrationParams = GamesListPresentationUtils.createRegistrationParamsBuilder(authorization)
    registrationParams.initialIds(initialIds)
    // Only the AGGREGATOR tab sets a default bonus. Other tabs leave it unset.
    if (popularScreenState.value.tabType == PopularTabType.AGGREGATOR) {
        registrationParams.defaultBonus(RegistrationDefaultBonus.AGGREGATOR)
    }
    authorization.registrationParams = registrationParams.build()
    registrationScreen.authorization = authorization.build()
    command.screen = registrationScreen.build()
    // Run every command queued on the builder
    for (pending in navigation.commands) {
        navigation.executor.execute(pending.screen, pending.options)
    }
}
