/*
 * Collaborators of the fatman logger: the send endpoint, two clocks, the Android context and a
 * chain of holders that ends in a PreferenceStore. PreferenceStore works on one SharedPreferences
 * file opened by name in private mode, and its setters write with apply.
 */
package org.galtalin.fatmananalytics.impl.logger

import android.content.Context
import android.content.SharedPreferences
import logevents.FatmanLogEvent

/** The fatman log endpoint of the backend. */
interface FatmanLogRepository {
    suspend fun send(
        screen: String,
        time: Long,
        isForBackground: Boolean,
        screenWidth: Int,
        screenHeight: Int,
        session: Long,
        logItems: List<FatmanLogEvent>,
    )
}

class FatmanLogProvider(val repository: FatmanLogRepository)

/**
 * Returns the flag fixed at construction; it cannot change afterwards.
 */
class ClockSettings(private val enabled: Boolean) {
    fun isEnabled() = enabled
}

/**
 * FatmanClock and TimeProvider have the same shape, so one lambda can serve as either.
 */
fun interface FatmanClock {
    fun now(): Long
}

fun interface TimeProvider {
    fun now(): Long
}

class ContextHolder(val context: Context)

class AndroidDependencies(val contextHolder: ContextHolder)

/** One named SharedPreferences file. */
class PreferenceStore(private val context: Context, private val name: String) {
    fun get(): SharedPreferences = getSharedPreferences()

    /**
     * Called on each access; Android returns the same instance for the same name within a process.
     */
    fun getSharedPreferences(): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * apply updates memory at once and writes to disk in the background, without reporting a
     * failed write.
     */
    fun removeSetting(key: String) = getSharedPreferences().edit().remove(key).apply()

    fun putBooleanSetting(key: String, selectedValue: Boolean) = getSharedPreferences().edit().putBoolean(key, selectedValue).apply()

    fun putLongSetting(key: String, selectedValue: Long) = getSharedPreferences().edit().putLong(key, selectedValue).apply()
}

class PreferencesHolder(val preferenceStore: PreferenceStore)

class SessionRepository(val dataSource: PreferencesHolder)

class SessionUseCase(val repository: SessionRepository)
