/*
 * Carries one Boolean that tells whether the navigation came from outside.
 */
package updatemodel

data class NavigationResult(val isFromOutside: Boolean)
