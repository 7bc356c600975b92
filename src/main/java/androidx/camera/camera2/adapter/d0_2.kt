package androidx.camera.camera2.adapter

/** Hash steps of the app's data classes: the accumulator plus the value's hash, times the multiplier. */
object d0_2 {
    @JvmStatic
    fun c(value: Int, accumulator: Int, multiplier: Int): Int = (accumulator + Integer.hashCode(value)) * multiplier

    @JvmStatic
    fun e(accumulator: Int, multiplier: Int, value: Long): Int = (accumulator + java.lang.Long.hashCode(value)) * multiplier
}
