package org.galtalin.onexcore.retry.exception

class CacheExpiredException : Exception("Cache expired")
