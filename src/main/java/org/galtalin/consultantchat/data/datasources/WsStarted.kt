/*
 * Checks under the mutex whether a socket connection is currently held.
 */
package org.galtalin.consultantchat.data.datasources

internal suspend fun ConsultantChatWSDataSource.wsStarted(): Boolean {
    mutex.lock(null)
    try {
        return socketConnection != null
    } finally {
        mutex.unlock(null)
    }
}
