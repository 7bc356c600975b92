/*
 * Mutable lists of career titles, tags and sections. The career fragment creates one instance and
 * gives that same instance to both the repository and the view model, and the screen reads titles
 * and tags directly from it.
 */
package org.galtalin.statistic.player.impl.player.career.data

import careermodel.PlayerCareerModel
import careermodel.PlayerCareerTag
import careermodel.PlayerCareerTitle

class CareerCache {
    val titles = mutableListOf<PlayerCareerTitle>()
    val tags = mutableListOf<PlayerCareerTag>()
    val sections = mutableListOf<PlayerCareerModel>()
}
