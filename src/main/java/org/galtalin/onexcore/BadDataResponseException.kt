/*
 * Unchecked exception with an optional message (null by default) and no cause.
 */
package org.galtalin.onexcore

class BadDataResponseException(message: String? = null) : RuntimeException(message)
