package org.galtalin.core.domain

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the game panels run their work on. */
class CoroutineDispatchers(
    val io: CoroutineDispatcher = Dispatchers.IO,
    val default: CoroutineDispatcher = Dispatchers.Default,
    val main: CoroutineDispatcher = Dispatchers.Main,
    val gameDispatcher: CoroutineDispatcher = main,
    val commandDispatcher: CoroutineDispatcher = main,
)
