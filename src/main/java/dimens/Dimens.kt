/*
 * Holds the gap between cards as a Compose dp value of eight.
 */
package dimens

import androidx.compose.ui.unit.dp

object Dimens {
    val spaceBetweenCards = 8.dp
}
