/*
 * The two snap states of the jackpot event list.
 */
package org.galtalin.toto_jackpot.impl.presentation.compose.jackpto_tirage.components

enum class SnapState {
    Collapsed,
    Expanded,
}
