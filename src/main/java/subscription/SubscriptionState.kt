package subscription

/** Whether the user gets the favourite games' notifications. */
data class SubscriptionState(val isEnabled: Boolean)
