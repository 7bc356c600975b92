/*
 * Names a three-argument function type, so implementations are callable as functions.
 */
package functions

interface AdapterDelegateCondition<A, B, C, R> : (A, B, C) -> R
