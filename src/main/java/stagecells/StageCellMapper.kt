/*
 * Builds one stage table cell from a coefficient response: it names the cell, formats its value
 * and compares it with the previous cell of the same table.
 */
package stagecells

import eventdb.EventDbModel
import eventdb.EventGroupDbModel
import java.util.Locale
import org.galtalin.betting.core.zip.model.zip.CoefState
import stageresponse.CoefResponse
import stagetable.StageCoef
import stagetable.StageCoefItem

object StageCellMapper {
    /** The cell's name is the response's own, else the events dictionary's; a blocked (0) coefficient shows "-". */
    fun toStageCoefItem(
        responseCoefficient: CoefResponse,
        matchId: Long,
        oldCoef: StageCoefItem?,
        eventDbModel: List<EventDbModel>,
        eventGroupDbModel: List<EventGroupDbModel>,
        allCoefDecrease: Boolean,
        showParsingNumberCoefficients: Boolean,
        isNewEventParams: Boolean,
        needLogFailedEvent: Boolean,
    ): StageCoefItem {
        // A missing coefficient and a missing value both become 0.0 and so take the dash below.
        val value = responseCoefficient.coef()?.value() ?: 0.0
        // The dictionary lookup compares each event's type, as a Long, with the response type;
        // when nothing matches, the name is empty.
        val name = responseCoefficient.name() ?: eventDbModel.firstOrNull { it.type.toLong() == responseCoefficient.type() }?.name.orEmpty()
        // With no previous cell there is nothing to compare, so the state is SAME; otherwise
        // CoefState.of gets the new value first and the old value second.
        val state = oldCoef?.let { CoefState.of(value, it.coef.value) } ?: CoefState.SAME
        // Locale.US keeps a dot as the decimal separator whatever the device locale is: 1.5 gives
        // "1.50" and 2.0 gives "2.00".
        val text = if (value == 0.0) "-" else "%.2f".format(Locale.US, value)
        // allCoefDecrease is copied into the cell unchanged.
        return StageCoefItem(responseCoefficient.type(), name, StageCoef(value, text), state, allCoefDecrease, matchId)
    }
}
