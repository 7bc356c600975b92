/*
 * A table's columns, and its rows, with each row a list of strings.
 */
package org.galtalin.ui_core.viewcomponents.views.scrollable_table.scrollable.models

data class UiPanelModel(val columns: List<String>, val rows: List<List<String>>)
