/*
 * A chip's state, either ACTIVE or INACTIVE.
 */
package org.galtalin.uikit.compose.components.chips.models.base

enum class DsChipState {
    ACTIVE,
    INACTIVE,
}
