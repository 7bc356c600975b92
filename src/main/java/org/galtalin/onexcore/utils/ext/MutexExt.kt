package org.galtalin.onexcore.utils.ext

import kotlinx.coroutines.sync.Mutex

/** Unlocks the mutex when it is held, so that a waiting coroutine can go on. */
fun Mutex.release() {
    if (isLocked) unlock()
}
