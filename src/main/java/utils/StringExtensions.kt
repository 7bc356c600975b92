package utils

/** The number in this string, or 0 when it holds none. */
fun String.toIntSafe(): Int = toIntOrNull() ?: 0
