/*
 * Returns a function reference to handleResultDataType, bound to this view model.
 */
package org.galtalin.sportgame.advanced.impl.presentation

internal fun GameAdvancedViewModel.launchGameFlowReceiver() = ::handleResultDataType
