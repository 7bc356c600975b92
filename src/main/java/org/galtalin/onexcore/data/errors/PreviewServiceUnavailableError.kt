/*
 * Unchecked exception with an optional message, null by default, and no cause.
 */
package org.galtalin.onexcore.data.errors

class PreviewServiceUnavailableError(message: String? = null) : RuntimeException(message)
