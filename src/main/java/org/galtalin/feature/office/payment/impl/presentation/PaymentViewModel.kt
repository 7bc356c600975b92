/*
 * Holds the payment screen's reload state, which starts disabled. A timer started with the view
 * model calls startTimerReloadEnable after RELOAD_DELAY. A push subscription also starts at
 * creation, and loading a deposit page sends a reaction.
 */
package org.galtalin.feature.office.payment.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.galtalin.authenticator.impl.data.repositories.AuthenticatorRepositoryImpl
import org.galtalin.onexcore.data.ReactionType

data object ReloadEnabledState

data object ReloadDisabledState

/** The analytics reactions of the payment screen. */
class PaymentAnalytics(private val analytics: org.galtalin.client1.features.main.AnalyticsAction) {
    fun sendReaction(type: ReactionType) = analytics.logEvent("reaction", "type", type.name)
}

/** The payment page's running subscriptions: the reload timer. */
class PaymentFlowState {
    val subscriptions = mutableListOf<Job>()

    /**
     * Cancels each job and then empties the list, so a later call does nothing to jobs already
     * cancelled.
     */
    fun unsubscribeAll() {
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
    }
}

class AuthProvider(val repository: AuthenticatorRepositoryImpl)

class PushEventForwarder(private val downstream: FlowCollector<Unit>) : FlowCollector<Map<String, String>> {
    /**
     * The push payload is dropped; downstream only learns that a push arrived.
     */
    override suspend fun emit(value: Map<String, String>) = downstream.emit(Unit)
}

class PushEventCollector(private val forwarder: PushEventForwarder) : FlowCollector<Map<String, String>> by forwarder

class PaymentViewModel(
    internal val analyticsRepository: PaymentAnalytics,
    internal val authProvider: AuthProvider,
    val isDeposit: Boolean,
) : ViewModel() {
    val reloadEnableState = MutableStateFlow<Any>(ReloadDisabledState)
    internal val paymentFlowState = PaymentFlowState()

    init {
        viewModelScope.launch { subscribeToPushNotifications() }
        // The timer job is kept in subscriptions so unsubscribeAll can stop it before the delay
        // ends.
        paymentFlowState.subscriptions += viewModelScope.launch {
            delay(RELOAD_DELAY)
            startTimerReloadEnable()
        }
    }

    fun onPageLoaded() {
        // Withdrawal pages send no reaction.
        if (isDeposit) viewModelScope.launch { sendTargetReaction() }
    }

    companion object {
        /**
         * Milliseconds, so 10 000 is ten seconds.
         */
        const val RELOAD_DELAY = 10_000L
    }
}
