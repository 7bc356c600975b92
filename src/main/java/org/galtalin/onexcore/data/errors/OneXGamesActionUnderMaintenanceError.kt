/*
 * Unchecked exception with an optional message; no cause is attached.
 */
package org.galtalin.onexcore.data.errors

class OneXGamesActionUnderMaintenanceError(message: String? = null) : RuntimeException(message)
