/*
 * Suspends collecting push events through wrapping collectors, whose innermost one ignores each
 * value and clears all payment flow subscriptions.
 */
package org.galtalin.feature.office.payment.impl.presentation

import kotlinx.coroutines.flow.FlowCollector


internal suspend fun PaymentViewModel.subscribeToPushNotifications() {
    val pushEvents = authProvider.repository.pushDataSource.pushEvents
    pushEvents.collect(PushEventCollector(PushEventForwarder(FlowCollector {
        paymentFlowState.unsubscribeAll()
    })))
}
