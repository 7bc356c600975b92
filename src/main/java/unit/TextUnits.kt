/*
 * Reads the raw Float value of a Compose TextUnit, without its unit type.
 */
package unit

import androidx.compose.ui.unit.TextUnit

object TextUnits {
    fun value(unit: TextUnit): Float = unit.value
}
