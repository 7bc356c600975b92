/*
 * Maps a career title response; a null title becomes empty and a null count becomes 0.
 */
package titlemapper

import careermodel.PlayerCareerTitle
import org.galtalin.statistic.player.impl.player.career.data.PlayerCareerResponse

object TitleMapper {
    fun map(title: PlayerCareerResponse.Title) = PlayerCareerTitle(title.title.orEmpty(), title.count ?: 0)
}
