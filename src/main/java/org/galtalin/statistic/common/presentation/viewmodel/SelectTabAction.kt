/*
 * Menu action that carries the index of the tab to select.
 */
package org.galtalin.statistic.common.presentation.viewmodel

data class SelectTabAction(val index: Int) : MenuAction
