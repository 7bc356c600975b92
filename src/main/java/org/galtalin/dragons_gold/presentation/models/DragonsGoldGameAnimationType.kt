/*
 * Animation kinds the dragons view model posts; the view reports each one back when it ends.
 */
package org.galtalin.dragons_gold.presentation.models

enum class DragonsGoldGameAnimationType { DEFAULT, SHOW_RESULT_CELLS, CELL_IN_MOVE, RESTORE_CELL_IN_MOVE }
