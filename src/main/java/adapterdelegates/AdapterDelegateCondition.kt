package adapterdelegates

/** Whether a list delegate takes the item at a position: (item, items, position). */
typealias AdapterDelegateCondition = (Any?, List<Any>, Int) -> Boolean
