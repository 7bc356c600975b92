/*
 * Builds a persistent immutable list from any iterable's elements.
 */
package collections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList

fun <T> Iterable<T>.toImmutableList(): ImmutableList<T> = toPersistentList()
