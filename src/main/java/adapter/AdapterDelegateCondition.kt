package adapter

/** Whether an adapter delegate takes [item] at [position]. */
fun interface AdapterDelegateCondition {
    fun invoke(item: Any?, items: List<Any?>, position: Int): Boolean
}
