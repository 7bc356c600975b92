package org.galtalin.onexcore

/** The server answered without the data that the request needs. */
class BadDataResponseException : RuntimeException()
