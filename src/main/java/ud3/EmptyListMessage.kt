/*
 * Declares a singleton marker value with no data.
 */
package ud3

data object EmptyListMessage
