package banner

/** The banner that a catalog pager should show. */
data class BannerScrollState(val selectedItem: IndexedValue<Any>)
