/*
 * A RuntimeException whose message the caller supplies; throwing it needs no declaration.
 */
package org.galtalin.security.api.domain.exceptions

class IncorrectCurrentPasswordException(message: String) : RuntimeException(message)
