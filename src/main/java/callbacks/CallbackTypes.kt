/*
 * A callback type enum with a single DEFAULT value.
 */
package callbacks

enum class CallbackTypes { DEFAULT }
