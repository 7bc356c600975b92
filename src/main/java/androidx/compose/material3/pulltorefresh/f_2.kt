package androidx.compose.material3.pulltorefresh

object f_2 {
    /**
     * Appends to whatever the builder already holds, so the result includes any earlier content.
     */
    @JvmStatic
    fun o(builder: StringBuilder, first: String, second: String, third: String): String =
        builder.append(first).append(second).append(third).toString()
}
