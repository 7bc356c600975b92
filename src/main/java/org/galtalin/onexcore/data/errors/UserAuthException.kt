/*
 * Unchecked exception carrying only an optional message, with no cause attached.
 */
package org.galtalin.onexcore.data.errors

class UserAuthException(message: String? = null) : RuntimeException(message)
