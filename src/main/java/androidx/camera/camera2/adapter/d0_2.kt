package androidx.camera.camera2.adapter

import kotlinx.coroutines.flow.MutableStateFlow

/** Hash steps of the app's data classes: the accumulator plus the value's hash, times the multiplier. */
object d0_2 {
    @JvmStatic
    fun c(value: Int, accumulator: Int, multiplier: Int): Int = (accumulator + Integer.hashCode(value)) * multiplier

    @JvmStatic
    fun e(accumulator: Int, multiplier: Int, value: Long): Int = (accumulator + java.lang.Long.hashCode(value)) * multiplier

    /** Sets [flow] to [value]; the third argument is unused. */
    @JvmStatic
    fun <T> D(value: T, flow: MutableStateFlow<T>, unused: Any?) {
        flow.value = value
    }
}
