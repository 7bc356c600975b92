/*
 * Starts a collector in the given scope that passes each non-null registration type to
 * onRegistrationTypeChanged, skipping repeats.
 */
package org.galtalin.registration.impl.registration_simple.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun RegistrationSimpleViewModel.observeRegistrationTypeChanges(scope: CoroutineScope) {
    // Nulls are dropped before the repeat check, so PHONE, null, PHONE calls the handler once.
    registrationTypeFlow
        .filterNotNull()
        .distinctUntilChanged()
        .onEach(::onRegistrationTypeChanged)
        .launchIn(scope)
}
