/*
 * Wraps a successful result whose value may be of any type or null.
 */
package results

data class ResultSuccess(val value: Any?)
