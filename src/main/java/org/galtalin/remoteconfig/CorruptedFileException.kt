/*
 * Wraps the error of a saved config file that cannot be decoded.
 */
package org.galtalin.remoteconfig

class CorruptedFileException(cause: Throwable) : Exception(cause)
