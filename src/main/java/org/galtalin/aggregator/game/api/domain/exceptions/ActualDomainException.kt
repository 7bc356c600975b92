package org.galtalin.aggregator.game.api.domain.exceptions

/** The current domain mirror of the site could not be got. */
class ActualDomainException(cause: Throwable) : RuntimeException(cause)
