/*
 * Pairs a navigation command with the key it is queued under.
 */
package commandqueue

import commands.CommandKey
import navigation.NavigationCommand

data class QueuedCommand(val key: CommandKey, val command: NavigationCommand)
