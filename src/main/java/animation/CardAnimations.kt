/*
 * One hash-combining step: add the string's hash to the accumulator, then multiply the result.
 */
package animation

fun appendHash(accumulator: Int, multiplier: Int, value: String): Int = (accumulator + value.hashCode()) * multiplier
