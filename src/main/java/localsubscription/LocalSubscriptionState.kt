package localsubscription

sealed interface LocalSubscriptionState

/** The favourite games that the local notifications follow. */
data class ActiveSubscriptionState(val gameIds: Set<Long>) : LocalSubscriptionState

object InactiveSubscriptionState : LocalSubscriptionState
