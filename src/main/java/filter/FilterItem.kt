package filter

/** One chip of an aggregator filter row; [isSelectable] tells whether the chip is picked. */
data class FilterItem(val id: String, val name: String, val selected: Boolean) {
    fun isSelectable() = selected
}
