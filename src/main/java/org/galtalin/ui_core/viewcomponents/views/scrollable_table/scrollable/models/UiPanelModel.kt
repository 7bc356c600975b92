package org.galtalin.ui_core.viewcomponents.views.scrollable_table.scrollable.models

/** A scrollable table: its column titles and its rows of cells. */
data class UiPanelModel(val columns: List<String>, val rows: List<List<String>>)
