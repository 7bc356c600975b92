package org.galtalin.core.presentation.menu.options

/** A shared text lambda: gives the text of one item; [index] names the call site that uses it. */
class SharedLambda(val index: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = item.toString()
}
