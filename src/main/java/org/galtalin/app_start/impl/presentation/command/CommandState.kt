/*
 * Progress of a start-up command; COMPLETED_WITH_NAVIGATION makes the start-up loop stop after
 * that command.
 */
package org.galtalin.app_start.impl.presentation.command

enum class CommandState {
    NOT_STARTED,
    COMPLETED,
    COMPLETED_WITH_NAVIGATION,
}
