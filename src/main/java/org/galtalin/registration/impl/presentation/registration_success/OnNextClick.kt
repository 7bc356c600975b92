/*
 * Builds one view state that opens the games list with the banner and other sections shown, and
 * tags its auth params as a successful registration. It then runs the router-backed batch. The
 * builders nest: games params go into auth params, analytics params go into auth params, and auth
 * params go into the view state, which is set on the queued entry last.
 */
package org.galtalin.registration.impl.presentation.registration_success

import analyticsparams.AnalyticsParamsBuilder
import org.galtalin.aggregator.game.impl.gameslist.presentation.GamesListPresentationUtils
import org.galtalin.aggregator.game.impl.gameslist.presentation.ParamsMapBuilder
import org.galtalin.core.navigation.authorization.model.AuthParams
import viewstate.ViewStateBuilder
import viewstate.ViewStateKey

internal suspend fun RegistrationSuccessDialogViewModel.onNextClick() {
    val queue = GamesListPresentationUtils.createActionBatch(router, router)
    // The entry is queued before its view state exists, and the state is assigned just before
    // execution.
    val entry = queue.add(ViewStateKey.VIEW_STATE).second
    val viewStateBuilder = ViewStateBuilder()
    val authParamsBuilder = ParamsMapBuilder.createAuthParamsBuilder(viewStateBuilder)
    val gamesParamsBuilder = GamesListPresentationUtils.createGamesParamsBuilder(authParamsBuilder)
    gamesParamsBuilder.showBanner = true
    gamesParamsBuilder.showOther = true
    authParamsBuilder.gamesParams = gamesParamsBuilder.build()
    val analyticsParamsBuilder = AnalyticsParamsBuilder()
    analyticsParamsBuilder.loginParams = AuthParams.Login.SuccessRegistration(
        params.accountId.toLong(),
        params.registrationTypeId,
        params.regForm,
        params.socialType,
    )
    authParamsBuilder.analyticsParams = analyticsParamsBuilder.build()
    viewStateBuilder.authParams = authParamsBuilder.build()
    entry.viewState = viewStateBuilder.build()
    // Hands every queued entry to the executor in order.
    for (action in queue.entries) {
        queue.executor.execute(action.viewState, action.options)
    }
}
