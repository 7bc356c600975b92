/*
 * Function type that tests an item against a list and an index, returning true or false.
 */
package adapterdelegates

typealias AdapterDelegateCondition = (Any?, List<Any>, Int) -> Boolean
