package org.galtalin.domain.betting.api.repositories.feed.subscriptions.exceptions

/** The game's sport has no notification subscriptions. */
class SubscriptionUnsupportedSportException : Exception()
