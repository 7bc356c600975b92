/*
 * Starts the user id lookup as a coroutine in the caller's scope and returns a Deferred that
 * callers await for the id or -1.
 */
package org.galtalin.bet_constructor.impl.core.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun GetUserIdLineRestrictedUseCase.launchUserIdLookup(scope: CoroutineScope): Deferred<Long> =
    scope.async {
        userIdOrMinusOne()
    }
