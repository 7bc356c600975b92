/*
 * Chip data with id, title, new mark and state.
 */
package chipmodels

import org.galtalin.uikit.compose.components.chips.models.base.DsChipState
import texts.PlainText

data class ChipUiModel(
    val id: Long,
    override val title: PlainText,
    val isNew: Boolean,
    val state: DsChipState,
) : ChipItem {
    /**
     * Checked only for the ACTIVE state.
     */
    override fun isChecked(): Boolean = state == DsChipState.ACTIVE
}
