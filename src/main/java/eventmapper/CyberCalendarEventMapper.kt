/*
 * Picks the image of the sub-sport whose id matches the event's sport, and otherwise falls back to
 * the parent sport's image.
 */
package eventmapper

import calendarmodel.CyberCalendarEventModel
import sportmodel.SportModel

object CyberCalendarEventMapper {
    fun toImageModel(event: CyberCalendarEventModel, sportModel: SportModel): String =
        sportModel.subSports.firstOrNull { it.id == event.sportId }?.image ?: sportModel.image
}
