/*
 * When a retry flow meets this exception, it restarts and resets its error-retry count.
 */
package org.galtalin.onexcore.retry.exception

import org.galtalin.ui_core.utils.cache.MemoryAutoCleanCache

class CacheExpiredException : MemoryAutoCleanCache.CacheExpiredException()
