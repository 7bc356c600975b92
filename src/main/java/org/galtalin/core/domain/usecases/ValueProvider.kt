package org.galtalin.core.domain.usecases

/** Gives the current value of one setting or piece of game data. */
class ValueProvider<T>(private val value: () -> T) {
    fun get(): T = value()
}
