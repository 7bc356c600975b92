/*
 * Handles the take-part click by calling the repository's takePart, logging the click under the
 * given screen name plus a done analytics event, then navigating to the referral network screen.
 * Navigation wraps the screen as a dialog or a forward command, depending on whether it implements
 * DialogScreen, and runs the queued commands on the router in list order.
 */
package org.galtalin.referral.impl.presentation.takepart

import collectionutils.CollectionUtils
import commandqueue.QueuedCommand
import commands.CommandKey
import commands.Forward
import commands.ShowDialog
import dialogscreen.DialogScreen
import org.galtalin.referral.api.domain.model.ReferralNetworkInfo
import org.galtalin.referral.api.presentation.ReferralNetworkParams
import referralnetwork.ReferralNetworkScreen

internal suspend fun ReferralTakePartViewModel.onTakePartClicked(screenName: String) {
    // Everything after this call runs only if takePart returns normally; if it throws, no logging
    // or navigation happens.
    referralUseCase.repository.takePart()

    val fatmanLogger = referralTracker.fatmanLogger
    fatmanLogger.log(screenName, 3328L, emptySet())
    promoAnalytics.analyticsLogger.logEvent(ANALYTIC_SCREEN_DONE)

    val params = ReferralNetworkParams(ReferralNetworkInfo(0))
    val provider = navigationProvider

    // Queue the screen as a dialog or a forward command, then run the queued commands on the router
    val router = provider.routerHolder.getRouter()
    val commands = CollectionUtils.newCommandList(router)
    val screen = ReferralNetworkScreen(params)
    if ((screen as Any) is DialogScreen) {
        commands.add(QueuedCommand(CommandKey.DEFAULT, ShowDialog(screen as DialogScreen)))
    } else {
        commands.add(QueuedCommand(CommandKey.DEFAULT, Forward(screen)))
    }
    for (queued in commands) {
        router.execute(queued.key, queued.command)
    }
}

/**
 * Event name sent to the analytics logger after a take-part call has completed.
 */
private val ANALYTIC_SCREEN_DONE = "promo_referal_done"
