package androidx.core.view

object JavaClasses {
    /** The class of [value], for its simple name. */
    fun classOf(value: Any): Class<*> = value.javaClass
}
