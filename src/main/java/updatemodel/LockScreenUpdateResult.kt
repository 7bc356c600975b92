/*
 * Carries the URL that a lock screen update result points to.
 */
package updatemodel

data class LockScreenUpdateResult(val updateUrl: String)
