package org.galtalin.promotions.news.impl.presentation.news_catalog.alt_desings.rows

object IndexUtils {
    /** The item of a looped pager's [index] among [count] items (floor modulo); 0 without items. */
    fun toRealIndex(index: Int, count: Int): Int = if (count == 0) 0 else Math.floorMod(index, count)
}
