package org.galtalin.ui_core.utils.cache

class MemoryAutoCleanCache {

    /** Thrown when a cached value outlived its lifetime and was cleared, so that it is loaded again. */
    open class CacheExpiredException : Exception()
}
