package androidx.core.view

object e1_2 {
    /** The class of [value], for its simple name. */
    fun H(value: Any): Class<*> = value.javaClass
}
