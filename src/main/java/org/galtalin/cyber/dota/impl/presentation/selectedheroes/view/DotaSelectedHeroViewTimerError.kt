/*
 * Prints the given throwable's stack trace to standard error.
 */
package org.galtalin.cyber.dota.impl.presentation.selectedheroes.view

internal fun printTimerError(e: Throwable) = e.printStackTrace()
