/*
 * Opens the registration screen through an action batch and passes along the registration bonuses
 * chosen by the current state's registrationBonusFlag. The bonuses travel through nested builders:
 * registration params sit inside authorization params, which sit inside the view state of the
 * batch's REGISTRATION entry. Each inner builder is created from its parent and built before the
 * parent is built, so the finished view state carries the bonus list.
 */
package org.galtalin.aggregator.impl.promo.presentation

import actionbatch.ActionBatch
import gameactions.GameActionKeys
import gameactions.ViewStateBuilder
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.aggregator.game.impl.gameslist.presentation.ParamsMapBuilder
import org.galtalin.core.navigation.authorization.model.AuthorizationParamsBuilder
import org.galtalin.core.navigation.authorization.model.registration.RegistrationDefaultBonus
import registrationparams.RegistrationParamsBuilder

internal class OpenRegistrationScreenAction(
    private val viewModel: AggregatorPromoViewModel,
) {

    suspend operator fun invoke() {
        // The flag is read from the state at call time, so the bonuses match the latest state.
        val bonuses = viewModel.registrationBonuses(viewModel.currentState().registrationBonusFlag)
        val contextProvider = viewModel.contextProviderFactory.create()
        val actionBatch =
            GamesListPresentationUtils.createActionBatch(contextProvider, contextProvider)
        addRegistrationAction(bonuses, actionBatch)
        // Hand every queued action over to the navigator.
        for (entry in actionBatch.entries) {
            actionBatch.navigator.navigate(entry.viewState, entry.action)
        }
    }

    private fun addRegistrationAction(
        bonusList: List<*>,
        actionBatch: ActionBatch,
    ) {
        // add returns a pair whose second part is the new entry; its viewState is filled in below.
        val entry = actionBatch.add(GameActionKeys.REGISTRATION).second
        val viewStateBuilder = ViewStateBuilder()
        configureViewState(bonusList, viewStateBuilder)
        // This is set before invoke's loop calls the navigator, so navigation receives the
        // completed view state.
        entry.viewState = viewStateBuilder.build()
    }

    private fun configureViewState(
        bonusList: List<*>,
        viewStateBuilder: ViewStateBuilder,
    ) {
        val authorizationBuilder = ParamsMapBuilder.createAuthorizationBuilder(viewStateBuilder)
        configureAuthorization(bonusList, authorizationBuilder)
        viewStateBuilder.authorization = authorizationBuilder.build()
    }

    private fun configureAuthorization(
        bonusList: List<*>,
        authorizationBuilder: AuthorizationParamsBuilder,
    ) {
        val registrationBuilder =
            GamesListPresentationUtils.createRegistrationBuilder(authorizationBuilder)
        configureRegistration(bonusList, registrationBuilder)
        authorizationBuilder.registration = registrationBuilder.build()
    }

    private fun configureRegistration(
        bonusList: List<*>,
        registrationBuilder: RegistrationParamsBuilder,
    ) {
        registrationBuilder.bonusList = bonusList
        // The default bonus is always AGGREGATOR, whatever the list holds, including an empty
        // list.
        registrationBuilder.defaultBonus = RegistrationDefaultBonus.AGGREGATOR
    }
}
