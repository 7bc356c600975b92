/*
 * Chip selection mode, SINGLE, MULTI or BUTTON; DsChips passes it to autoScrollEffect.
 */
package org.galtalin.uikit.compose.components.chips.models.base

enum class DsChipsSelectionMode {
    SINGLE,
    MULTI,
    BUTTON,
}
