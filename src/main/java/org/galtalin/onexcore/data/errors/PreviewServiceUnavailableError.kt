package org.galtalin.onexcore.data.errors

class PreviewServiceUnavailableError : RuntimeException()
