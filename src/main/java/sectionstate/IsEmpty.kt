package sectionstate

import topmodel.Empty
import topmodel.Section

/** A section that was found to have nothing to show is not asked again. */
fun Section<*>.isEmpty(): Boolean = state is Empty
