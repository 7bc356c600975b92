/*
 * Logs a "fill" action analytics event, reads the current user's id, loads the common config and
 * opens the personal data screen for that user. The screen is wrapped as a dialog or a forward
 * command, just as in the take-part click. The tracker log, keyed by the fragment's simple name,
 * runs only after navigation.
 */
package org.galtalin.referral.impl.presentation.takepart

import analyticsutils.AnalyticsUtils
import collectionutils.CollectionUtils
import commandqueue.QueuedCommand
import commands.CommandKey
import commands.Forward
import commands.ShowDialog
import dialogscreen.DialogScreen
import personaldata.PersonalDataScreen
import user.UserRepositoryImpl

internal suspend fun ReferralTakePartViewModel.trackPaymentDialogClicked() {
    AnalyticsUtils.logEventWithParam("action", "fill", promoAnalytics.analyticsLogger, ANALYTIC_SCREEN_DIALOG_ERROR)

    // Requires the repository to be a UserRepositoryImpl; any other implementation fails this
    // cast.
    val userId = (userInfoProvider.userRepository as UserRepositoryImpl).userDataSource.getUser().userId
    val provider = navigationProvider
    provider.configProvider.getCommonConfig().load()
    val screen = PersonalDataScreen(true, userId)

    // Queue the screen as a dialog or a forward command, then run the queued commands on the router
    val router = provider.routerHolder.getRouter()
    val commands = CollectionUtils.newCommandList(router)
    if ((screen as Any) is DialogScreen) {
        commands.add(QueuedCommand(CommandKey.DEFAULT, ShowDialog(screen as DialogScreen)))
    } else {
        commands.add(QueuedCommand(CommandKey.DEFAULT, Forward(screen)))
    }
    for (queued in commands) {
        router.execute(queued.key, queued.command)
    }

    // The fragment's simple class name is used as the logged screen name, so renaming that class
    // changes the logged value.
    val screenName = ReferralTakePartFragment::class.java.simpleName
    val fatmanLogger = tracker.fatmanLogger
    fatmanLogger.log(screenName, 3327L, CollectionUtils.singleSetOf("fill"))
}

private val ANALYTIC_SCREEN_DIALOG_ERROR = "promo_referal_deposit_error"
