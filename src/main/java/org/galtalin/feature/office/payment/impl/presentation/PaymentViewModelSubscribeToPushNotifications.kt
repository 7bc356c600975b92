package org.galtalin.feature.office.payment.impl.presentation

import kotlinx.coroutines.flow.FlowCollector

import org.galtalin.authenticator.impl.data.repositories.AuthenticatorRepositoryImpl

internal suspend fun PaymentViewModel.subscribeToPushNotifications() {
    // Throws ClassCastException unless the repository is an AuthenticatorRepositoryImpl.
    val pushEvents = (authProvider.repository as AuthenticatorRepositoryImpl).pushDataSource.pushEvents
    // Each forwarded push event unsubscribes every payment flow subscription.
    pushEvents.collect(PushEventCollector(PushEventForwarder(FlowCollector {
        paymentFlowState.unsubscribeAll()
    })))
}
