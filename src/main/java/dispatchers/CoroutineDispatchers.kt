/*
 * Gives the core domain's CoroutineDispatchers a local name in this package, adding no code.
 */
package dispatchers

typealias CoroutineDispatchers = org.galtalin.core.domain.CoroutineDispatchers
