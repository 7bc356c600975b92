/*
 * Declares an unchecked exception that carries no message and no cause.
 */
package org.galtalin.favorites.impl.domain.exceptions

class RecommendedLineLiveFailureException : RuntimeException()
