package collapsingtoolbar

import androidx.compose.runtime.mutableFloatStateOf

/**
 * The toolbar's offset in px: 0 when expanded, [limit] (negative) when collapsed. [a] is the raw
 * value; [e] sets it kept within [limit]..0.
 */
class CollapsingOffset(var limit: Float) {
    private val state = mutableFloatStateOf(0f)

    var a: Float
        get() = state.floatValue
        set(value) {
            state.floatValue = value
        }

    fun e(value: Float) {
        a = value.coerceIn(limit, 0f)
    }

    val collapsedFraction: Float get() = if (limit != 0f) a / limit else 0f
}
