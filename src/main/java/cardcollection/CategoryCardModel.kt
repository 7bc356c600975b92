package cardcollection

import org.galtalin.cyber.section.impl.data.CyberSport

/** A row of discipline cards; [id] keys its scroll position. */
data class CategoryCardModel(val id: String, val sports: List<CyberSport>)
