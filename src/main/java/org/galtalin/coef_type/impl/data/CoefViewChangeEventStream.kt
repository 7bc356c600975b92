/*
 * Turns preference changes into a flow of Unit events: each collector registers its own listener,
 * which passes on only one key, and unregisters it when collection ends.
 */
package org.galtalin.coef_type.impl.data

import android.content.SharedPreferences
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun CoefViewPrefsRepositoryImpl.getCoefViewChangeEventStream(): Flow<Unit> = callbackFlow {
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        onSharedPreferenceChanged(this, preferences, key)
    }
    preferenceStore.sharedPreferences().registerOnSharedPreferenceChangeListener(listener)
    // awaitClose suspends the producer until the collector cancels; without it the flow would
    // complete at once.
    awaitClose {
        preferenceStore.sharedPreferences().unregisterOnSharedPreferenceChangeListener(listener)
    }
}

// Emits an event only when the coefficient type preference changes
private fun onSharedPreferenceChanged(
    producer: ProducerScope<Unit>,
    preferences: SharedPreferences?,
    key: String?
) {
    if (key == "COEF_TYPE_ID") {
        producer.trySend(Unit)
    }
}
