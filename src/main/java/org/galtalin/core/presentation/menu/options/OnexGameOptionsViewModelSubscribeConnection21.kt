/*
 * Combiner that gives true only when all three booleans are true; its infix and evaluates every
 * operand.
 */
package org.galtalin.core.presentation.menu.options

class OnexGameOptionsViewModelSubscribeConnection21 : suspend (Boolean, Boolean, Boolean) -> Boolean {
    override suspend fun invoke(
        a: Boolean,
        b: Boolean,
        c: Boolean
    ) = a and b and c
}
