package scrollkeeper

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/** Keeps the scroll positions of nested horizontal lists by id, so that a recreated list opens where it was left. */
class PlayersDuelViewModel {
    private val states = HashMap<String, Parcelable?>()

    fun saveScrollState(id: String, recyclerView: RecyclerView) {
        states[id] = recyclerView.layoutManager?.onSaveInstanceState()
    }

    fun restoreScrollState(id: String, recyclerView: RecyclerView) {
        states[id]?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
    }
}
