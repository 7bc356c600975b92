/*
 * One hash-combining step: add the boolean's hash to the accumulator, then multiply the result.
 */
package androidx.camera.core.impl

object f0_2 {
    @JvmStatic
    fun c(accumulator: Int, multiplier: Int, value: Boolean): Int = (accumulator + java.lang.Boolean.hashCode(value)) * multiplier
}
