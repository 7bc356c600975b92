package workstatus

import kotlinx.coroutines.CoroutineScope
import model.GameWorkStatusModel
import org.galtalin.ui_core.utils.launchSafe

typealias StatusItem = GameWorkStatusModel

/** Requests the work status (technical works) of games and delivers it to the caller. */
class WorkStatusHandler(private val load: suspend (List<Long>) -> List<StatusItem>) {
    fun handle(scope: CoroutineScope, previews: List<Long>, handlerName: String, action: (List<StatusItem>) -> Unit) {
        scope.launchSafe(name = handlerName, onError = Throwable::printStackTrace) { action(load(previews)) }
    }
}
