/*
 * Unchecked exception carrying only an optional message; no cause is attached.
 */
package org.galtalin.onexcore

class BadDataRequestException(message: String? = null) : RuntimeException(message)
