package delegates

/** Whether a list's adapter delegate shows [item] at [position]. */
interface AdapterDelegateCondition {
    operator fun invoke(item: Any, items: MutableList<Any>, position: Int): Boolean
}
