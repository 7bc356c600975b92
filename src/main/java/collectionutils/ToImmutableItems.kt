/*
 * Converts a list to an immutable list through the kotlinx extension.
 */
package collectionutils

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

fun <T> List<T>.toImmutableItems(): ImmutableList<T> = toImmutableList()
