/*
 * Identifies a selected championship by its id alone.
 */
package champsmodel

data class SelectedChampModel(val id: Long)
